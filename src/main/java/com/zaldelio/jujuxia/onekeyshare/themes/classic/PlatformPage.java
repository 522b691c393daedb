/*
 * Builds a dialog anchored to the bottom of the screen, holding a title, a grid of every platform
 * the share SDK lists, and a cancel button. Subclasses supply the adapter, whose line size sets
 * the grid's column count. They may also lock orientation through the two request methods, which
 * save the activity's previous requested orientation for the dismiss listener to restore. Tapping
 * a cell calls performClick, which closes the dialog and passes the platform to
 * OnekeyShareThemeImpl.share.
 */
package com.zaldelio.jujuxia.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 平台选择页：屏幕底部的面板，列出可分享的平台
 */
public abstract class PlatformPage {
	private OnekeyShareThemeImpl impl;
	private Dialog dialog;
	/**
	 * This value is restored on dismiss; it stays UNSPECIFIED unless requestOrientation has run.
	 */
	private int oldOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void onCreate() {
		Context context = impl.getContext();
		// The platforms are copied into a resizable list, because Arrays.asList on its own is
		// fixed-size.
		PlatformPageAdapter adapter = newAdapter(new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList())));
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		TextView tvTitle = new TextView(context);
		tvTitle.setText(R.string.ssdk_oks_share);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(18);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setPadding(0, 20, 0, 20);
		ll.addView(tvTitle);
		GridView grid = new GridView(context);
		// The adapter decides the column count; for example, line size 4 lays 9 platforms out as
		// rows of 4, 4 and 1.
		grid.setNumColumns(adapter.getLineSize());
		grid.setAdapter(adapter);
		ll.addView(grid);
		Button btCancel = new Button(context);
		btCancel.setText(R.string.ssdk_oks_cancel);
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(btCancel);
		// Kept in a field because the cancel listener and performClick dismiss it after onCreate
		// returns.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ll);
		Window w = dialog.getWindow();
		// Anchors the window to the bottom at full width, with its height fitting the content.
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				// 还原调用页的屏幕方向
				if (impl.getContext() instanceof Activity) {
					((Activity) impl.getContext()).setRequestedOrientation(oldOrientation);
				}
			}
		});
		dialog.show();
	}

	/** 面板打开时锁定竖屏 */
	protected void requestPortraitOrientation() {
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** 面板打开时锁定横屏 */
	protected void requestLandscapeOrientation() {
		requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	private void requestOrientation(int orientation) {
		if (impl.getContext() instanceof Activity) {
			Activity activity = (Activity) impl.getContext();
			// The current requested orientation is saved before locking so dismiss can put it
			// back; for a non-activity context nothing is saved or changed.
			oldOrientation = activity.getRequestedOrientation();
			activity.setRequestedOrientation(orientation);
		}
	}

	/** 选中一个平台：关闭面板并分享 */
	public void performClick(Object cell) {
		// Closes the panel, then passes the cell on as a Platform; the cast holds because onCreate
		// fills the adapter from the platform list.
		dialog.dismiss();
		impl.share((Platform) cell);
	}

	/**
	 * 根据数据创建平台选择列表的适配器
	 */
	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
