/*
 * Collects share content into a string-keyed map and, on show, hands that same map to a new
 * implementation from the chosen theme, which opens the platform picker. The map is passed without
 * copying, so setter calls made after show still change what the implementation reads.
 */
package com.zaldelio.jujuxia.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * 一键分享：设好要分享的内容，show 时打开平台选择面板
 */
public class OnekeyShare {
	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	/**
	 * Defaults to CLASSIC, the only constant the theme enum defines.
	 */
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

	/** 分享的平台都不需要授权，无 SSO 可关 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void show(Context context) {
		OnekeyShareThemeImpl impl = theme.getImpl();
		impl.setShareParamsMap(shareParamsMap);
		impl.show(context);
	}
}
