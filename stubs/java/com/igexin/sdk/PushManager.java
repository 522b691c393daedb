// Stand-in for the second push SDK's PushManager (com.igexin.sdk). No push server is rebuilt and
// the app reads nothing back from it: initialize only keeps the application context.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static PushManager instance;
	private Context context;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public boolean initialize(Context context) {
		this.context = context.getApplicationContext();
		return true;
	}
}
