/*
 * Drives a phone-number login: one button asks the server to send a verification code, another
 * submits phone and code, and both requests share a single background task. The field
 * mIsGetYanZheng, set to "1" or "2" by the click handler before the task starts, decides both
 * which URL httpJson posts to and how onPostExecute reads the reply. A successful code request
 * starts a sixty-second countdown that keeps the code button disabled. A successful login stores
 * the returned profile and IM token through CommonUtil, connects the IM client on a separate
 * thread and opens the home page. An SMS receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.zaldelio.jujuxia.my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.listener.MessageListener;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements MessageListener {
	/**
	 * Static, so these fields refer to the views of the most recently created instance and can be
	 * read without a reference to the activity.
	 */
	public static EditText mYanZhengmaEtt = null;
	public static EditText mPhoneEdit;
	private String mPhoneString = null;
	private CheckBox cb;
	private MessageCheckLoadTask messageCheckLoadTask = null;
	/**
	 * Request parameters; a fresh map is built on every accepted click so that keys from an
	 * earlier login, such as code and push, are not sent along with a later code request.
	 */
	private Map<String, String> userMap = null;
	/**
	 * Request mode: "1" asks for a code, "2" logs in; it stays null until a button has been
	 * clicked.
	 */
	private String mIsGetYanZheng = null;
	private ImageView imgR;
	private TextView tvGz;
	private IMManager imManager;
	private DBManager dbManager;
	private SMSBroadcastReceiver receive;
	private Button checking;
	private TimeCount time;
	private Button mCommitBtn;
	/**
	 * Only message 0x78 is handled; it is posted from the IM login callback and just logs a line.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x78:
				System.out.println("登陆走了这里");
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The IM client is initialised here, before UCSManager.connect is called after a
		// successful login.
		UCSManager.init(this);
		checking = (Button) findViewById(R.id.tv_login_huoqu_yanzheng);
		mCommitBtn = (Button) findViewById(R.id.bt_login);
		mYanZhengmaEtt = (EditText) findViewById(R.id.ed_login_yanzheng);
		mPhoneEdit = (EditText) findViewById(R.id.ed_login_phone);
		imgR = (ImageView) findViewById(R.id.im_login_left);
		cb = (CheckBox) findViewById(R.id.cb_login_guize);
		tvGz = (TextView) findViewById(R.id.tv_login_guize);
		// Result code 7 is set up front, so it is what the caller receives whenever this screen
		// finishes, whether after login, back or fanhui.
		setResult(7);
		imManager = IMManager.getInstance(this);
		imManager.setSendMsgListener(this);
		dbManager = new DBManager(this);
		checking.setOnClickListener(mOnClickListener);
		mCommitBtn.setOnClickListener(mOnClickListener);
		tvGz.setOnClickListener(mOnClickListener);
		// 60000 ms in total with a 1000 ms tick, so the code button counts down for one minute
		// before it is enabled again.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		receive = new SMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// Highest priority, so this receiver is offered SMS_RECEIVED broadcasts ahead of
		// lower-priority receivers.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(receive, filter);
	}

	/**
	 * 启动请求服务器的任务
	 */
	private void ExeLoadTask() {
		// A new task object is made for every request; onPostExecute sets the field back to null
		// once the reply arrives.
		messageCheckLoadTask = new MessageCheckLoadTask(this, true);
		messageCheckLoadTask.execute();
	}

	// 点击按钮触发事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Intent intent;
			switch (v.getId()) {
			case R.id.im_login_left:
				intent = new Intent(LoginActivity.this,
						com.zaldelio.jujuxia.HomePageActivity.class);
				// CLEAR_TOP finishes any activities above an existing home page in the back stack
				// instead of stacking another copy of it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.tv_login_guize:
				intent = new Intent(LoginActivity.this,
						UserAgreementActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_login_huoqu_yanzheng:

				// Spaces are stripped before the checks, so "138 0013 8000" passes as 11
				// characters; only the length is checked, not whether the characters are digits.
				mPhoneString = mPhoneEdit.getText().toString().replace(" ", "");
				if (mPhoneString.length() == 0) {
					Toast.makeText(
							LoginActivity.this,
							LoginActivity.this.getResources().getString(
									R.string.hint_phone1), Toast.LENGTH_SHORT)
							.show();
				} else if (mPhoneString.length() != 11) {
					Toast.makeText(
							LoginActivity.this,
							LoginActivity.this.getResources().getString(
									R.string.hint_phone2), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Must be set before ExeLoadTask so that httpJson chooses the send-code URL
					// and onPostExecute starts the countdown on success.
					mIsGetYanZheng = "1";
					userMap = null;
					userMap = new HashMap<String, String>();

					userMap.put("phone", mPhoneString);
					ExeLoadTask();
				}
				break;
			case R.id.bt_login:
				// Set before validation, so a rejected attempt still leaves the mode at login.
				mIsGetYanZheng = "2";
				mPhoneString = mPhoneEdit.getText().toString().replace(" ", "");
				if (mPhoneString.length() == 0) {
					Toast.makeText(
							LoginActivity.this,
							LoginActivity.this.getResources().getString(
									R.string.hint_phone1), Toast.LENGTH_SHORT)
							.show();
				} else if (mPhoneString.length() != 11) {
					Toast.makeText(
							LoginActivity.this,
							LoginActivity.this.getResources().getString(
									R.string.hint_phone2), Toast.LENGTH_SHORT)
							.show();
				} else {
					String mCaptchaString = mYanZhengmaEtt.getText().toString()
							.replace(" ", "");

					// The code must be exactly 4 characters once spaces are removed.
					if (mCaptchaString.length() == 0) {
						Toast.makeText(
								LoginActivity.this,
								LoginActivity.this.getResources().getString(
										R.string.hint_yzm1), Toast.LENGTH_SHORT)
								.show();
					} else if (mCaptchaString.length() != 4) {
						Toast.makeText(
								LoginActivity.this,
								LoginActivity.this.getResources().getString(
										R.string.hint_yzm2), Toast.LENGTH_SHORT)
								.show();
					} else {
						userMap = null;
						userMap = new HashMap<String, String>();

						userMap.put("phone", mPhoneString);
						userMap.put("code", mCaptchaString);
						// The client id is sent with "Android" in front of it, so an id of
						// "abc123" becomes "Androidabc123".
						userMap.put("push", "Android"
								+ CommonUtil.getClientid(LoginActivity.this));
						// The agreement box gates only login; requesting a code works without it
						// being ticked.
						if (cb.isChecked())
						{
							ExeLoadTask();
						}else
						{
								Toast.makeText(LoginActivity.this, R.string.qingxiantongyi, Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
		}

	};

	/**
	 * 
	 * 请求服务器的异步任务（获取验证码或登录）
	 * 
	 */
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
			messageCheckLoadTask = null;
			// A null result means no reply text came back; the block below is skipped and the user
			// gets no message.
			String httpResultString = (String) result;
			
				System.out.println("Dev   得到的json" + (httpResultString != null));
				if (httpResultString != null) {
					try {
						JSONObject mResultJsonObject = new JSONObject(
								httpResultString);

						// 获取验证码成功则开始倒计时
						if ("1".equals(mIsGetYanZheng)) {

							// Only "0000" counts as success; any other code leaves the button
							// clickable and shows nothing.
							if ("0000"
									.equals(mResultJsonObject.getString("code"))) {
								startTimeCount();
							}
							// 登录成功且含有data，则保存用户信息并跳转至首页
						} else if ("2".equals(mIsGetYanZheng)) {
							// data is read before code is checked, so a reply without a data key
							// throws JSONException even for an error code and ends in the catch
							// below.
							String mDataString = mResultJsonObject
									.getString("data");
							if (("0000".equals(mResultJsonObject
									.getString("code")))) {
								if ((mDataString != null)
										&& (!"".equals(mDataString))) {

									// data and its IM member both arrive as JSON text inside
									// strings, so each is parsed again; a missing key among id,
									// nickname, phone, sex, photo or IM stops the rest, leaving
									// the values saved before it in place.
									final JSONObject mContentJsonObject = new JSONObject(
											mDataString);
									CommonUtil.setID(LoginActivity.this,
											mContentJsonObject.getString("id"));
									CommonUtil
											.setnickname(
													LoginActivity.this,
													mContentJsonObject
															.getString("nickname"));
									CommonUtil
											.setphone(
													LoginActivity.this,
													mContentJsonObject
															.getString("phone"));
									CommonUtil
											.setSex(LoginActivity.this,
													mContentJsonObject
															.getString("sex"));
									CommonUtil
											.setphoto(
													LoginActivity.this,
													mContentJsonObject
															.getString("photo"));
									JSONObject object = new JSONObject(
											mContentJsonObject.getString("IM"));
									CommonUtil.setLoginToken(LoginActivity.this,
											object.getString("loginToken"));
									
									final String token=object.getString("loginToken");
									
									
									System.out.println("Dev loginToken received");
									System.out.println("Dev loginToken received");
									System.out.println("Dev loginToken received");
									System.out.println("Dev loginToken received");
									
									// The connect call runs on a new thread and reports through
									// the listener; reason 300107 is treated as the connected case
									// and posts 0x78 to handler.
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											UCSManager.connect(
													token,
													new ILoginListener() {
														@Override
														public void onLogin(
																UcsReason reason) {
															if (reason.getReason() == 300107) {
																Message msg = new Message();
																msg.what = 0x78;
																handler.sendMessage(msg);
																

																// 连接成功
																if (!TextUtils.isEmpty(CommonUtil
																		.getphone(LoginActivity.this))) {
																	TextUtils.isEmpty(CommonUtil.getDzPhone(LoginActivity.this));
																}
															}
														}
													});
										}
									}).start();	
									// The home page opens right away, without waiting for the IM
									// connection started above; the tag extra is set to "home".
									final Intent intent = new Intent(
											LoginActivity.this,
											com.zaldelio.jujuxia.HomePageActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("tag", "home");
									startActivity(intent);
								}
							}
						}
					} catch (JSONException e) {
						// JSON errors are only printed, so the user stays on this screen with no
						// message.
						e.printStackTrace();
					}
				}
			
		}

	}

	private void startTimeCount() {
		time.start();// 开始计时
	}

	/**
	 * 根据操作类型向服务器提交请求
	 */
	private String httpJson() {
		HttpGetJsonData mGetJsonData = null;
		// mIsGetYanZheng must be "1" or "2" here; httpJson is called only from doInBackground,
		// after a click has set the mode.
		if ("1".equals(mIsGetYanZheng)) {
			mGetJsonData = new HttpGetJsonData(this, userMap,
					"https://api.market.example/api/user/sendcode");
			System.out.println("Dev 验证的");
		} else {
			if ("2".equals(mIsGetYanZheng)) {
				mGetJsonData = new HttpGetJsonData(this, userMap,
						"https://api.market.example/api/user/logincheck");
				System.out.println("Dev 登录的");
			}
		}

		// The reply text, or null, becomes the task result that onPostExecute reads.
		String httpResultString = mGetJsonData.mHttpPostData();
		System.out.println("httpResultString   返回内容  " + (httpResultString != null));
		return httpResultString;
		
	}

	/**
	 * 
	 * 计时器
	 * 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the minute is over, the button is clickable again and shows the retry text.
			checking.setText(R.string.chongxinyancheng);
			checking.setBackgroundResource(R.drawable.yanzheng);
			checking.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			checking.setClickable(false);
			checking.setBackgroundResource(R.drawable.yanzheng);
			// Integer division drops the fraction, so 59400 ms left shows 59 followed by the
			// seconds suffix.
			checking.setText(millisUntilFinished / 1000 + ""+getResources().getString(R.string.miaohouchongfa));
		}
	}

	@Override
	protected void onDestroy() {
		dbManager.closeDB();
		// Unregisters the SMS receiver registered in onCreate; the null check covers a receiver
		// that was never created.
		if (receive != null) {
			unregisterReceiver(receive);
		}
		super.onDestroy();
	}

	/**
	 * The activity registers itself as message listener in onCreate, but this and the next two
	 * callbacks ignore downloads, incoming messages and send replies.
	 */
	@Override
	public void onDownloadAttachedProgress(String arg0, String arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onReceiveMessage(List arg0) {

	}

	@Override
	public void onSendMsgRespone(ChatMessage arg0) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes the screen, which returns result code 7 set in onCreate.
		finish();
	}
	
	/**
	 * Public with a single View parameter, the signature that an android:onClick attribute in a
	 * layout requires; it closes the screen.
	 */
	public void fanhui(View v)
	{
		finish();
	}
}
