/*
 * Holds one avatar string in a static field, read and written through static accessors.
 */
package com.belsalin.domain;

public class Head {
	public static String avatar;

	public static String getAvatar() {
		return avatar;
	}

	public static void setAvatar(String avatar) {
		Head.avatar = avatar;
	}

	@Override
	public String toString() {
		return "Header [avatar=" + avatar + "]";
	}
	
}
