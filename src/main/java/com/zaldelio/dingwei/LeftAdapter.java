/*
 * Adapts a list of Province entries for the left-hand list. It inflates one row layout per new row
 * and keeps the row's TextView in a ViewHolder tag, so recycled rows skip findViewById. The row
 * whose position equals the static selectIndex gets a drawable background and white text. Every
 * other row gets a white background and grey text. Callers set selectIndex and then refresh the
 * list to move the highlight.
 */
package com.zaldelio.dingwei;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

import java.util.List;

/**
 * 左侧列表：省份或者区县，选中的一行高亮
 */
public class LeftAdapter extends BaseAdapter {
	// 选中的行，静态的，由调用者重置
	public static int selectIndex = 0;
	private Context context;
	private List<Province> provinces;

	public LeftAdapter(Context context, List<Province> provinces) {
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return provinces != null ? provinces.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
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
					R.layout.list_item_xuanzexiaoqu_left, null);
			holder.tvname = (TextView) convertView.findViewById(R.id.tv_xuanzexiaoqu_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 选中的行和其他行
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.drawable.chaoshizuo);
			holder.tvname.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			// Both the background and the text colour are reset here because a recycled row may
			// still carry the highlight from an earlier position.
			convertView.setBackgroundColor(Color.WHITE);
			holder.tvname.setTextColor(Color.parseColor("#989898"));
		}
		holder.tvname.setText(provinces.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvname;
	}
}
