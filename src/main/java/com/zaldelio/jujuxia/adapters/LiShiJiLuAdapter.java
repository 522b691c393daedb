/*
 * Adapter that shows a list of courier order history entries as rows in a list view. Each row
 * inflates layout_kuaidi_jilu_lv and fills two text views from one LiShiJiLu item. A ViewHolder
 * kept in the row's tag lets recycled rows skip the view lookups. addAll and clear change the held
 * list and then refresh the view.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.entity.LiShiJiLu;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递历史订单
 * 
 */
public class LiShiJiLuAdapter extends BaseAdapter {

	private List<LiShiJiLu> liShiJiLus;
	private LayoutInflater lif;

	public LiShiJiLuAdapter(Context context, List<LiShiJiLu> liShiJiLus) {
		// A null list becomes an empty ArrayList, so getItem, addAll and clear can run without
		// null checks. A non-null list is stored as given, so addAll and clear also change the
		// caller's list.
		if (liShiJiLus == null) {
			this.liShiJiLus = new ArrayList<LiShiJiLu>();
		} else {
			this.liShiJiLus = liShiJiLus;
		}
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return liShiJiLus != null ? liShiJiLus.size() : 0;
	}

	@Override
	public LiShiJiLu getItem(int position) {
		return liShiJiLus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_kuaidi_jilu_lv, null);
			viewHolder.tvDs = (TextView) convertView.findViewById(R.id.tv_kuaidi_lv_daishou);
			viewHolder.tvSm = (TextView) convertView.findViewById(R.id.tv_kuaidi_lv_shangmen);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LiShiJiLu liShiJiLu = getItem(position);
		// tvDs shows getSsh_date and tvSm shows getSsd_date, in that order.
		viewHolder.tvDs.setText(liShiJiLu.getSsh_date());
		viewHolder.tvSm.setText(liShiJiLu.getSsd_date());
		return convertView;
	}

	/**
	 * Appends the new items and then refreshes the list view. A null argument is ignored and no
	 * refresh is sent.
	 */
	public void addAll(List<LiShiJiLu> liShiJiLus) {
		if (liShiJiLus != null) {
			this.liShiJiLus.addAll(liShiJiLus);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list and tells the list view, so it does not read rows that are gone.
	 */
	public void clear() {
		if (liShiJiLus != null) {
			liShiJiLus.clear();
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView tvDs, tvSm;
	}

}
