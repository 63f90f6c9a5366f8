/*
 * Serializable record of one piece of user feedback and its answer, all kept as strings. The
 * user's side is id, title, content and add time, and the answering side is reply, reply time and
 * reply content. user_name, user_qq and user_email can be set but have no getters in this class.
 * Being Serializable, the whole object can be passed in an Intent extra.
 */
package com.belsalin.domain;

import java.io.Serializable;

/**
 * 用户的一条反馈及其回复
 */
public class Feedback implements Serializable {
	private String feedbackId;
	private String title;
	private String reply;
	private String user_name;
	private String user_qq;
	private String user_email;
	private String add_time;
	private String content;
	private String reply_time;
	private String reply_content;

	public String getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_qq(String user_qq) {
		this.user_qq = user_qq;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
}
