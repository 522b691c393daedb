/*
 * Serves as the base for the app's activities. Each one registers with BaseApp in onCreate and
 * unregisters in onDestroy, so BaseApp.exit can finish every screen still open. Back finishes the
 * current screen when wired from a layout click attribute.
 */
package com.zaldelio.jujuxia.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 所有界面的父类：登记到 BaseApp，标题栏返回键 (android:onClick="Back") 关闭本界面。
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApp.getNewInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		BaseApp.getNewInstance().removeActivity(this);
		super.onDestroy();
	}

	public void Back(View v) {
		finish();
	}
}
