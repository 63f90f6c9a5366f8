/*
 * Holds one num string in a private static field, reachable only through the static getter and
 * setter.
 */
package com.belsalin.domain;

public class Register_first {
	private static String num;

	@Override
	public String toString() {
		return "Register_first [num=" + num + "]";
	}

	public static String getNum() {
		return num;
	}

	public static void setNum(String num) {
		Register_first.num = num;
	}
	 
}
