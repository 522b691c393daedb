// Stand-in for the IM SDK's connection manager UCSManager (com.yzxtcp). No IM server is rebuilt:
// connect answers 300107 (connected) for a non-empty token and 300101 (no token) otherwise.
package com.yzxtcp;

import android.content.Context;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

public class UCSManager {
	/** 连接成功 */
	private static final int CONNECTED = 300107;
	/** 没有令牌 */
	private static final int NO_TOKEN = 300101;

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	/** 在调用的线程上回答 */
	public static void connect(String token, ILoginListener listener) {
		boolean ok = token != null && token.length() > 0;
		listener.onLogin(new UcsReason(ok ? CONNECTED : NO_TOKEN));
	}
}
