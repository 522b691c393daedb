/*
 * Adapts a list of Province entries, here city names, for the right-hand list. Each new row is
 * inflated from one layout, and its TextView is cached in a ViewHolder set as the view's tag.
 * Recycled rows reuse that holder, so getView only rewrites the name.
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
 * 右侧列表：城市的名字
 */
public class RightAdapter extends BaseAdapter {
	private Context context;
	private List<Province> citys;

	public RightAdapter(Context context, List<Province> citys) {
		this.context = context;
		this.citys = citys;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of reading from it.
		return citys != null ? citys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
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
		holder.tvname.setText(citys.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvname;
	}
}
