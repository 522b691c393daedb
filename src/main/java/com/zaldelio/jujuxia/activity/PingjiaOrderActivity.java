/*
 * Lets the user rate an order on service and delivery speed and submit a written review. Each
 * rating bar's listener turns the star count into a text label and a score, stored in service or
 * speed. Pressing the button starts PingJiaTask. Its background step posts these scores along with
 * the review text, the order number from the launching Intent and the phone number from
 * CommonUtil, and its post step closes the screen when the server reports success. Result code 20
 * is set before anything else, so the caller receives it whichever way this screen closes.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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

public class PingjiaOrderActivity extends BaseActivity{
	private RatingBar rbFw;
	private RatingBar rbPs;
	private TextView tvFw;
	private TextView tvPs;
	private EditText edContent;
	private Button btQd;
	private Map<String, String> userMap;
	private PingJiaTask pingJiaTask;
	/**
	 * Scores on a 0–100 scale at 20 per whole star; both stay 0 if the user never touches a bar.
	 */
	private int service,speed;
	private String order_no; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia_order);
		tvPs = (TextView) findViewById(R.id.tv_peisong_pinjia);
		tvFw = (TextView) findViewById(R.id.tv_fuwu_pinjia);
		rbPs = (RatingBar) findViewById(R.id.bar_peisong_sudu);
		rbFw = (RatingBar) findViewById(R.id.bar_wufu_taidu);
		btQd = (Button) findViewById(R.id.bt_pingjia_order);
		edContent = (EditText) findViewById(R.id.ed_pingjia_content);
		// Five stars per bar, so a whole-star score runs from 20 to 100.
		rbFw.setMax(5);
		rbPs.setMax(5);
		Intent intent = getIntent();
		// Read from the "order_no" extra and sent as "orderno" in the submission.
		order_no = intent.getStringExtra("order_no");
		System.out.println("order_no===="+order_no);
		

		setResult(20);
		rbFw.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The label uses the star count cut down to an int, but the score uses the raw
				// rating: 3.5 stars shows "一般" yet scores (int)(20 * 3.5) = 70. Below one star no
				// branch matches, so the label and score keep their previous values.
				if ((int) rating == 1) {
					tvFw.setText("很差");
					service = (int) (20 * rating );
				} else if ((int) rating == 2) {
					tvFw.setText("较差");
					service = (int) (20 * rating );
				} else if ((int) rating == 3) {
					tvFw.setText("一般");
					service = (int) (20 * rating );
				} else if ((int) rating == 4) {
					tvFw.setText("较好");
					service = (int) (20 * rating );
				} else if ((int) rating == 5) {
					tvFw.setText("很好");
					service = (int) (20 * rating );
				}
				
			}
		});
		rbPs.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Same mapping as the service bar, writing the label to tvPs and the score to
				// speed.
				if ((int) rating == 1) {
					tvPs.setText("很差");
					speed = (int) (20 * rating);
				} else if ((int) rating == 2) {
					tvPs.setText("较差");
					speed = (int) (20 * rating);
				} else if ((int) rating == 3) {
					tvPs.setText("一般");
					speed = (int) (20 * rating );
				} else if ((int) rating == 4) {
					tvPs.setText("较好");
					speed = (int) (20 * rating );
				} else if ((int) rating == 5) {
					tvPs.setText("很好");
					speed = (int) (20 * rating );
				}
			}
		});
		btQd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExeLoadTask();
			}
		});
	}
	private void ExeLoadTask() {
		// Passing true asks LoadViewTask to show its dialog while the submission runs.
		pingJiaTask = new PingJiaTask(this, true);
		pingJiaTask.execute();
	}
	private class PingJiaTask extends LoadViewTask {

		public PingJiaTask(Context context, boolean isShowDialog) {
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
			pingJiaTask = null;
			String httpResultString = (String) result;
			System.out.println("张三              +"+httpResultString);
			
			// A null response, a code other than "0000" or data other than "True" leaves the
			// screen open with no message; malformed JSON only prints a stack trace.
			if (httpResultString != null) {
				JSONObject mResultJsonObject;
				try {
					mResultJsonObject = new JSONObject(httpResultString);
					if ("0000".equals(mResultJsonObject.getString("code"))) {
						if ("True".equals(mResultJsonObject.getString("data"))) {
							Toast.makeText(PingjiaOrderActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
							// Closing here returns the result code 20 set in onCreate.
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	/**
	 * Builds the request body at the moment of submission, so it reads the current review text and
	 * the latest scores; it is called from doInBackground, off the UI thread.
	 */
	private String httpJson() {
		userMap = null;
		userMap = new HashMap<String, String>();
		userMap.put("orderno", order_no);
		System.out.println("order_no"+order_no);
		userMap.put("phone", CommonUtil.getphone(PingjiaOrderActivity.this));
		userMap.put("content",edContent.getText().toString());
		userMap.put("speed", speed+"");
		userMap.put("service", service+"");
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(
				this, userMap, "https://api.shop.example/api/user/assess");
		// Sent as a POST, unlike the review list, which is fetched with mHttpGetData.
		String httpResultString = mGetJsonData.mHttpPostData();
		Log.i("dfwegwgwgwg", "fqefgwegwegweg" + httpResultString);
		return httpResultString;
	}

	int num = 20;
}
