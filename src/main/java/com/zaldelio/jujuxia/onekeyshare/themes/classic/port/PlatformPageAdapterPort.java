/*
 * Adapter that fixes four cells per row, giving the page's grid four columns; 10 platforms would
 * fill rows of 4, 4 and 2.
 */
package com.zaldelio.jujuxia.onekeyshare.themes.classic.port;

import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPage;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 竖屏：每行4个平台 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells, 4);
	}
}
