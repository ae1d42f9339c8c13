/*
 * A gallery tap makes that position the current index and shows its picture in the large view.
 */
package com.bratevel.reader.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

final class FindPicItemClickListener implements AdapterView.OnItemClickListener
{
	final FindPicActivity activity;

	FindPicItemClickListener(FindPicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		this.activity.currentIndex = position;
		// The adapter item's toString is used as a file path; a failed decode sets a null bitmap.
		activity.picView.setImageBitmap(BitmapFactory.decodeFile(adapterView.getItemAtPosition(position).toString()));
	}
}
