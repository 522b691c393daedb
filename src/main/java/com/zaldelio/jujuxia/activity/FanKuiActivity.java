/*
 * Collects free-text feedback and posts it to a feedback endpoint together with the user's phone
 * and store id. The save button checks the text, rebuilds userMap and starts MessageCheckLoadTask.
 * The task's background step calls httpJson, which reads userMap, and its post step parses the
 * JSON reply. A reply whose code is "0000" shows the sent toast and closes the screen. Any other
 * code, a null reply or malformed JSON leaves the screen open with no message.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class FanKuiActivity extends BaseActivity {
	private EditText ed;
	private TextView tvSave;
	/**
	 * Reference to the request in flight; onPostExecute clears it when the request is done.
	 */
	private MessageCheckLoadTask messageCheckLoadTask = null;
	/**
	 * Request parameters read by httpJson; replaced with a fresh map on each valid submit.
	 */
	private Map<String, String> userMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		tvSave = (TextView) findViewById(R.id.tv_fankui_save);
		ed = (EditText) findViewById(R.id.ed_fankui);
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// TextUtils.isEmpty does not trim, so only zero-length text is rejected and
				// whitespace-only feedback is still sent.
				if (TextUtils.isEmpty(ed.getText().toString())) {
					Toast.makeText(FanKuiActivity.this, R.string.neirongbuweikong, Toast.LENGTH_SHORT).show();
				} else {
					userMap = null;
					userMap = new HashMap<String, String>();
					userMap.put("phone", CommonUtil.getphone(FanKuiActivity.this));
					userMap.put("content", ed.getText().toString());
					// The store id is sent as the string form of CommonUtil.getStoreid, so a store
					// id of 7 is sent as "7".
					userMap.put("storeid", String.valueOf(CommonUtil.getStoreid(FanKuiActivity.this)));
					ExeLoadTask();
				}
			}
		});
	}

	// 调用http请求
	private void ExeLoadTask() {
		// The true flag is passed to LoadViewTask as isShowDialog.
		messageCheckLoadTask = new MessageCheckLoadTask(this, true);
		messageCheckLoadTask.execute();

	}

	private String httpJson() {
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.shop.example/api/store/feedback");
		// The raw response body is returned as is; onPostExecute treats a null body as no reply.
		String httpResultString = mGetJsonData.mHttpPostData();
		System.out.println("张三" + httpResultString);
		return httpResultString;
	}

	private class MessageCheckLoadTask extends LoadViewTask {
		public MessageCheckLoadTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		};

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
			messageCheckLoadTask = null;
			String httpResultString = (String) result;

			System.out.println("张三 " + httpResultString);
			if (httpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(httpResultString);
					String mCodeString = mResultJsonObject.getString("code");
					if ("0000".equals(mCodeString)) {
						String mDataString = mResultJsonObject.getString("data");
						// getString throws JSONException for a missing "data" key instead of
						// returning null, so that case ends in the catch block.
						if (mDataString != null) {
							Toast.makeText(FanKuiActivity.this, R.string.ninde_yijian_yifachu, Toast.LENGTH_SHORT).show();
							FanKuiActivity.this.finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
