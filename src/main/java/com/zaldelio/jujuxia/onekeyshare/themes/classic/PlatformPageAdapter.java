/*
 * Turns a list of share platforms into grid cells, each a vertical layout with a logo and a label,
 * and sends a tap on a cell to PlatformPage.performClick. The logo and label are looked up by
 * resource name from the platform's lowercased name, with fallbacks when no resource matches.
 * Subclasses only fix the number of cells per row, which the page reads through getLineSize.
 */
package com.zaldelio.jujuxia.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.zaldelio.jujuxia.R;

import java.util.ArrayList;

/**
 * 平台格子：图标加名称，点一下用该平台分享
 */
public class PlatformPageAdapter extends BaseAdapter {
	protected PlatformPage page;
	protected ArrayList<Object> cells;
	// 每行格子数
	protected int lineSize;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells, int lineSize) {
		this.page = page;
		this.cells = cells;
		this.lineSize = lineSize;
	}

	public int getLineSize() {
		return lineSize;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		// Declared final so the click listener below can capture it.
		final Object cell = cells.get(position);
		// The lowercased name forms the resource keys; for example, a platform named Email looks
		// up drawable ssdk_oks_classic_email and string ssdk_email.
		String name = ((Platform) cell).getName().toLowerCase();
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(10, 20, 10, 20);
		ll.setBackgroundResource(R.drawable.ssdk_oks_classic_platform_cell_back);
		ImageView iv = new ImageView(context);
		// getIdentifier returns 0 when no resource has that name, and in that case the generic
		// logo is used.
		int logo = context.getResources().getIdentifier("ssdk_oks_classic_" + name, "drawable",
				context.getPackageName());
		iv.setImageResource(logo != 0 ? logo : R.drawable.ssdk_logo);
		ll.addView(iv);
		TextView tv = new TextView(context);
		int label = context.getResources().getIdentifier("ssdk_" + name, "string", context.getPackageName());
		// Without a matching string resource, the platform's raw name is shown.
		tv.setText(label != 0 ? context.getString(label) : ((Platform) cell).getName());
		tv.setTextColor(Color.DKGRAY);
		tv.setGravity(Gravity.CENTER);
		ll.addView(tv);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page.performClick(cell);
			}
		});
		return ll;
	}
}
