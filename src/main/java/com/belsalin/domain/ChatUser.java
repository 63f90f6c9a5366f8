/*
 * Plain holder for one chat record: the sender's image URL, name and user_id, plus the message
 * content and time. All are kept as strings, with getters and setters and no checks.
 */
package com.belsalin.domain;

/**
 * 聊天记录中的一条消息及其发送者
 */
public class ChatUser {
	private String imageURL;
	private String name;
	private String content;
	private String time;
	private String user_id;

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
