/*
 * Adapts a list of Store entries to the same right-hand row layout used for city names, showing
 * only each store's name. New rows are inflated once and keep their TextView in a ViewHolder tag.
 * Recycled rows reuse it, so each getView call only sets the text.
 */
package com.zaldelio.dingwei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

import java.util.List;

/**
 * 右侧列表：区县下面的小店的名字
 */
public class ShandianAdapter extends BaseAdapter {
	private Context context;
	private List<Store> stores;

	public ShandianAdapter(Context context, List<Store> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		// A null store list yields zero rows, so the list never asks getItem or getView for a
		// position.
		return stores != null ? stores.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_xuanzexiaoqu_rigth, null);
			holder.tvname = (TextView) convertView.findViewById(R.id.tv_xuanzexiaoqu_rigth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvname.setText(stores.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvname;
	}
}
