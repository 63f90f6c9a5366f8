/*
 * Reads a stream to its end into memory in 1 KB chunks, closes it, and decodes the whole buffer as
 * UTF-8 at once. Decoding it all at once means a multibyte character split across two chunks still
 * decodes correctly.
 */
package com.belsalin.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {
	/**
	 * 把输入流读成字符串（UTF-8）
	 */
	public static String readInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		return baos.toString("UTF-8");
	}
}
