/*
 * Writes a username and password pair to a private app file, using a Context held in a static
 * field.
 */
package com.belsalin.Pharmacy.service;

import android.content.Context;

import java.io.FileOutputStream;

public class FileService {
	private static Context context;
	/**
	 * Has a void return type, so it runs only when called on an instance; it stores the context
	 * that saveToRom reads.
	 */
	public void FileService(Context context){
		this.context = context;
	}
	/**
	 * Needs the static context set first; writes "username:password" and replaces any earlier
	 * content of the file.
	 */
	public static boolean saveToRom(String password,String username,String filename) throws Exception{
		FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
		String result = username+":"+password;
		fos.write(result.getBytes());
		fos.flush();
		fos.close();
		return true;
	}

}
