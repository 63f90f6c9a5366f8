/*
 * Keeps one contents string in a static field, shared process-wide and replaced by each call to
 * the static setter.
 */
package com.belsalin.domain;

public class Register_Content {
	public static String contents;

	public static String getContents() {
		return contents;
	}

	public static void setContents(String contents) {
		Register_Content.contents = contents;
	}

	@Override
	public String toString() {
		return "Register_Content [Contents=" + contents + "]";
	}
	 
}
