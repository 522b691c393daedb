/*
 * Shows each Coupons item as a row with a type label and detail text, built only for state "1"
 * with type "1" or "2". Tapping a row sends the Handler a Message with what CLICK_LL, the position
 * in arg1, and the coupon under "coupons" in its Bundle.
 */
package com.zaldelio.jujuxia.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.entity.Coupons;

import java.io.Serializable;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
	/**
	 * Stays null when the constructor gets null; getCount then returns 0.
	 */
	private List<Coupons> couponss;
	private LayoutInflater lif;
	private Handler handler;
	public static final int CLICK_LL = 0;

	public CouponAdapter(Context context, List<Coupons> couponss, Handler handler) {
		this.lif = LayoutInflater.from(context);
		this.handler = handler;
		if (null != couponss) {
			this.couponss = couponss;
		}
	}

	@Override
	public int getCount() {
		return this.couponss != null ? this.couponss.size() : 0;
	}

	@Override
	public Coupons getItem(int position) {
		return couponss.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it doesn't follow an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_dialog_coupon_lv, null);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_dialog_coupon_lv_type);
			holder.tvXq = (TextView) convertView.findViewById(R.id.tv_dialog_coupon_lv_xiangqing);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_dialog_coupon_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupons coupons = this.getItem(position);
		// Text is set only for state "1" with type "1" or "2". Other rows are left blank.
		holder.tvType.setText("");
		holder.tvXq.setText("");
		if ("1".equals(coupons.getState())) {
			if ("1".equals(coupons.getType())) {
				holder.tvType.setText("优惠券");
				// Example: money 100 and cmoney 10 give "满 ￥100可以优惠 ￥10".
				holder.tvXq.setText("满 ￥" + coupons.getMoney() + "可以优惠 ￥" + coupons.getCmoney());
			} else if ("2".equals(coupons.getType())) {
				holder.tvType.setText("打折券");
				holder.tvXq.setText("5折优惠券最多可免 ￥" + coupons.getCmoney());
			}
		}
		// Each bind gives the row a new listener bound to its current position.
		holder.ll.setOnClickListener(new OnitemClickListener(CLICK_LL, position));
		return convertView;
	}

	private class OnitemClickListener implements OnClickListener {
		private int clcikIndex, position;

		public OnitemClickListener(int clcikIndex, int position) {
			this.clcikIndex = clcikIndex;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message msg = new Message();
			msg.what = clcikIndex;
			msg.arg1 = position;
			Bundle bundle = new Bundle();
			// The coupon is read from the list at tap time, so a list changed since binding can
			// yield a different coupon; the cast requires Coupons to be Serializable.
			bundle.putSerializable("coupons", (Serializable) couponss.get(position));
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

	}

	class ViewHolder {
		TextView tvType;
		TextView tvXq;
		LinearLayout ll;
	}

}
