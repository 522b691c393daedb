/*
 * Shows a summary of a delivery order whose details arrive as Intent extras, and submits that
 * order to a server. onCreate makes an order number, binds the views, reads the extras and fills
 * the views through data(). tijiaoss checks the store state, fills the shared map field and starts
 * TjiaodingdanTask. The task posts that map in the background through httpDuiHuan and then parses
 * the JSON reply. On success it opens ZiFuActivity, so the map must be filled before the task
 * runs.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.ZiFuActivity;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QdxdActivity extends BaseActivity {
	private TextView tv_jidizhi, tv_jijianren,tv_shoudizhi, tv_shoujianren,
			tv_wuppinname, tv_time,tv_money, tv_beizhu,tv_bzxx;
	private Button btn_qrzf;
	private TjiaodingdanTask TjiaodingdanTask = null;
	private String jiname,jiphone,shouname,shouphone,wupinname,zhongliang,beizhu;
	private String money,juli,time,order;
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qdxd);
		// The order number is "JJSS", then CommonUtil.Gettime(), then a four-digit random suffix:
		// Math.random()*9000 gives a value in [0, 9000), the cast gives 0..8999, and adding 1000
		// gives 1000..9999. It is made once per activity creation, so repeated submits from the
		// same screen reuse it.
		order = "JJSS" + CommonUtil.Gettime()
				+ ((int) (Math.random() * 9000) + 1000);
		// Views must be bound before data() writes to them below.
		init();
		// Every value is read as a string extra, and beizhu must be non-null because data() calls
		// equals on it.
		Bundle bundle = getIntent().getExtras();
		money = bundle.getString("money");
		juli = bundle.getString("juli");
		zhongliang = bundle.getString("zhongliang");
		time = bundle.getString("time");
		jiname = bundle.getString("jiname");
		jiphone = bundle.getString("jiphone");
		shouname = bundle.getString("shouname");
		shouphone = bundle.getString("shouphone");
		wupinname = bundle.getString("wupinname");
		beizhu = bundle.getString("beizhu");

		System.out.println("接收到的值money：" + money);
		System.out.println("接收到的值juli：" + juli);
		System.out.println("接收到的值zhongliang：" + zhongliang);
		System.out.println("接收到的值time：" + time);
		System.out.println("接收到的值jiname：" + jiname);
		System.out.println("接收到的值jiphone：" + jiphone);
		System.out.println("接收到的值shouname：" + shouname);
		System.out.println("接收到的值shouphone：" + shouphone);
		System.out.println("接收到的值wupinname：" + wupinname);
		System.out.println("接收到的值beizhu：" + beizhu);
		data();
	}
	private void init() {
		tv_jidizhi = (TextView) findViewById(R.id.tv_qdjidizhi);
		tv_jijianren = (TextView) findViewById(R.id.tv_qdjijianren);
		tv_shoudizhi = (TextView) findViewById(R.id.tv_qdshoudizhi);
		tv_shoujianren = (TextView) findViewById(R.id.tv_qdshoujianren);
		tv_wuppinname = (TextView) findViewById(R.id.tv_qdwuppinname);
		tv_time = (TextView) findViewById(R.id.tv_qdtime);
		tv_money = (TextView) findViewById(R.id.tv_qdmoney);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_bzxx = (TextView) findViewById(R.id.tv_bzxx);
		btn_qrzf = (Button) findViewById(R.id.btn_qrzf);
	}

	private void data() {
		// An empty remark hides both the remark label and its text.
		if (beizhu.equals("")) {
			tv_beizhu.setVisibility(View.GONE);
			tv_bzxx.setVisibility(View.GONE);
		} else {
			tv_beizhu.setVisibility(View.VISIBLE);
			tv_bzxx.setVisibility(View.VISIBLE);
			tv_bzxx.setText(beizhu);
		}
		// The screen joins the two address parts with one space, while the request at the
		// jjaddress and sjaddress entries joins them with two spaces.
		tv_jidizhi.setText(CommonUtil.getji(this) + " " + CommonUtil.getshou(this));
		tv_jijianren.setText(jiname + "," + jiphone);
		tv_shoudizhi.setText(CommonUtil.getji1(this) + " " + CommonUtil.getshou1(this));
		tv_shoujianren.setText(shouname + "," + shouphone);
		tv_wuppinname.setText(wupinname);
		tv_time.setText(time);
		tv_money.setText(money + "元");
	}

	public void tijiaoss(View v) {
		System.out.println("订单号:" + order);
		// Only state 1 lets the order be submitted; any other value shows a toast and sends
		// nothing.
		if (CommonUtil.getState(QdxdActivity.this) != 1) {
			Toast.makeText(QdxdActivity.this,R.string.xiaodian_yijing_zanting, Toast.LENGTH_SHORT).show();
		} else {
			// A new map is built on each tap, so values from an earlier attempt are not carried
			// over.
			map = null;
			map = new HashMap<String, String>();
			map.put("storeid", CommonUtil.getStoreid(QdxdActivity.this)+ "");
			map.put("userid", CommonUtil.getID(QdxdActivity.this) + "");
			map.put("orderno", order);
			map.put("jjname", wupinname);
			map.put("jjuser", jiname);
			map.put("jjphone", jiphone);
			map.put("jjaddress", CommonUtil.getji(QdxdActivity.this) + "  " + CommonUtil.getshou(QdxdActivity.this));
			map.put("sjuser", shouname);
			map.put("sjphone", shouphone);
			map.put("sjaddress", CommonUtil.getji1(QdxdActivity.this) + "  " + CommonUtil.getshou1(QdxdActivity.this));
			map.put("remark", beizhu);
			// The chosen pickup time is sent under the qjtype key.
			map.put("qjtype", time);
			map.put("price", money);
			map.put("distance", juli);
			map.put("weight", zhongliang);
			System.out.println("map" + map.toString());
			ExeLoadTask();
		}
	}

	private void ExeLoadTask() {
		// true asks LoadViewTask to show its loading view while the request runs.
		TjiaodingdanTask = new TjiaodingdanTask(QdxdActivity.this, true);
		TjiaodingdanTask.execute();
	}

	/**
	 * 提交闪送订单
	 */
	private class TjiaodingdanTask extends LoadViewTask {

		public TjiaodingdanTask(Context pContext, boolean pIsShowLoadView) {
			super(pContext, pIsShowLoadView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... pObjects) {
			return httpDuiHuan();
		}

		@Override
		protected void onPostExecute(Object pResult) {
			super.onPostExecute(pResult);
			// Clearing the field drops the finished task.
			TjiaodingdanTask = null;
			// The result is the string from httpDuiHuan; a null result shows nothing.
			String mStringData = (String) pResult;
			System.out.println("提交订单（闪送） " + mStringData);
			if (mStringData != null) {
				try {
					JSONObject mJO = new JSONObject(mStringData);
					String code = mJO.getString("code");
					// The order succeeds only when code is "0000" and data is exactly "True". If
					// data is "{}", no toast is shown, and any other data shows the failure toast.
					if ("0000".equals(code)) {
						if (!"{}".equals(mJO.getString("data"))) {
							String data = mJO.getString("data");
							if ("True".equals(data)) {
								Toast.makeText(QdxdActivity.this, "提交订单成功",Toast.LENGTH_SHORT).show();
								// The order number and price go on to ZiFuActivity under the keys
								// order_hao and realMoney.
								Intent mIt = new Intent(QdxdActivity.this,ZiFuActivity.class);
								mIt.putExtra("order_hao", order);
								mIt.putExtra("realMoney", money);
								startActivity(mIt);
							} else {
								Toast.makeText(QdxdActivity.this, "提交订单失败",Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// 不成功
						Toast.makeText(QdxdActivity.this, "提交订单失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only printed, and no toast appears.
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * 向服务器提交闪送订单
	 * 
	 * @return String
	 */
	private String httpDuiHuan() {
		// This runs on the task's background thread and posts the map filled by tijiaoss.
		HttpGetJsonData mHttpData = new HttpGetJsonData(QdxdActivity.this, map,
				"https://open.shop-api.example/api/sendflash/add");
		String result = mHttpData.mHttpPostData();
		System.out.println("闪送订单 " + result);
		return result;
	}
}
