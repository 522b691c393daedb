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
 * 收件地址：用当前位置，或输入地址查出坐标，然后到 Xxdz1Activity 填写详细地址。
 */
public class ShouActivity extends BaseActivity {
	private ImageView im_shou_left;
	private EditText et_shou;
	private RelativeLayout rl_shou_weizhi;
	private TextView tv_shou_dizhi;
	private Button btn_xiayibu;
	private LocationClient mLocationClient;
	private String jingdu = "", weidu = "";// 当前位置的经纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shou);
		im_shou_left = (ImageView) findViewById(R.id.im_shou_left);
		et_shou = (EditText) findViewById(R.id.et_shou);
		rl_shou_weizhi = (RelativeLayout) findViewById(R.id.rl_shou_weizhi);
		tv_shou_dizhi = (TextView) findViewById(R.id.tv_shou_dizhi);
		btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
		im_shou_left.setOnClickListener(new MyOnClickListener());
		rl_shou_weizhi.setOnClickListener(new MyOnClickListener());
		btn_xiayibu.setOnClickListener(new MyOnClickListener());
		tv_shou_dizhi.setText("正在定位…");
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				jingdu = location.getLongitude() + "";
				weidu = location.getLatitude() + "";
				tv_shou_dizhi.setText("当前位置");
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
		Intent intent = new Intent(this, Xxdz1Activity.class);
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
			switch (v.getId()) {
			case R.id.im_shou_left:
				finish();
				break;
			case R.id.rl_shou_weizhi:// 当前位置
				if (jingdu.equals("")) {
					Toast.makeText(ShouActivity.this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
				} else {
					String dizhi = et_shou.getText().toString().trim();
					xiangxi(TextUtils.isEmpty(dizhi) ? "当前位置" : dizhi, jingdu, weidu);
				}
				break;
			case R.id.btn_xiayibu:// 按输入的地址查坐标
				if (TextUtils.isEmpty(et_shou.getText().toString().trim())) {
					Toast.makeText(ShouActivity.this, "请输入收件地址", Toast.LENGTH_SHORT).show();
				} else {
					new ChaZuoBiaoTask(ShouActivity.this, et_shou.getText().toString().trim()).execute();
				}
				break;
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
				List<Address> list = new Geocoder(ShouActivity.this, Locale.CHINA).getFromLocationName(dizhi, 1);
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
				Toast.makeText(ShouActivity.this, "没有找到这个地址", Toast.LENGTH_SHORT).show();
			} else {
				Address address = (Address) result;
				xiangxi(dizhi, address.getLongitude() + "", address.getLatitude() + "");
			}
		}
	}
}
