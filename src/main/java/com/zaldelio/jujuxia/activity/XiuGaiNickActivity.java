/*
 * Lets the user change their nickname. The field is prefilled from BaseApp.user, and a TextWatcher
 * enables the submit button only for a non-empty name that differs from the current one. A click
 * fills the shared userMap with nickname and phone on the UI thread, then starts a
 * MessageCheckLoadTask whose background step POSTs that map. On a "0000" reply carrying non-empty
 * data, the returned name is stored in BaseApp.user and through CommonUtil, result 20 is set and
 * the screen closes.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * 修改昵称
 * @ClassName: XiuGaiNickActivity
 */
public class XiuGaiNickActivity extends BaseActivity{
	private EditText edNick;
	private Button btUpdate;
	private Map<String, String> userMap = null;
	private MessageCheckLoadTask messageCheckLoadTask = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugai_nick);
		edNick=(EditText) findViewById(R.id.ed_xiugai_nick);
		btUpdate=(Button) findViewById(R.id.bt_xiugai_nick);
		btUpdate.setOnClickListener(clickLis);
		// The text is set before the watcher is attached, so prefilling does not run it. The
		// button keeps whatever state the layout gives it until the first edit.
		edNick.setText(BaseApp.user.getNickname());
		
		edNick.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// For example, with the current nickname "abc", typing "abcd" enables the button,
			// while "abc" or an empty field disables it.
			if (TextUtils.isEmpty(edNick.getText().toString())||edNick.getText().toString().equals(BaseApp.user.getNickname())) {
				btUpdate.setEnabled(false);
			}else {
				btUpdate.setEnabled(true);
			}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}
	
	private View.OnClickListener clickLis=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// 昵称
			userMap=null;
			// userMap must be filled here before ExeLoadTask, because httpJson reads it later on
			// the background thread.
			userMap = new HashMap<String, String>();
			userMap.put("nickname", edNick.getText().toString()+"");
			userMap.put("phone", BaseApp.user.getPhone());
			ExeLoadTask();
		}
	};
	
	/**
	 * 任务开始执行
	 */
	private void ExeLoadTask(){
		// A new task is created for each click, shown with its loading dialog.
		messageCheckLoadTask = new MessageCheckLoadTask(XiuGaiNickActivity.this,true);				
		messageCheckLoadTask.execute();
	}
	
	
	/**
	 * Runs inside doInBackground and sends whatever userMap held when the task started.
	 */
	private String httpJson(){
		HttpGetJsonData mGetJsonData=new HttpGetJsonData(this,userMap,"https://open.shop-api.example/api/user/setnickname");
		String httpResultString=mGetJsonData.mHttpPostData();
		System.out.println("test   返回内容  " + httpResultString);
		return httpResultString;
	}
	
	private class MessageCheckLoadTask extends LoadViewTask{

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
			// 更新任务执行完置为null
			messageCheckLoadTask = null;
			String httpResultString=(String) result;
			System.out.println("李明   得到的json"+httpResultString);
			// 返回的json 字符串
			if (httpResultString!=null) {
				JSONObject mResultJsonObject;
				try {
					mResultJsonObject = new JSONObject(httpResultString);
					String mCodeString=mResultJsonObject.getString("code");
					// A code other than "0000", or empty data, leaves the screen open with no
					// message. The toast below appears only when the JSON cannot be parsed.
					if ("0000".equals(mCodeString)) {
						String mDataString=mResultJsonObject.getString("data");
						if (mDataString!=null&&!"".equals(mDataString)) {
							// The nickname saved is the value in the server's "data" field, not
							// the text typed into the field.
							BaseApp.user.setNickname(mDataString);
							
							CommonUtil.setnickname(getApplicationContext(), mDataString);
							Log.i("huihuihuihuihui", "sadad==ffqffq"+CommonUtil.getnickname(getApplicationContext()));
							// Result code 20 lets the caller know the nickname changed.
							setResult(20);
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(XiuGaiNickActivity.this, R.string.tijiao_shibai, Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		
	}

}
