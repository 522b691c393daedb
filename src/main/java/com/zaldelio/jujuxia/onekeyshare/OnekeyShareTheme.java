/*
 * Maps a theme to its implementation; CLASSIC returns a new OnekeyShareThemeImpl on each call.
 */
package com.zaldelio.jujuxia.onekeyshare;

/** 分享面板的主题 */
public enum OnekeyShareTheme {
	CLASSIC;

	public OnekeyShareThemeImpl getImpl() {
		return new OnekeyShareThemeImpl();
	}
}
