/*
 * Holds one contact as an id and a display name, used by ContactTools for title lookups.
 */
package com.zaldelio.jujuxia.chat;

/**
 * 联系人
 */
public class SortModel {

	private String id;
	private String name;

	public SortModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
