/*
 * Adapts a list of Detail entries into image cells. Each cell's root view is the ImageView, and
 * its picture comes from the entry's goods picture address through Xutils.bmpUtils.display.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.entity.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 子订单里一行商品图片
 */
public class GridView2Adapter extends BaseAdapter {
	private List<Detail> details;
	private LayoutInflater lif;

	public GridView2Adapter(Context context, List<Detail> details) {
		lif = LayoutInflater.from(context);
		// A null list is replaced with an empty one, so getCount and getItem never see null.
		if (details == null) {
			this.details = new ArrayList<Detail>();
		} else {
			this.details = details;
		}
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Detail getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the cell its layout params without
			// adding it to the parent. The cast below needs the layout's root to be an ImageView.
			convertView = lif.inflate(R.layout.layout_order_gridview_item, parent, false);
		}
		Xutils.bmpUtils.display((ImageView) convertView, getItem(position).getGoods_pic());
		return convertView;
	}
}
