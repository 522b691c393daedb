/*
 * Collects a shop application (name, phone, city, address), submits it in the background, and also
 * offers a share panel. A tap on the submit button checks the four fields in turn. If all are
 * filled and no request is pending, it builds userMap and starts SqKdTask, whose doInBackground
 * POSTs through httpJson. The sqKdTask field works as the pending flag: onPostExecute resets it to
 * null, which lets the user submit again. Code "0000" with data "True" shows a success toast and
 * closes the screen, and any other code shows the real-phone prompt.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.onekeyshare.OnekeyShare;
import com.zaldelio.jujuxia.onekeyshare.OnekeyShareTheme;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请开店
 */
public class SqKdActivity extends BaseActivity {

	private EditText edName, edAddress, edCity,edPhone;
	private Button btQd;
	/**
	 * Non-null only while a submission is running; the click handler refuses a new submit until
	 * onPostExecute sets it back to null.
	 */
	private SqKdTask sqKdTask;
	/**
	 * Rebuilt on each accepted submit and read by httpJson on the task's background thread.
	 */
	private Map<String, String> userMap;
	private TextView tvSqkd;
	private OnekeyShare share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shengqing_kaidian);
		edName = (EditText) findViewById(R.id.ed_sq_kd_name);
		edAddress = (EditText) findViewById(R.id.ed_sq_kd_address);
		edCity = (EditText) findViewById(R.id.ed_sq_kd_city);
		edPhone = (EditText) findViewById(R.id.ed_sq_kd_phone);
		btQd = (Button) findViewById(R.id.bt_sq_kd);
		btQd.setOnClickListener(clickLis);
		tvSqkd = (TextView) findViewById(R.id.tv_shenqing_kaidian_shar);
		// The SDK is set up before the OnekeyShare object is built and shown.
		ShareSDK.initSDK(this);
		share = new OnekeyShare();
		// 关闭sso授权
		share.disableSSOWhenAuthorize();

		// The share content is set once here, so every tap on the share view shows the same title,
		// text, links and image.
		share.setTitle("好邻居");
		share.setText("欢迎来到好邻居");
		share.setTitleUrl("http://www.store.example/");
		share.setImageUrl("http://www.store.example/images/logo.png");
		share.setSite("好邻居");
		share.setSiteUrl("http://www.store.example/");
		share.setTheme(OnekeyShareTheme.CLASSIC);

		tvSqkd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				share.show(SqKdActivity.this);
			}
		});
	}

	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Checks name, phone, city, then address; the first empty field gets its own toast and
			// nothing is sent.
			if (TextUtils.isEmpty(edName.getText().toString())) {
				Toast.makeText(SqKdActivity.this, R.string.qing_shuru_name,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(edPhone.getText().toString())) {
				Toast.makeText(SqKdActivity.this,
						R.string.qing_shuru_phone, Toast.LENGTH_SHORT).show();
			}
			else if(TextUtils.isEmpty(edCity.getText().toString())){
				Toast.makeText(SqKdActivity.this,
						R.string.qing_shuru_shengshi, Toast.LENGTH_SHORT).show();
			}
			else if(TextUtils.isEmpty(edAddress.getText().toString())){
				Toast.makeText(SqKdActivity.this,
						R.string.qing_shuru_address, Toast.LENGTH_SHORT).show();
			}
			else if (sqKdTask == null) {// 上一次提交的结果回来前不再提交
				userMap = new HashMap<String, String>();
				userMap.put("name", edName.getText().toString());
				userMap.put("phone", edPhone.getText().toString());
				userMap.put("city", edCity.getText().toString());
				userMap.put("address", edAddress.getText().toString());
				// Passes false for isShowDialog.
				sqKdTask = new SqKdTask(SqKdActivity.this, false);
				sqKdTask.execute();
			}
		}
	};

	private class SqKdTask extends LoadViewTask {

		public SqKdTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return httpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Reset before parsing, so a null result or a JSONException still allows another
			// submit.
			sqKdTask = null;
			String httpResultString = (String) result;
			System.out.println("李明   得到的json" + httpResultString);
			if (httpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(
							httpResultString);
					String mCodeString = mResultJsonObject.getString("code");
					if ("0000".equals(mCodeString)) {
						String mDataString = mResultJsonObject
								.getString("data");
						// Code "0000" with any data other than exactly "True" shows no message and
						// keeps the form open.
						if ("True".equals(mDataString)) {
							Toast.makeText(SqKdActivity.this,
									R.string.shenqing_message,
									Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {
						Toast.makeText(SqKdActivity.this,
								R.string.qing_shuru_real_phone,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called from doInBackground, so the POST runs off the UI thread. It returns the raw body, or
	 * whatever mHttpPostData returns on failure, for onPostExecute to parse.
	 */
	private String httpJson() {
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://open.store.example/api/store/applyshop");
		String httpResultString = mGetJsonData.mHttpPostData();
		System.out.println("李明   得到的json" + httpResultString);
		// 通过Post方法获取json字符串
		return httpResultString;
	}
}
