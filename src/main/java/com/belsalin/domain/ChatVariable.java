/*
 * Pairs a per-instance first value with a static length, so one length is shared by every instance
 * and by the class itself; toString shows both.
 */
package com.belsalin.domain;

public class ChatVariable {
	public int first ;
	public static int length;
	public static int getLength() {
		return length;
	}
	public static void setLength(int length) {
		ChatVariable.length = length;
	}
	@Override
	public String toString() {
		return "ChatVariable [first=" + first + ", length=" + length + "]";
	}
	public int getFirst() {
		return first;
	}
	public void setFirst(int first) {
		this.first = first;
	}
	
}
