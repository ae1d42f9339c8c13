/*
 * Extracts every entry of a zip archive under a target directory, streaming the entries in order
 * through a 4 KB buffer.
 */
package com.bratevel.reader.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压文件
 */
public final class FileCopier {

	/**
	 * 把压缩包 zip 解压到目录 dir
	 */
	public static void unzip(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		byte[] buffer = new byte[4096];
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			File file = new File(dir, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// An archive may list a file before its directory entry, so parent directories are
			// created here too.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			int len;
			// read returns -1 at the end of the current entry, which ends the copy for this file.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
		}
		in.close();
	}
}
