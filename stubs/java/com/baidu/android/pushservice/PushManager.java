// Stand-in for the push SDK's PushManager (com.baidu.android.pushservice). No push server is
// rebuilt: the device's push tags are a set kept in a preferences file; delTags removes tags from it.
package com.baidu.android.pushservice;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
	private static final String PREFS = "push_tags", KEY = "tags";

	public static void delTags(Context context, List<String> tags) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Set<String> set = new HashSet<String>(sp.getStringSet(KEY, new HashSet<String>()));
		set.removeAll(tags);
		sp.edit().putStringSet(KEY, set).commit();
	}
}
