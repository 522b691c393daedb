/*
 * Opens a platform picker page chosen by the current screen orientation, then performs the share
 * once a platform is picked. show stores the context first, because the page and the result toasts
 * read it back through getContext. The share map must be set before share runs; its title, text
 * and titleUrl entries become the share's title, text and URL.
 */
package com.zaldelio.jujuxia.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.PlatformPage;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.land.PlatformPageLand;
import com.zaldelio.jujuxia.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.HashMap;

/**
 * 经典主题：按屏幕方向打开平台选择页，用选中的平台分享
 */
public class OnekeyShareThemeImpl {
	protected HashMap<String, Object> shareParamsMap;
	protected Context context;

	public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		this.shareParamsMap = shareParamsMap;
	}

	public Context getContext() {
		return context;
	}

	public void show(Context context) {
		this.context = context;
		PlatformPage page;
		// Any orientation other than landscape, including undefined, gets the portrait page.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(this);
		} else {
			page = new PlatformPagePort(this);
		}
		page.onCreate();
	}

	/** 把标题、内容和链接交给选中的平台，并提示结果 */
	public void share(Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// The casts expect String values; a missing key gives null for that field.
		sp.setTitle((String) shareParamsMap.get("title"));
		sp.setText((String) shareParamsMap.get("text"));
		sp.setUrl((String) shareParamsMap.get("titleUrl"));
		// The listener is attached before share is called so completion and errors reach these
		// toasts, which use the context stored by show.
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onComplete(Platform platform) {
				Toast.makeText(context, R.string.ssdk_oks_share_completed, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, Throwable t) {
				Toast.makeText(context, R.string.ssdk_oks_share_failed, Toast.LENGTH_SHORT).show();
			}
		});
		platform.share(sp);
	}
}
