/*
 * Portrait variant of the platform selection page. It requests portrait orientation before the
 * base setup runs. It supplies the portrait adapter that lays out the items to share.
 */
package com.zaldelio.jujuxia.onekeyshare.themes.classic.port;

import com.zaldelio.jujuxia.onekeyshare.OnekeyShareThemeImpl;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPage;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	/**根据数据创建平台选择列表的适配器*/
	protected PlatformPageAdapter newAdapter(ArrayList<Object> viewsToShare) {
		return new PlatformPageAdapterPort(this, viewsToShare);
	}

}
