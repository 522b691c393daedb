/*
 * Adapts Store search results into rows with two TextViews: the store name and a location line. A
 * ViewHolder stored in the row's tag keeps both views, so recycled rows skip both lookups and only
 * have their text rewritten.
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
 * 搜索到的小店：名字和所在的地区
 */
public class SousuoxiaoquAdapter extends BaseAdapter {
	private Context context;
	private List<Store> stores;

	public SousuoxiaoquAdapter(Context context, List<Store> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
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
					R.layout.list_sousuoxiaoqu_item, null);
			holder.tvname = (TextView) convertView.findViewById(R.id.tv_sousuoxiaoqu_name);
			holder.tvdiqu = (TextView) convertView.findViewById(R.id.tv_sousuoxiaoqu_diqu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Store store = stores.get(position);
		holder.tvname.setText(store.getName());
		// The location line joins the city name and the address with one space: city "A" and
		// address "B 12" give "A B 12". By Java string concatenation, a null part appears as the
		// text "null".
		holder.tvdiqu.setText(store.getCity_name() + " " + store.getAddr());
		return convertView;
	}

	class ViewHolder {
		TextView tvname, tvdiqu;
	}
}
