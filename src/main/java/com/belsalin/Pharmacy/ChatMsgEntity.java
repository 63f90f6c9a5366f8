/*
 * Holds one chat message for the list: sender name, date text, message body and an image URL, with
 * msgType choosing the side it is drawn on. msgType starts as true, so an entity whose type is
 * never set is laid out on the left, as another user's message.
 */
package com.belsalin.Pharmacy;

/**
 * 聊天列表中的一条消息；msgType为true表示其他用户发来的消息
 */
public class ChatMsgEntity {
	private String name;
	private String date;
	private String message;
	private String imageURL;
	private boolean msgType = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
