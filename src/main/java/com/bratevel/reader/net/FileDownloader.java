/*
 * Thread that downloads one item's files. It fetches the cover first, then either the single
 * magazine file or, for article_mag items, a main file, a text file and a resource archive. Each
 * file resumes from its local length through a byte range request, and progress is written to the
 * item as a percentage of the combined size. After the last file it prepares the content and calls
 * the listener's success method; errors call the failure method. The stopped flag serves both as
 * the cancel request and as the sign that the thread has ended.
 */
package com.bratevel.reader.net;

import android.content.Context;

import com.android.bratevel.AndroidCode;
import com.bratevel.reader.html.ArticleHtmlBuilder;
import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.service.AccountService;
import com.bratevel.reader.service.FileCopier;
import com.bratevel.reader.util.AppPaths;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * 下载
 */
public final class FileDownloader extends Thread {
	private Context context;
	private AccountService httpClient;
	private DownloadItem item;
	private DownloadStateListener listener;
	/**
	 * Volatile because cancel is called from other threads while the read loops poll it.
	 */
	private volatile boolean stopped = false; // 是否是取消的
	private long coverSize = 0;
	private long mainFileSize = 0;
	private long textFileSize = 0;
	private long resourceSize = 0;
	/**
	 * Sum of the file sizes plus the cover, which run counts through downloadedBytes before any
	 * file is fetched.
	 */
	private long totalSize = 0; // 总大小
	/**
	 * Accumulates across every file of the item, so the percentage covers the whole item rather
	 * than one file.
	 */
	private long downloadedBytes = 0; // 已经下载的

	public FileDownloader(Context context, DownloadItem item) {
		this.context = context;
		this.item = item;
		httpClient = new AccountService();
	}

	private void downloadToFile(String fileName, String url, long expectFileSize) {
		RandomAccessFile raf = null;
		InputStream input = null;
		HttpURLConnection httpConn = null;
		try {
			// 本地文件大小
			long localfilesize = 0;
			raf = new RandomAccessFile(new File(fileName), "rw");
			localfilesize = raf.length();
			// A local file that is already at or beyond the expected size is not requested again,
			// but its expected size is still counted.
			if (localfilesize < expectFileSize) { // 实际文件大小比预期小还得继续下载
				raf.seek(localfilesize);
				httpConn = AccountService.openConnection(url);// URL服务器
				httpConn.setConnectTimeout(10000); // 设置连接超时
				httpConn.setReadTimeout(5000); // 读取超时
				httpConn.setRequestProperty("User-Agent", "NetFox");
				// Asks the server for the bytes from the local length onward. With 300 bytes on
				// disk the header is bytes=300-, and raf is already positioned at 300 to append.
				String sProperty = "bytes=" + localfilesize + "-";
				httpConn.setRequestProperty("RANGE", sProperty);
				input = httpConn.getInputStream();
				// 取得输入流
				int bufferSize = 1024; // 设置每次写到磁盘的字节数
				byte[] data = new byte[bufferSize];
				int readLength = -1; // 初始化每次读到缓冲区的字节数
				this.downloadedBytes += localfilesize; // 已下载的文件大小
				while (!stopped && (readLength = input.read(data)) != -1) {
					raf.write(data, 0, readLength);
					this.downloadedBytes += readLength;
					// Example: a 100-byte cover and a 900-byte main file give a total of 1000.
					// With 300 bytes already on disk and 100 just read, downloaded is 500 and the
					// item shows 50.
					int percent = (int) ((downloadedBytes * 1.0f / totalSize) * 100);
					item.setProgress("" + percent);
					if (this.downloadedBytes > totalSize) {
						break;
					}
				}
				input.close();
				httpConn.disconnect();
			} else { // 文件已下载完毕了
				this.downloadedBytes += expectFileSize;
			}

			// While later files are still outstanding the count stays below the total, so
			// post-processing and the success callback wait for the final file. A cancelled read
			// loop also falls short and reports neither success nor failure.
			if (downloadedBytes >= totalSize) {
				if (item.getMagType().equals("magazine") || item.getMagType().equals("book")) {
					String magazineFileName = AppPaths.getMagazinePath(item.getId());
					AndroidCode acode = AndroidCode.getInstance();
					// The magazine file is passed to AndroidCode together with a value derived
					// from the device id.
					String deviceId = acode.os(AppPaths.getDeviceId(context));
					acode.optp(magazineFileName, acode.gs(), deviceId);

				} else if (item.getMagType().equals("article_mag")) {
					String zipPath = AppPaths.getResourcePath(item.getId());
					String imagesDir = AppPaths.getImagesDir(item.getId());
					// The resource archive is unpacked into the images directory before the
					// article HTML is built.
					FileCopier.unzip(new File(zipPath), new File(imagesDir));
					ArticleHtmlBuilder.build(context, item.getId(), item.getTitle());
				}
				// 回调
				if (listener != null) {
					listener.onDownloadSuccess();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Setting stopped makes run skip the remaining files after the failure callback.
			stopped = true;
			if (listener != null) {
				listener.onDownloadFailure();
			}
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
	}

	public DownloadItem getItem() {
		return item;
	}

	public void setListener(DownloadStateListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		stopped = true;
	}

	public boolean isCancelled() {
		return this.stopped;
	}

	@Override
	public void run() {
		coverSize = Long.parseLong(item.getCoverSize());
		String coverPath = item.getCoverPath();
		String coverUrl = item.getCoverUrl();

		try {
			File file = new File(coverPath);
			// A cover already on disk at the expected size is reused; in either case its expected
			// size counts as downloaded.
			if (file.exists() && file.length() >= coverSize) {
				this.downloadedBytes = coverSize;
			} else {
				// The whole cover is buffered in memory and written in one go. A non-200 response
				// writes nothing but still counts the size.
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				HttpURLConnection conn = AccountService.openConnection(coverUrl);
				if (conn.getResponseCode() == 200) {
					FileOutputStream imageOutStream = new FileOutputStream(coverPath);
					BufferedInputStream instream = new BufferedInputStream(conn.getInputStream());
					int len = -1;
					while (!stopped && (len = instream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					imageOutStream.write(outStream.toByteArray());
					imageOutStream.flush();
					conn.disconnect();
					instream.close();
					imageOutStream.close();
				}
				this.downloadedBytes = coverSize;
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopped = true;
			if (listener != null) {
				listener.onDownloadFailure();
			}
		}

		// Skipped when the cover step failed, since that path has already reported the failure.
		if (!stopped) {
			if (item.getMagType().equals("article_mag")) {
				mainFileSize = Long.parseLong(item.getFileSize());
				textFileSize = Long.parseLong(item.getTextSize());
				resourceSize = Long.parseLong(item.getResourceSize());
				this.totalSize = this.mainFileSize + this.textFileSize + this.resourceSize + this.downloadedBytes;

				String mainFileName = AppPaths.getDataPlistPath(item.getId());// 主文件名字
				String textfileName = AppPaths.getFullDataPath(item.getId());// 正文名字
				String resName = AppPaths.getResourcePath(item.getId());// 资源名字

				// 下载主文件
				downloadToFile(mainFileName, item.getMainUrl(), mainFileSize);
				// Returns early if the previous file failed or was cancelled, so later files are
				// not fetched.
				if (stopped) {
					return;
				}

				// 下载正文
				downloadToFile(textfileName, item.getFileUrl(), textFileSize);
				if (stopped) {
					return;
				}
				downloadToFile(resName, item.getResourceUrl(), resourceSize);
			} else {
				// 普通杂志，只需要下载主文件
				String magazineFileName = AppPaths.getMagazinePath(item.getId());
				mainFileSize = Long.parseLong(item.getFileSize());
				this.totalSize = this.mainFileSize + this.downloadedBytes;
				downloadToFile(magazineFileName, item.getMainUrl(), mainFileSize);
			}
			// Marks the thread as finished so that DownloadManager.isIdle treats it as free.
			this.stopped = true;
		}
	}
}
