/*
 * Shows the user's coupons in one list, filtered by the tab chosen with three text views. onCreate
 * wires up the tabs and the back arrow and renders the default tab at once with an empty list. It
 * then fetches the coupons in a background task keyed by the stored phone number, and renders
 * again when they arrive. A tab click only changes state and calls show, which filters the cached
 * list again and sets a new adapter, so switching tabs sends no new request.
 */
package com.zaldelio.jujuxia.youhuiquan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.constant.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：未使用 / 已使用 / 已过期
 */
public class YouhuiquanActivity extends BaseActivity {
	private TextView tvMei, tvYong, tvGuoqi;
	private ListView lv;
	private List<Couponall> couponalls = new ArrayList<Couponall>();
	// 1 未使用 2 已使用 3 已过期
	private int state = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuiquan);
		tvMei = (TextView) findViewById(R.id.tv_youhuiquan_mei);
		tvYong = (TextView) findViewById(R.id.tv_youhuiquan_yong);
		tvGuoqi = (TextView) findViewById(R.id.tv_youhuiquan_guoqi);
		lv = (ListView) findViewById(R.id.lv_youhuiquan);
		// One listener serves the back arrow and the three tabs; the back case returns before
		// show, so a finishing screen is not redrawn.
		View.OnClickListener clickLis = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.im_youhuiquan_left:
					finish();
					return;
				case R.id.tv_youhuiquan_mei:
					state = 1;
					break;
				case R.id.tv_youhuiquan_yong:
					state = 2;
					break;
				case R.id.tv_youhuiquan_guoqi:
					state = 3;
					break;
				}
				show();
			}
		};
		findViewById(R.id.im_youhuiquan_left).setOnClickListener(clickLis);
		tvMei.setOnClickListener(clickLis);
		tvYong.setOnClickListener(clickLis);
		tvGuoqi.setOnClickListener(clickLis);
		// Called before the request finishes, so the selected look of the tabs is set and the list
		// starts empty.
		show();
		new AsyncTask<String, Void, List<Couponall>>() {

			@Override
			protected List<Couponall> doInBackground(String... params) {
				// Both the network fetch and the parsing happen here, off the main thread; only
				// the finished list is handed to onPostExecute.
				return JsonUtil.CouponallList(HttpUtil.getJsonStrFromNet(params[0]));
			}

			@Override
			protected void onPostExecute(List<Couponall> result) {
				// The cached list is replaced as a whole. show then filters it by whichever tab is
				// selected at that moment, which may have changed while the data was loading.
				couponalls = result;
				// The empty toast considers all coupons, not only the current tab, so a tab can be
				// empty without any toast.
				if (result.isEmpty()) {
					Toast.makeText(YouhuiquanActivity.this, "暂无优惠券", Toast.LENGTH_SHORT).show();
				}
				show();
			}
		}.execute(Constant.YOU_HUI_QUAN + CommonUtil.getphone(this));
	}

	// 按所选状态显示
	private void show() {
		tvMei.setSelected(state == 1);
		tvYong.setSelected(state == 2);
		tvGuoqi.setSelected(state == 3);
		// A fresh list and a fresh adapter are built on each call, so the adapter never shares a
		// list with couponalls.
		List<Couponall> list = new ArrayList<Couponall>();
		for (Couponall c : couponalls) {
			if (c.getState() == state) {
				list.add(c);
			}
		}
		lv.setAdapter(new YouhuiquanAdapter(this, list));
	}

	/**
	 * Shows one coupon per row. Rows are reused through convertView, so every view in a row,
	 * including its visibility, is set on each call.
	 */
	private static class YouhuiquanAdapter extends BaseAdapter {
		private List<Couponall> list;
		private LayoutInflater lif;

		YouhuiquanAdapter(Context context, List<Couponall> list) {
			this.list = list;
			lif = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Couponall getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates with a null parent, so the layout parameters on the row layout's root are
			// not applied.
			if (convertView == null) {
				convertView = lif.inflate(R.layout.layout_youhuiquan_lv_item, null);
			}
			Couponall c = getItem(position);
			TextView tvJine = (TextView) convertView.findViewById(R.id.tv_youhuiquan_lv_jine);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_youhuiquan_lv_name);
			TextView tvMan = (TextView) convertView.findViewById(R.id.tv_youhuiquan_lv_man);
			TextView tvEnd = (TextView) convertView.findViewById(R.id.tv_youhuiquan_lv_end_time);
			ImageView ivBeijing = (ImageView) convertView.findViewById(R.id.iv_youhuiquan_beijing);
			ImageView imState = (ImageView) convertView.findViewById(R.id.im_youhuiquan_state);
			// For example, type 2 with discount 85, money 100 and cmoney 20 shows 8.5折 and
			// 满100元可用，最多抵20元. Type 1 with money 100 and cmoney 10 shows ¥10 and 满100元可用.
			if (c.getType() == 2) {
				// 折扣券，最多抵 cmoney 元
				tvJine.setText(c.getDiscount() / 10.0 + "折");
				tvName.setText("折扣券");
				tvMan.setText("满" + money(c.getMoney()) + "元可用，最多抵" + money(c.getCmoney()) + "元");
			} else {
				tvJine.setText("¥" + money(c.getCmoney()));
				tvName.setText("满减券");
				tvMan.setText("满" + money(c.getMoney()) + "元可用");
			}
			tvEnd.setText(c.getStart_date() + " 至 " + c.getEnd_date());
			ivBeijing.setImageResource(c.getState() == 1 ? R.drawable.coupon_available_left_bg
					: R.drawable.coupon_unavailable_left_bg);
			// Unused coupons hide the badge. Any other state shows it, with the expired image for
			// every state other than 2.
			if (c.getState() == 1) {
				imState.setVisibility(View.GONE);
			} else {
				imState.setVisibility(View.VISIBLE);
				imState.setImageResource(c.getState() == 2 ? R.drawable.coupon_used : R.drawable.coupon_expired);
			}
			return convertView;
		}
	}

	// 金额去掉多余的 0，如 10.0 显示 10
	private static String money(double d) {
		// The pattern 0.## keeps at most two decimals, so 12.50 shows as 12.5 and 0.0 as 0, using
		// the default locale's decimal separator.
		return new DecimalFormat("0.##").format(d);
	}
}
