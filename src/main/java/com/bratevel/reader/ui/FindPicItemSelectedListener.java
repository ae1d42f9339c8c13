/*
 * Works like the click listener but for selection changes: the selected position becomes the
 * current index and its path is decoded into the large view.
 */
package com.bratevel.reader.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

final class FindPicItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final FindPicActivity activity;

	FindPicItemSelectedListener(FindPicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
	{
		this.activity.currentIndex = position;
		activity.picView.setImageBitmap(BitmapFactory.decodeFile(adapterView.getItemAtPosition(position).toString()));
	}

	/**
	 * Losing the selection keeps the last index and picture.
	 */
	@Override
	public final void onNothingSelected(AdapterView adapterView)
	{
	}
}
