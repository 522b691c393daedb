// Stand-in for the share SDK's ShareSDK (cn.sharesdk.framework): no share servers are rebuilt; the
// platforms hand the content to the device's own apps (SMS, e-mail, the system share sheet).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	/** 可分享的平台；未 initSDK 时为空 */
	public static Platform[] getPlatformList() {
		if (context == null) {
			return new Platform[0];
		}
		return new Platform[] { new Platform(context, Platform.SMS), new Platform(context, Platform.EMAIL),
				new Platform(context, Platform.MORE) };
	}
}
