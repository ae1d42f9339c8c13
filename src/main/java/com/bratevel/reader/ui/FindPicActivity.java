/*
 * Displays a book's rendered page images as a Gallery strip of thumbnails plus one large
 * ImageView. The paths are the images listed for the mid extra, sorted by name. The fields are
 * package-private so that FindPicItemClickListener, FindPicItemSelectedListener and
 * FindPicGestureListener, which receive this activity, can use picPaths, picView and currentIndex.
 */
package com.bratevel.reader.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 杂志看图：大图加缩略图列表，左右滑动翻页
 */
public class FindPicActivity extends Activity implements View.OnTouchListener {
	ArrayList picPaths;
	Gallery gallery;
	ImageView picView;
	int currentIndex = 0;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpic);
		picPaths = FileUtils.listImageFiles(getIntent().getStringExtra("mid"));
		// MainActivity names pages like 0000.jpg and 0012.jpg, so a string sort gives page order.
		Collections.sort(picPaths);
		picView = (ImageView) findViewById(R.id.findpic_iv_pic);
		gallery = (Gallery) findViewById(R.id.findpic_gallery);
		gallery.setAdapter(new ArrayAdapter(this, 0, picPaths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, one sixteenth of the pixels,
				// because thumbnails are drawn at only 60 by 90.
				options.inSampleSize = 4;
				ImageView thumb = new ImageView(getContext());
				thumb.setImageBitmap(BitmapFactory.decodeFile((String) getItem(position), options));
				thumb.setLayoutParams(new Gallery.LayoutParams(60, 90));
				return thumb;
			}
		});
		gallery.setOnItemClickListener(new FindPicItemClickListener(this));
		gallery.setOnItemSelectedListener(new FindPicItemSelectedListener(this));
		gestureDetector = new GestureDetector(this, new FindPicGestureListener(this));
		picView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the whole touch sequence on picView; the GestureDetector must see
		// the down event before it can detect a fling.
		return true;
	}
}
