/*
 * Shows and edits the logged-in user's delivery address through one background task that runs in
 * two modes, chosen by the mString field. On create it fills the community label from CommonUtil,
 * then runs the task in mode "1": httpJson sends a GET with the user's phone, and onPostExecute
 * fills the three fields and stores them through the CommonUtil setters. Tapping save checks the
 * fields, builds userMap from them, and reruns the task in mode "2", which sends a POST. When that
 * response's data is "True", the screen stores the typed values, shows a toast and finishes. Both
 * httpJson and onPostExecute read mString, so it must be set before ExeLoadTask starts a task.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class ShouHuoAddressActivity extends BaseActivity {

	private TextView tvSave;
	private EditText edSname, edSaddress, edSphone;
	/**
	 * Shows the value from CommonUtil.getName; the user does not edit it here.
	 */
	private TextView tvXq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouhuo_address);
		tvSave = (TextView) findViewById(R.id.tv_shouhuo_address_save);
		edSname = (EditText) findViewById(R.id.ed_shouhuo_address_name);
		edSaddress = (EditText) findViewById(R.id.ed_shouhuo_address);
		edSphone = (EditText) findViewById(R.id.ed_shouhuo_address_phone);
		tvXq = (TextView) findViewById(R.id.tv_shouhuo_address_xiaoqu);
		tvXq.setText(CommonUtil.getName(this));
		ExeLoadTask();
		tvSave.setOnClickListener(clickLis);
	}

	// "1": 加载已有地址, "2": 保存地址
	private String mString = "1";
	/**
	 * Reacts only to the save view's id. It checks name, then phone, then address, and the first
	 * empty field gets a toast and stops the save.
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_shouhuo_address_save:
				// Once switched, the mode stays "2" for the rest of this activity's life, because
				// nothing sets it back to "1".
				mString = "2";
				if (TextUtils.isEmpty(edSname.getText().toString())) {
					Toast.makeText(getApplicationContext(),
							R.string.qing_shuru_sname, Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(edSphone.getText().toString())) {
					Toast.makeText(getApplicationContext(),
							R.string.qing_shuru_sphone, Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(edSaddress.getText().toString())) {
					Toast.makeText(getApplicationContext(),
							R.string.qing_shuru_saddress, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Replaces the map built by the load request, which held only the phone, with
					// the full set of fields the POST needs.
					userMap = null;
					userMap = new HashMap<String, String>();
					userMap.put("sname", edSname.getText().toString());
					userMap.put("sphone", edSphone.getText().toString());
					userMap.put("saddress", edSaddress.getText().toString());
					userMap.put("phone",BaseApp.user.getPhone());
					ExeLoadTask();

				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Written on the UI thread before a task starts and read by httpJson on the task's background
	 * thread.
	 */
	private Map<String, String> userMap = null;

	/**
	 * An AsyncTask instance can execute only once, so each load or save builds a new task; true is
	 * passed as isShowDialog.
	 */
	private void ExeLoadTask() {
		messageCheckLoadTask = new MessageCheckLoadTask(this, true);
		messageCheckLoadTask.execute();
	}

	private class MessageCheckLoadTask extends LoadViewTask {

		public MessageCheckLoadTask(Context context, boolean isShowDialog) {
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
			// Clears the reference first, so every later path, including a parse failure, leaves
			// no stale task behind.
			messageCheckLoadTask = null;
			String httpResultString = (String) result;
			System.out.println("李明   得到的json" + httpResultString);
			// A null result leaves the fields and the stored values unchanged, and the user sees
			// no message.
			if (httpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(
							httpResultString);
					if ("1".equals(mString)) {
						String mCodeString = mResultJsonObject.getString("code");
						// In load mode, only code "0000" fills the screen. getString returns the
						// nested object's JSON text whether the server sends data as a string or
						// as an object, which is why it is parsed again below.
						if ("0000".equals(mCodeString)) {
							String mDataString = mResultJsonObject
									.getString("data");
							if (mDataString != null) {
								JSONObject mContentJsonObject = new JSONObject(
										mDataString);
								edSaddress.setText(mContentJsonObject
										.getString("saddress"));
								edSname.setText(mContentJsonObject
										.getString("sname"));
								edSphone.setText(mContentJsonObject
										.getString("sphone"));
								// Stores the server's copy of the address, not the field text,
								// which the user could edit later.
								CommonUtil.setSaddress(ShouHuoAddressActivity.this, mContentJsonObject
										.getString("saddress"));
								CommonUtil.setSname(ShouHuoAddressActivity.this, mContentJsonObject
										.getString("sname"));
								CommonUtil.setSphone(ShouHuoAddressActivity.this, mContentJsonObject
										.getString("sphone"));
								Log.i("ssasasas", "afaffqf=="+"fqfqfqfqw"+mContentJsonObject
										.getString("sname") );
							}
						}
					} else if ("2".equals(mString)) {
						// Save mode does not check "code". Only a data value of exactly "True"
						// (case-sensitive) counts as success; any other value leaves the screen
						// open with no message.
						String mDataString = mResultJsonObject
								.getString("data");

						if ("True".equals(mDataString)) {
							System.out.println("李明              " + mDataString);
							// On success, the field text is stored rather than anything echoed
							// back by the server.
							CommonUtil.setSaddress(ShouHuoAddressActivity.this,
									edSaddress.getText().toString());
							CommonUtil.setSname(ShouHuoAddressActivity.this,
									edSname.getText().toString());
							CommonUtil.setSphone(ShouHuoAddressActivity.this,
									edSphone.getText().toString());
							Toast.makeText(getApplicationContext(),
									R.string.address_baocun, Toast.LENGTH_SHORT)
									.show();
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private MessageCheckLoadTask messageCheckLoadTask = null;

	/**
	 * Runs on the task's background thread. Mode "2" POSTs the userMap built in the click handler,
	 * mode "1" rebuilds userMap and GETs, and any other mode returns null.
	 */
	private String httpJson() {
		String httpResultString = null;

		if ("2".equals(mString)) {
			HttpGetJsonData mGetJsonData = new HttpGetJsonData(
					ShouHuoAddressActivity.this, userMap,
					"https://open.store.example/api/user/addshippingaddress");
			httpResultString = mGetJsonData.mHttpPostData();
			System.out.println("djkbgkwbekg      " + httpResultString);
			System.out.println("djkbgkwbekg      " + httpResultString);
			System.out.println("djkbgkwbekg      " + httpResultString);
			System.out.println("djkbgkwbekg      " + httpResultString);
		} else if ("1".equals(mString)) {
			// In load mode the map is rebuilt with only the phone key, so the request carries
			// nothing else.
			userMap = new HashMap<String, String>();
			userMap.put("phone", BaseApp.user.getPhone());
			Log.i("hehe", "fffffffffffff"+ BaseApp.user.getPhone());
			Log.i("hehe", "fffffffffffff"+ BaseApp.user.getPhone());
			Log.i("hehe", "fffffffffffff"+ BaseApp.user.getPhone());
			Log.i("hehe", "fffffffffffff"+ BaseApp.user.getPhone());
			Log.i("hehe", "fffffffffffff"+ BaseApp.user.getPhone());
			Log.i("hehe", "fffffffffffff"+ BaseApp.user.getPhone());
		Log.i("fafaqfwqfqwqfqwf", "ffqfgqywetyqfyuqyq"+ BaseApp.user.getPhone());
			HttpGetJsonData mGetJsonData = new HttpGetJsonData(
					ShouHuoAddressActivity.this, userMap,
					"https://open.store.example/api/user/shippingaddress");
			httpResultString = mGetJsonData.mHttpGetData();
			System.out.println("李明   得到的json" + httpResultString);
		}
		return httpResultString;
	}
}
