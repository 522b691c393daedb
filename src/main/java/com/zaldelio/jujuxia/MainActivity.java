/*
 * A button fetches a store's hot-goods JSON on a background task and shows the raw "data" string.
 * Each click creates a LoginCheckLoadTask (a LoadViewTask that shows a dialog), whose
 * doInBackground calls httpJson. httpJson writes the data string into str and parses it into
 * Commodity objects whose old prices are printed. onPostExecute then shows str on the UI thread
 * and, when online, cancels and clears the task reference.
 */
package com.zaldelio.jujuxia;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.market.Commodity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private LoginCheckLoadTask loginCheckTask = null;
	 private String TAG = "MainActivity";
	 private TextView tv;
	 private String str;
	 private Commodity commodity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_cell);
	tv= (TextView) findViewById(R.id.main_tv);
	Button mBtn= (Button) findViewById(R.id.get_net_content);
	mBtn.setOnClickListener(mOnClickListener);
	
	}
private View.OnClickListener mOnClickListener=new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// Only the reference is dropped, so a task still running from an earlier click keeps
		// running.
		if (loginCheckTask != null) {
			loginCheckTask = null;
		}
		//启动获取网络数据线程
		if (loginCheckTask == null) {
			loginCheckTask = new LoginCheckLoadTask(MainActivity.this,true);
			loginCheckTask.execute();
		}
		
		
	}
};

	private void httpJson() {
		Map<String,String> userMap = new HashMap<String, String>();
		userMap.put("storeid", "1");
		// Store id "1" is sent as the only request parameter.
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap, "http://api.shop.example/api/store/hotgoods");
		String httpResultString = mGetJsonData.mHttpGetData();
		System.out.println("  返回内容  "+httpResultString);
	try {
		JSONObject mOneJsonObject = new JSONObject(httpResultString);
		System.out.println("   code  "+mOneJsonObject.getString("code") +"    msg  "+mOneJsonObject.getString("msg") +"    data  "+mOneJsonObject.getString("data") );
		// str is shown in onPostExecute, after this has run.
		str=mOneJsonObject.getString("data");
	
	
		// "data" must itself be a JSON array string. Only old_price is read from each element, and
		// a missing key throws JSONException, which ends parsing.
		JSONArray ja=new JSONArray(str);
		List<Commodity> commodities=new ArrayList<Commodity>();
		
		for (int i = 0; i < ja.length();i++){
			JSONObject jo= ja.getJSONObject(i);
			// Overwritten on each pass, so afterwards the field holds the last element.
			commodity=new Commodity();
			commodity.setOld_price(jo.getString("old_price"));
		commodities.add(commodity);
		}
		for(Commodity c:commodities){
		
			System.out.println("    datas      "+c.getOld_price());
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	}
	private class LoginCheckLoadTask extends LoadViewTask {
		
		public LoginCheckLoadTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			httpJson();
			
			return super.doInBackground(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			tv.setText(str);
			// During onPostExecute the framework still reports RUNNING, so LoadTaskCancle's check
			// passes and the reference is cleared.
			if (CommonUtil.getNetState(MainActivity.this)) {
				LoadTaskCancle();
			}
		}
		
	}
	/**
	 * Cancels only a running, not yet cancelled task, then drops the reference so the next click
	 * starts fresh.
	 */
	private void LoadTaskCancle() {
		if (loginCheckTask != null
				&& loginCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
			if (!loginCheckTask.isCancelled()) {
				loginCheckTask.cancel(true);
				loginCheckTask = null;
			}
		}
	}
}
