/*
 * Landscape variant of the platform selection page. It requests landscape orientation before the
 * shared page setup runs. It also supplies a landscape adapter that builds the selection list from
 * the items to share.
 */
package com.zaldelio.jujuxia.onekeyshare.themes.classic.land;

import com.zaldelio.jujuxia.onekeyshare.OnekeyShareThemeImpl;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPage;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	/**
	 * 根据数据创建平台选择列表的适配器
	 * 
	 * @param viewsToShare
	 */
	protected PlatformPageAdapter newAdapter(ArrayList<Object> viewsToShare) {
		return new PlatformPageAdapterLand(this, viewsToShare);
	}

}
