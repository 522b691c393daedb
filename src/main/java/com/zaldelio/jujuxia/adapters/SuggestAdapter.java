/*
 * Lists feedback suggestions as rows of content and date, one Suggest per row. Rows are inflated
 * once and reused through a ViewHolder kept in the view's tag.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.entity.Suggest;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends BaseAdapter {

	private List<Suggest> suggests;

	/**
	 * A null list becomes an empty one, so getCount returns 0. Any other list is kept as given,
	 * not copied.
	 */
	public SuggestAdapter(Context context, List<Suggest> suggests) {

		if (suggests == null) {
			this.suggests = new ArrayList<Suggest>();
		} else {
			this.suggests = suggests;
		}
		this.lif = LayoutInflater.from(context);

	}

	/**
	 * Set in the constructor; getView uses it to inflate each new row.
	 */
	private LayoutInflater lif; // 实例化 loader ，调用 LayoutInflater.from

	@Override
	public int getCount() {
		return suggests != null ? suggests.size() : 0;
	}

	@Override
	public Suggest getItem(int position) {
		return suggests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView tvConten; // 内容
		TextView tvDate; // 日期



	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates the layout; a recycled row reuses the holder stored as its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_my_jianyi_lv_item, null);
			holder.tvConten = (TextView) convertView.findViewById(R.id.tv_my_jianyi_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_my_jianyi_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are reset on every bind, so a recycled row never keeps an earlier
		// suggestion's text.
		Suggest suggest = getItem(position);

		// 内容
		holder.tvConten.setText(suggest.getContent());
		holder.tvDate.setText(suggest.getDate());
		return convertView;

	}

}
