/*
 * Collects an address for the next step, either from the device's current location or by geocoding
 * typed text. It then passes the address text and the longitude and latitude strings to the detail
 * activity given to the constructor. The protected constructor lets a subclass reuse this flow
 * with its own layout, view ids, target activity and empty-input prompt. Location updates start in
 * onCreate and stop in onDestroy, and the current-position row works only after the first fix has
 * arrived.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 寄件地址：用当前位置，或输入地址查出坐标，然后到 XxdzActivity 填写详细地址。
 * 收件地址（ShouActivity）同样如此，只是布局不同，详细地址在 Xxdz1Activity 填写。
 */
public class JiActivity extends BaseActivity {
	/**
	 * The view ids come from the constructor, so click handling compares against these fields;
	 * only the next-step button uses a fixed id.
	 */
	private final int layout, leftId, editId, weizhiId, dizhiId;
	private final Class<?> xiangxiActivity;
	private final String kongTishi;
	private ImageView im_ji_left;
	private EditText editText1;
	private RelativeLayout rl_weizhi;
	private TextView tv_dizhi;
	private Button btn_xiayibu;
	private LocationClient mLocationClient;
	/**
	 * Unset until the first location callback; the current-position click checks this before using
	 * them.
	 */
	private String jingdu = "", weidu = "";// 当前位置的经纬度

	/**
	 * Android creates activities through the no-argument constructor, so this one supplies the
	 * sender-side layout, ids, detail activity and prompt.
	 */
	public JiActivity() {
		this(R.layout.activity_ji, R.id.im_ji_left, R.id.editText1, R.id.rl_weizhi, R.id.tv_dizhi, XxdzActivity.class,
				"请输入寄件地址");
	}

	protected JiActivity(int layout, int leftId, int editId, int weizhiId, int dizhiId, Class<?> xiangxiActivity,
			String kongTishi) {
		this.layout = layout;
		this.leftId = leftId;
		this.editId = editId;
		this.weizhiId = weizhiId;
		this.dizhiId = dizhiId;
		this.xiangxiActivity = xiangxiActivity;
		this.kongTishi = kongTishi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		im_ji_left = (ImageView) findViewById(leftId);
		editText1 = (EditText) findViewById(editId);
		rl_weizhi = (RelativeLayout) findViewById(weizhiId);
		tv_dizhi = (TextView) findViewById(dizhiId);
		btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
		// One listener class serves all three views and chooses the action by view id.
		im_ji_left.setOnClickListener(new MyOnClickListener());
		rl_weizhi.setOnClickListener(new MyOnClickListener());
		btn_xiayibu.setOnClickListener(new MyOnClickListener());
		tv_dizhi.setText("正在定位…");
		mLocationClient = new LocationClient(getApplicationContext());
		// Each callback overwrites the coordinates, so the latest fix is the one used.
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Appending "" turns the doubles into strings, the form the detail activity
				// receives in its bundle.
				jingdu = location.getLongitude() + "";
				weidu = location.getLatitude() + "";
				tv_dizhi.setText("当前位置");
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}

	// 去填写详细地址
	private void xiangxi(String dizhi, String jd, String wd) {
		// The keys dizhi, jingdu and weidu must match what the target activity reads.
		Intent intent = new Intent(this, xiangxiActivity);
		Bundle bundle = new Bundle();
		bundle.putString("dizhi", dizhi);
		bundle.putString("jingdu", jd);
		bundle.putString("weidu", wd);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == leftId) {
				finish();
			} else if (v.getId() == weizhiId) {// 当前位置
				if (jingdu.equals("")) {
					Toast.makeText(JiActivity.this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
				} else {
					String dizhi = editText1.getText().toString().trim();
					// Typed text, if any, is sent as the address together with the device's
					// coordinates; empty input sends a fixed label instead.
					xiangxi(TextUtils.isEmpty(dizhi) ? "当前位置" : dizhi, jingdu, weidu);
				}
			} else if (v.getId() == R.id.btn_xiayibu) {// 按输入的地址查坐标
				if (TextUtils.isEmpty(editText1.getText().toString().trim())) {
					Toast.makeText(JiActivity.this, kongTishi, Toast.LENGTH_SHORT).show();
				} else {
					// The trimmed text is looked up in ChaZuoBiaoTask's doInBackground.
					new ChaZuoBiaoTask(JiActivity.this, editText1.getText().toString().trim()).execute();
				}
			}
		}
	}

	/**
	 * 由地址查坐标
	 */
	private class ChaZuoBiaoTask extends LoadViewTask {
		private String dizhi;

		public ChaZuoBiaoTask(Context context, String dizhi) {
			super(context, true);
			this.dizhi = dizhi;
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Asks the platform geocoder for at most one match, using the China locale; only
				// the first address is used.
				List<Address> list = new Geocoder(JiActivity.this, Locale.CHINA).getFromLocationName(dizhi, 1);
				if (list != null && list.size() > 0) {
					return list.get(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(JiActivity.this, "没有找到这个地址", Toast.LENGTH_SHORT).show();
			} else {
				Address address = (Address) result;
				// The typed text is kept as the address; longitude goes before latitude, matching
				// xiangxi's parameter order.
				xiangxi(dizhi, address.getLongitude() + "", address.getLatitude() + "");
			}
		}
	}
}
