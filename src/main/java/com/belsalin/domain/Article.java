/*
 * Plain serializable holder for an article's id, title and read time; readTime has a setter but is
 * read only by toString.
 */
package com.belsalin.domain;

import java.io.Serializable;

/**
 * 文章：id、标题和阅读时间
 */
public class Article implements Serializable {
	private String id;
	private String title;
	private String readTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	@Override
	public String toString() {
		return "Article [id=" + id + ", title=" + title + ", readTime=" + readTime + "]";
	}
}
