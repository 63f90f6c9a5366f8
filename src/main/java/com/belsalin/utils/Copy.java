package com.belsalin.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Copy {
	/**
	 * 复制文件 
	 * @param in	源文件输入流			
	 * @param out	目标文件输出流
	 * @throws IOException
	 */
	private static void copy(InputStream in, OutputStream out)	throws IOException {
		// Copies in 2 KB chunks until read returns -1. Neither stream is flushed or closed here;
		// the caller owns both.
		byte[] b = new byte[2 * 1024];
		int len = 0;
		while (true) {
			len = in.read(b);
			if (len == -1)
				return;
		
			out.write(b, 0, len);
		}
	}
	
}
