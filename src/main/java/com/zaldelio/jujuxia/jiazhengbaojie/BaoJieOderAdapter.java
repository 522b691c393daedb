/*
 * Supplies order rows to a list view, where each row shows a service-type label, the order time
 * and a status label derived from one order record's string codes. Rows are recycled through a
 * holder kept as the view's tag. The backing list grows through addAll and empties through clear.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;

import java.util.ArrayList;
import java.util.List;

public class BaoJieOderAdapter extends BaseAdapter {

	private LayoutInflater lif;
	private List<BaoJieOrderData> baoJieOrderDatas;

	public BaoJieOderAdapter(Context context,
			List<BaoJieOrderData> baoJieOrderDatas) {
		lif = LayoutInflater.from(context);
		// A null list is replaced with an empty list owned by the adapter, so addAll and clear
		// always have a list to work on; a non-null list is kept by reference, so those calls also
		// change the caller's list.
		if (baoJieOrderDatas == null)
			this.baoJieOrderDatas = new ArrayList<BaoJieOrderData>();
		else
			this.baoJieOrderDatas = baoJieOrderDatas;
	}

	@Override
	public int getCount() {
		return baoJieOrderDatas != null ? baoJieOrderDatas.size() : 0;
	}

	@Override
	public BaoJieOrderData getItem(int position) {
		return baoJieOrderDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row inflates the layout once and caches its three text views in a holder; a
		// recycled row reuses that holder instead of looking the views up again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_bao_jie_order_item, null);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_bao_jie_order_type);
			holder.tvXiaDanTime = (TextView) convertView
					.findViewById(R.id.tv_bao_jie_order_time);
			holder.TvState = (TextView) convertView
					.findViewById(R.id.tv_bao_jie_order_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BaoJieOrderData baoJieOrderData = getItem(position);
		if ("1".equals(baoJieOrderData.getType())) {
			holder.tvType.setText("临时保洁");
		} else if ("2".equals(baoJieOrderData.getType())) {
			holder.tvType.setText("包月钟点工");
		} else if ("3".equals(baoJieOrderData.getType())) {
			holder.tvType.setText("住家保姆");
		} else if ("4".equals(baoJieOrderData.getType())) {
			holder.tvType.setText("专业擦玻璃");
		}

		holder.tvXiaDanTime.setText(baoJieOrderData.getOrdertime());
		// Status codes "0" to "2" each pick one fixed label; equals is called on the literal, so a
		// null code matches none and throws nothing.
		if ("0".equals(baoJieOrderData.getState())) {
			holder.TvState.setText("待处理");
		} else if ("1".equals(baoJieOrderData.getState())) {
			holder.TvState.setText("已完成");
		} else if ("2".equals(baoJieOrderData.getState())) {
			holder.TvState.setText("已拒绝");
		}
		return convertView;
	}

	public void addAll(List<BaoJieOrderData> baoJieOrderDatas) {
		if (baoJieOrderDatas != null) {
			this.baoJieOrderDatas.addAll(baoJieOrderDatas);
			// Only addAll notifies the list view; the order screen always calls clear just before
			// addAll, so one refresh covers both.
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (this.baoJieOrderDatas != null) {
			this.baoJieOrderDatas.clear();
		}
	}

	class ViewHolder {
		TextView tvType;
		TextView tvXiaDanTime;
		TextView TvState;

	}
}
