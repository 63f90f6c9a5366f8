/*
 * Holds one content string in a static field, shared process-wide through static accessors.
 */
package com.belsalin.domain;

public class Content {
	public static String content;

	public static String getContent() {
		return content;
	}

	public static void setContent(String content) {
		Content.content = content;
	}

	@Override
	public String toString() {
		return "Content [content=" + content + "]";
	}
	
}
