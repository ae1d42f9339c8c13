/*
 * Unzips an EPUB off the UI thread, then opens EpubReaderActivity with the book's id, title and
 * unzip folder as extras and finishes the main activity with a fade.
 */
package com.bratevel.reader.ui;

import android.content.Intent;

import com.bratevel.reader.epub.EpubReaderActivity;
import com.bratevel.reader.service.FileCopier;

import java.io.File;

final class EpubOpenThread extends Thread
{
   	final MainActivity activity;
	private final String filePath;
	private final String unzipPath;
	private final String epubId;
 	private final String epubTitle;

	EpubOpenThread(MainActivity activity, String filePath, String unzipPath,
			String epubId, String epubTitle)
	{
		this.activity = activity;
		this.filePath = filePath;
		this.unzipPath = unzipPath;
		this.epubId = epubId;
		this.epubTitle = epubTitle;
	}

	@Override
	public final void run()
	{
		try
		{
			// If unzipping or launching throws, the reader does not open and the stack trace is
			// only printed.
			FileCopier.unzip(new File(filePath), new File(unzipPath));
			Intent intent = new Intent(activity, EpubReaderActivity.class);
			intent.putExtra("epub_id", epubId);
			intent.putExtra("epub_title", epubTitle);
			intent.putExtra("epub_unzip", unzipPath);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
 		}
		// Message 14 is sent on success and failure alike, so MainHandler dismisses the loading
		// dialog either way.
		activity.handler.sendEmptyMessage(14);
	}
}
