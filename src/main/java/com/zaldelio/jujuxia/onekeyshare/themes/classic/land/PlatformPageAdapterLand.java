/*
 * Adapter that fixes six cells per row, giving the page's grid six columns; 13 platforms would
 * fill rows of 6, 6 and 1.
 */
package com.zaldelio.jujuxia.onekeyshare.themes.classic.land;

import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPage;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横屏：每行6个平台 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells, 6);
	}
}
