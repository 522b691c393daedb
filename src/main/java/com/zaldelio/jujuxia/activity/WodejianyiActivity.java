/*
 * Loads and lists the feedback that the current store and phone number have submitted. onCreate
 * starts a MyJianyiTask, a LoadViewTask created with its dialog flag set. Its doInBackground calls
 * httpJson to GET the feedback endpoint. onPostExecute parses the reply into Suggest objects and
 * binds them to a SuggestAdapter.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.SuggestAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.entity.Suggest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的建议
 * @ClassName: WodejianyiActivity
 */
public class WodejianyiActivity extends BaseActivity{
	private ListView lv;
	private ImageView ivwodejianyi;
	private Map<String, String> userMap = null;
	/**
	 * Holds the running task and is cleared in onPostExecute once the request has finished.
	 */
	private MyJianyiTask myJianyiTask;
	private List<Suggest> suggests;
	private SuggestAdapter suggestAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodejianyi);
		lv=(ListView) findViewById(R.id.lv_my_jianyi);
		ExeLoadTask();
		
	}
	
	/**
	 * 任务开始执行
	 */
	private void ExeLoadTask(){
		myJianyiTask = new MyJianyiTask(WodejianyiActivity.this,true);
		myJianyiTask.execute();
	}
	
	
	/**
	 * Called from doInBackground, so it runs off the UI thread. It rebuilds userMap on each call
	 * with storeid and phone and returns the raw reply string.
	 */
	private String httpJson(){
		userMap=null;
		userMap = new HashMap<String, String>();
		userMap.put("storeid", String.valueOf(CommonUtil.getStoreid(this)));
		userMap.put("phone", CommonUtil.getphone(this));
		HttpGetJsonData mGetJsonData=new HttpGetJsonData(this,userMap,"https://open.shop-api.example/api/store/feedback");
		String httpResultString=mGetJsonData.mHttpGetData();
		System.out.println("李明   得到的json"+httpResultString);
		return httpResultString;
	}
	
	private class MyJianyiTask extends LoadViewTask{

		
		
		public MyJianyiTask(Context context, boolean isShowDialog) {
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
			myJianyiTask = null;
			// 返回的json 字符串
			String httpResultString=(String) result;
			System.out.println("李明   得到的json"+httpResultString);
			// A null reply leaves the list empty and shows no message.
			if (httpResultString!=null) {
				JSONObject mResultJsonObject;
				try {
					mResultJsonObject = new JSONObject(httpResultString);
					Log.i("ssasasas", "afaffqf==fqfqfqfqw"+mResultJsonObject);
					String mCodeString=mResultJsonObject.getString("code");
					// Only code "0000" counts as success. Any other code leaves the list unset
					// without telling the user.
					if ("0000".equals(mCodeString)) {
						
						JSONArray ja=mResultJsonObject.getJSONArray("data");
						suggests=new ArrayList<Suggest>();
						// Every element must have both "content" and "date". A missing key throws,
						// and because the adapter is set only after the loop, no rows appear at
						// all.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jsonObject=ja.getJSONObject(i);
							Suggest suggest=new Suggest();
							suggest.setContent(jsonObject.getString("content"));
							suggest.setDate(jsonObject.getString("date"));
							
							suggests.add(suggest);
						}
						suggestAdapter=new SuggestAdapter(WodejianyiActivity.this, suggests);
						lv.setAdapter(suggestAdapter);
						
					}
				} catch (JSONException e) {
					// A parse failure is only printed, so the screen stays blank.
					e.printStackTrace();
				}
			}
		}
		
	}

}
