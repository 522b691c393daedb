/*
 * Splits a comma-separated string into trimmed, non-empty tags.
 */
package com.zaldelio.jujuxia.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送用的小工具。
 */
public class Utils {

	// 把逗号分隔的文字拆成 tag 列表，空文字得到空列表
	public static List<String> getTagsList(String originalText) {
		List<String> tags = new ArrayList<String>();
		if (originalText == null) {
			return tags;
		}
		// Empty pieces are dropped, so "a, ,b," gives [a, b], and "" gives an empty list.
		for (String tag : originalText.split(",")) {
			tag = tag.trim();
			if (tag.length() > 0) {
				tags.add(tag);
			}
		}
		return tags;
	}
}
