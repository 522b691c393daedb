/*
 * Keeps one static contact list shared by all callers and finds a contact's name by id with a
 * linear scan. If ids repeat, the first match in list order wins.
 */
package com.zaldelio.jujuxia.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天联系人：按对方 id 找会话标题。
 */
public class ContactTools {

	private static List<SortModel> sourceDateList = new ArrayList<SortModel>();

	public static List<SortModel> getSourceDateList() {
		return sourceDateList;
	}

	// 找不到时返回 null
	public static String getConTitle(String targetId) {
		for (SortModel model : sourceDateList) {
			if (model.getId().equals(targetId)) {
				return model.getName();
			}
		}
		return null;
	}
}
