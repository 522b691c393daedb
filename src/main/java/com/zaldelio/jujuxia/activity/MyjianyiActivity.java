/*
 * Android screen that sends a typed message, with the user's phone and store id, to a feedback
 * endpoint and closes itself when the server accepts it. A submit click checks the text, fills
 * userMap and starts JianYiTask. The task's doInBackground calls httpJson, which posts userMap off
 * the UI thread, and onPostExecute parses the reply on the UI thread. userMap is the state the
 * click and the background post share, so it must be filled before the task starts.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class MyjianyiActivity extends BaseActivity {
	private ImageView ivjianyi_left;// 返回
	private TextView tvjianyi_right;// 历史意见
	private Button btJianyi;// 提交意见
	private EditText ed;
	private JianYiTask jianYiTask = null;
	/**
	 * Rebuilt on every valid submit click, so each post carries only the current text and ids.
	 */
	private Map<String, String> userMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjianyi);
		ivjianyi_left = (ImageView) findViewById(R.id.im_jianyi_left);
		tvjianyi_right = (TextView) findViewById(R.id.im_jianyi_right);
		btJianyi = (Button) findViewById(R.id.bt_jianyi_tijiao);
		ed = (EditText) findViewById(R.id.ed_jianyi);
		// Both listened views share one listener, which tells them apart by view id in the switch
		// below.
		tvjianyi_right.setOnClickListener(clickLis);
		btJianyi.setOnClickListener(clickLis);

	}

	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.im_jianyi_right:// 历史意见
				intent = new Intent(MyjianyiActivity.this, WodejianyiActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_jianyi_tijiao:// 提交意见
				String edText = ed.getText().toString();
				// Only an empty field is rejected; text of just spaces still passes and is posted.
				if (TextUtils.isEmpty(edText)) {
					Toast.makeText(MyjianyiActivity.this, R.string.content_bunengwei_kong, Toast.LENGTH_SHORT).show();
				} else {
					userMap = null;
					userMap = new HashMap<String, String>();

					userMap.put("phone", CommonUtil.getphone(MyjianyiActivity.this));
					userMap.put("content", ed.getText().toString());
					// String.valueOf is needed because every value in userMap is a String.
					userMap.put("storeid", String.valueOf(CommonUtil.getStoreid(MyjianyiActivity.this)));

					ExeLoadTask();
				}
				break;
			}
		}
	};

	private void ExeLoadTask() {
		jianYiTask = new JianYiTask(MyjianyiActivity.this, true);
		jianYiTask.execute();
	}

	// 提交意见接口
	private String httpJson() {
		// The string returned here, possibly null, becomes result in onPostExecute.
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.shop.example/api/store/feedback");
		String httpResultString = mGetJsonData.mHttpPostData();
		Log.i("dfwegwgwgwg", "fqefgwegwegweg" + httpResultString);
		return httpResultString;
	}

	/**
	 * Posts userMap in the background, with a dialog when isShowDialog is true, and closes the
	 * screen once the server has accepted it.
	 */
	private class JianYiTask extends LoadViewTask {
		public JianYiTask(Context context, boolean isShowDialog) {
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
			// The confirmation toast and finish() run only on success below; null or a failure
			// code keeps the screen and its text.
			jianYiTask = null;
			String httpResultString = (String) result;
			System.out.println("李明 " + httpResultString);
			if (httpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(httpResultString);
					// Success is the text code "0000"; a reply without a code key throws
					// JSONException, which is caught below, so the screen stays open. Example:
					// {"code":"0000","data":{"sname":"x"}} shows the toast and closes the screen.
					if ("0000".equals(mResultJsonObject.getString("code"))) {// 成功才走这里
						String mDataString = mResultJsonObject.getString("data");
						if (mDataString != null) {
							// A data value that is not JSON object text throws here, which skips
							// both the toast and finish().
							JSONObject mContentJsonObject = new JSONObject(mDataString);
							Toast.makeText(MyjianyiActivity.this, R.string.ninde_yijian_yifachu, Toast.LENGTH_SHORT).show();
							MyjianyiActivity.this.finish();
							// This runs after finish(); a missing sname only hits the catch below,
							// after the screen has already closed.
							Log.i("ssasasas", "afaffqf==fqfqfqfqw" + mContentJsonObject.getString("sname"));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
