/*
 * A plain text pair of content and date, not Serializable.
 */
package com.zaldelio.jujuxia.entity;

/**
 * 我的建议
 */
public class Suggest {

	private String content;
	/**
	 * Kept as text; no format is enforced here.
	 */
	private String date;

	public Suggest() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
