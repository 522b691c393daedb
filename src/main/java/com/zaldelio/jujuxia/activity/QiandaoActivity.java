/*
 * Runs the daily sign-in screen as a two-state exchange with the server, held in QdState. onCreate
 * wires the views and starts a QianDaoTask. The task's doInBackground calls httpJson to send the
 * request, and onPostExecute parses the reply and updates the views. In state 1 the stored phone
 * is sent by GET to ask whether today's sign-in is done; a "False" answer enables the sign-in
 * image and moves to state 2. A tap on that image reruns the task, which in state 2 POSTs to the
 * second endpoint and reports the result in a toast.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到界面
 *
 */
public class QiandaoActivity extends BaseActivity {

	private ImageView ivqiandao_left;// 返回左箭头
	private TextView tv_qiandao_guize;// 签到规则
	private ImageView iv_qiandao_11;// 签到
	private TextView tvqiandao;// 是否签到
	private TextView tv_qiandaotianshu;// 连续签到天数
	private RelativeLayout rl_qiandao;

	private Map<String, String> userMap;

	private QianDaoTask qianDaoTask = null;

	/**
	 * 1 asks the server for the sign-in status and 2 submits a sign-in. The value starts at 1 and
	 * only becomes 2 after a "False" is_sign reply. Nothing shown here sets it back to 1.
	 */
	private int QdState = 1;// 签到状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiandao);
		ivqiandao_left = (ImageView) findViewById(R.id.im_qiandao_left);
		tv_qiandao_guize = (TextView) findViewById(R.id.tv_qiandao_guize);
		iv_qiandao_11 = (ImageView) findViewById(R.id.iv_qiandao_11);
		tvqiandao = (TextView) findViewById(R.id.tvqiandao);
		tv_qiandaotianshu = (TextView) findViewById(R.id.tv_qiandaotianshu);
		// The streak text stays hidden until a reply reports is_sign "True".
		tv_qiandaotianshu.setVisibility(View.GONE);
		rl_qiandao = (RelativeLayout) findViewById(R.id.rl_qiandao);
		rl_qiandao.setBackgroundResource(R.drawable.qiandaobeijing);
		// 添加点击事件
		ivqiandao_left.setOnClickListener(new btnOnClickListener());
		tv_qiandao_guize.setOnClickListener(new btnOnClickListener());
		iv_qiandao_11.setOnClickListener(new btnOnClickListener());

		// The first request always runs in state 1, so opening the screen only checks the status.
		getDate();

	}

	/**
	 * 请求服务器数据
	 */
	private void getDate() {
		qianDaoTask = null;
		// A new task is built for every request, and true is passed as isShowDialog.
		qianDaoTask = new QianDaoTask(QiandaoActivity.this, true);
		qianDaoTask.execute();

	}

	/**
	 * 签到信息
	 */
	private String httpJson() {
		String httpResultString = null;
		// QdState picks both the endpoint and the HTTP verb. State 1 uses GET and state 2 uses
		// POST. Any other value sends nothing and returns null.
		if (QdState == 1) {// 判断签到状态，是否已签到

			userMap = null;
			// The map is rebuilt for each request and carries only the phone number.
			userMap = new HashMap<String, String>();

			userMap.put("phone", CommonUtil.getphone(QiandaoActivity.this));
			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					QiandaoActivity.this, userMap,
					"https://open.shop.example/api/user/signin");

			httpResultString = httpGetJsonData.mHttpGetData();
		} else if (QdState == 2) {
			userMap = null;
			userMap = new HashMap<String, String>();
			userMap.put("phone", CommonUtil.getphone(QiandaoActivity.this));
			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					QiandaoActivity.this, userMap,
					"https://open.shop.example/api/user/SignIn_NEW");
			httpResultString = httpGetJsonData.mHttpPostData();
		}
		System.out.println("王五   得到的json" + httpResultString);
		return httpResultString;
	}

	private class QianDaoTask extends LoadViewTask {

		public QianDaoTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {

			// The reply string from httpJson, or null, reaches onPostExecute as result.
			return httpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String httpResultsString = (String) result;
			// A null reply, from a failed request or an unknown state, leaves every view as it
			// was.
			if (httpResultsString != null) {
				System.out.println("王五        " + httpResultsString);
				try {
					JSONObject jsonObject = new JSONObject(httpResultsString);

					// The reply is parsed under the same QdState that chose the request, because
					// only this method changes it. When code is not "0000", nothing changes and
					// the state stays put.
					if (QdState == 1) {// 判断是否已签到
						if ("0000".equals(jsonObject.getString("code"))) {

							String mString = jsonObject.getString("data");

							JSONObject mJsonObject = new JSONObject(mString);
							// Only the exact strings "True" and "False" act. With "True", the
							// streak count is taken from sign_in, for example "5" shows 已连续签到5天,
							// and the button is disabled.
							if ("True".equals(mJsonObject.getString("is_sign"))) {// 已签到
								tv_qiandaotianshu.setText("已连续签到"
										+ mJsonObject.getString("sign_in") + "天");
								tv_qiandaotianshu.setVisibility(View.VISIBLE);
								tvqiandao.setText("已签到");
								iv_qiandao_11.setEnabled(false);
							} else if ("False".equals(mJsonObject
									.getString("is_sign"))) {// 未签到
								tv_qiandaotianshu.setVisibility(View.GONE);
								tvqiandao.setText("未签到");
								iv_qiandao_11.setEnabled(true);
								// From now on a tap on the sign-in image POSTs a sign-in instead
								// of asking again.
								QdState = 2;
							}

						}

					} else if (QdState == 2) {
						// get returns the raw JSON value, so the match holds only when code
						// arrives as the string "0000".
						if ("0000".equals(jsonObject.get("code"))) {
							String mString = jsonObject.getString("data");

							JSONObject mJsonObject = new JSONObject(mString);
							if ("True".equals(mJsonObject.get("is_sign"))) {// 签到
								tv_qiandaotianshu.setText("已连续签到"
										+ mJsonObject.getString("sign_in") + "天");
								tv_qiandaotianshu.setVisibility(View.VISIBLE);
								tvqiandao.setText("已签到");
								iv_qiandao_11.setEnabled(false);
								Toast.makeText(QiandaoActivity.this, "签到成功",
										Toast.LENGTH_SHORT).show();
							} else if ("False".equals(mJsonObject
									.getString("is_sign"))) {// 未签到
								// On failure the image is not disabled and QdState stays 2, so
								// another tap submits again.
								tv_qiandaotianshu.setVisibility(View.GONE);
								tvqiandao.setText("未签到");
								Toast.makeText(QiandaoActivity.this, "签到失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 给按钮添加点击事件
	 *
	 */
	class btnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The back arrow closes the screen, the rules text opens QiandaoguizeActivity, and the
			// sign-in image reruns getDate under the current QdState.
			switch (v.getId()) {
			case R.id.im_qiandao_left:
				// 销毁当前页面
				QiandaoActivity.this.finish();
				break;
			case R.id.tv_qiandao_guize:// 签到规则
				Intent intent = new Intent(QiandaoActivity.this,
						QiandaoguizeActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_qiandao_11:
				getDate();
				break;
			default:
				break;
			}

		}

	}
}
