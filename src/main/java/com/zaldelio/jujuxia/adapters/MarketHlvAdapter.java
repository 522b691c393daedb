/*
 * Adapts second-level market categories into text cells for a horizontal list. The cell whose
 * position equals the static selectIndexhv is coloured one way and all others another. Because the
 * field is static, setting it affects every instance, and a list only shows the change after it is
 * refreshed.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.market.Category1;

import java.util.List;

/**
 * 超市二级分类（横向列表）
 */
public class MarketHlvAdapter extends BaseAdapter {
	private Context context;
	private List<Category1> categories;
	/** 选中的二级分类，所有实例共用 */
	public static int selectIndexhv = 0;

	public MarketHlvAdapter(Context context, List<Category1> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no cells are requested.
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_market_hlv_item, null);
		}
		// The TextView is looked up on every call, recycled view or not, because no holder is kept
		// in the tag.
		tv = (TextView) convertView.findViewById(R.id.tv_hlv_item);
		tv.setText(categories.get(position).getName());
		// 选中的为绿色，其余灰色
		if (selectIndexhv == position) {
			tv.setTextColor(Color.parseColor("#6CA83A"));
		} else {
			tv.setTextColor(Color.parseColor("#989898"));
		}
		return convertView;
	}

}
