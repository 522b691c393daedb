// Stand-in for the IM SDK's DiscussionInfo (com.yzxIM.data.db): a discussion group's data.
package com.yzxIM.data.db;

public class DiscussionInfo {
	private final String name;

	DiscussionInfo(String name) {
		this.name = name;
	}

	public String getDiscussionName() {
		return name;
	}
}
