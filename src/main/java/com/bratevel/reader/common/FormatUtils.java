/*
 * Formats a byte count given as a decimal string, dividing by 1024 until the value is below 1024
 * or reaches GB, with one decimal kept: 1572864 becomes 1536KB, then 1.5MB. Non-numeric input
 * throws.
 */
package com.bratevel.reader.common;

import java.text.DecimalFormat;

public final class FormatUtils {

	/**
	 * 字节数转为易读的大小，例如 1572864 为 1.5MB
	 */
	public static String formatSize(String bytes) {
		double size = Long.parseLong(bytes);
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.#").format(size) + units[unit];
	}
}
