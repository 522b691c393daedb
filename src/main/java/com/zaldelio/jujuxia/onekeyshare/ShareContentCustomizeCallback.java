/*
 * Single-method hook that hands implementers a platform together with the share parameters meant
 * for it.
 */
package com.zaldelio.jujuxia.onekeyshare;

import cn.sharesdk.framework.Platform;

/**自定义不同平台的分享内容*/
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
