/*
 * Serializable disease category holding an id, a title and the list of Article items under it. The
 * list is stored by reference, so getContent returns the very list that was set.
 */
package com.belsalin.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 疾病分类：id、标题和其下的文章
 */
public class Disease implements Serializable {
	private String id;
	private String title;
	private List<Article> content;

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

	public List<Article> getContent() {
		return content;
	}

	public void setContent(List<Article> content) {
		this.content = content;
	}
}
