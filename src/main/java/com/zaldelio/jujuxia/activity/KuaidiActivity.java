/*
 * Shows how many parcels are held for the current user's phone, lets the user pick a 15-minute
 * delivery slot (or 尽快送达) from a bottom-sheet picker, and posts that slot with the saved phone and
 * address. KuaidiGetDataTask loads the count on creation and again after a successful submit,
 * while SheZhiShTask sends the slot. Both network paths read the shared userMap field: the submit
 * click fills it before SheZhiShTask starts, and httpGetData rebuilds it before each load. shType
 * carries the picked slot from the picker to the submit, and mAllcount decides whether the slot
 * selector is enabled.
 */
package com.zaldelio.jujuxia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.views.OSPicker;
import com.zaldelio.jujuxia.views.OSPicker.OnItemSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递柜
 *
 */
public class KuaidiActivity extends BaseActivity {

	private Button btQd;
	private RelativeLayout rlSz;
	private KuaidiGetDataTask kuaidiGetDataTask;
	/**
	 * Slot labels handed to the picker, rebuilt each time the selector dialog opens: 96 time
	 * ranges plus the final 尽快送达 entry.
	 */
	private List<String> strs;
	private TextView tvKd_num,tvHas,tvSh;
	private ImageView imRight;
	/**
	 * Request parameters shared by both network paths: the submit click fills uphone, ushdate and
	 * uaddress, while httpGetData replaces the map with one holding only uphone, so each request
	 * sends whichever map was last assigned.
	 */
	private Map<String, String> userMap;
	/**
	 * Slot text chosen in the picker; null until the first selection, and a submit is refused
	 * while it is empty.
	 */
	private String shType = null;
	/**
	 * Parcel count from the last load that returned data; it is set only in that branch and never
	 * cleared, and a non-empty value is what enables the slot selector.
	 */
	private String mAllcount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaidi);

		tvKd_num = (TextView) findViewById(R.id.tv_kuaidi_num);
		tvHas = (TextView) findViewById(R.id.tv_kuaidi_youmeiyou);
		imRight = (ImageView) findViewById(R.id.im_kuaidi_right);
		btQd = (Button) findViewById(R.id.bt_kuaidi);
		rlSz = (RelativeLayout) findViewById(R.id.rl_kuaidi_select);
		tvSh = (TextView) findViewById(R.id.tv_kuaidi_select);

		// The first load shows a progress dialog; the reload after a submit passes false.
		kuaidiGetDataTask = new KuaidiGetDataTask(this, true);
		kuaidiGetDataTask.execute();

		rlSz.setOnClickListener(clickLis);
		imRight.setOnClickListener(clickLis);
		btQd.setOnClickListener(clickLis);
	}

	private OnClickListener clickLis = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_kuaidi_right:
				// 弹出对话框---代收介绍和代收记录
				final AlertDialog dialog_dfzyh = new AlertDialog.Builder(
						KuaidiActivity.this).show();
				// The dialog is shown first and its window content is replaced afterwards, then
				// stretched to the full display width and pinned to the bottom so it appears as a
				// bottom sheet.
				Window w = dialog_dfzyh.getWindow();
				w.setContentView(R.layout.dialog_dfzyh);
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = dialog_dfzyh.getWindow()
						.getAttributes();
				lp.width = display.getWidth();
				lp.gravity = Gravity.BOTTOM;
				dialog_dfzyh.getWindow().setAttributes(lp);
				Button btJs = (Button) dialog_dfzyh
						.findViewById(R.id.bt_dialog_jieshao);
				Button btJl = (Button) dialog_dfzyh
						.findViewById(R.id.bt_dialog_jilu);
				Button btQx = (Button) dialog_dfzyh
						.findViewById(R.id.bt_dialog_kuaidi_qx);
				// Both navigation buttons dismiss the dialog after starting their screen, so it is
				// not still open when the user comes back.
				btJl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(KuaidiActivity.this,
								LiShiJiLuActivity.class);
						startActivity(intent);
						dialog_dfzyh.dismiss();

					}
				});
				btJs.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(KuaidiActivity.this,
								DaiShouJieShaoActivity.class);
						startActivity(intent);
						dialog_dfzyh.dismiss();

					}
				});
				btQx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog_dfzyh.dismiss();

					}
				});
				break;

			case R.id.bt_kuaidi:
				// 提交收货时间
				userMap = null;
				// A fresh map for each submit; the checks below run in the order address, slot,
				// phone, and each one returns early with a toast before anything is put or sent.
				userMap = new HashMap<String, String>();
				if(TextUtils.isEmpty(CommonUtil.getSaddress(KuaidiActivity.this))){
					Toast.makeText(KuaidiActivity.this, R.string.qing_qianwang_me, Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(shType)){
					Toast.makeText(KuaidiActivity.this, R.string.qing_shezhi_shouhuo, Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(CommonUtil.getphone(KuaidiActivity.this))){
					Toast.makeText(KuaidiActivity.this, R.string.phone_bucunzai, Toast.LENGTH_SHORT).show();
					return;
				}
				// Keys for the submit request: the phone, the chosen slot text (a range such as
				// 9:15-9:30, or 尽快送达) and the saved address.
				userMap.put("uphone", CommonUtil.getphone(KuaidiActivity.this));
				userMap.put("ushdate", shType);
				userMap.put("uaddress", CommonUtil.getSaddress(KuaidiActivity.this));
				// The task kept in sheZhiShTask is set back to null in its onPostExecute.
				sheZhiShTask = new SheZhiShTask(KuaidiActivity.this, true);
				sheZhiShTask.execute();
				break;

			case R.id.rl_kuaidi_select:
				final AlertDialog dialog = new AlertDialog.Builder(
						KuaidiActivity.this).show();
				Window w_sh = dialog.getWindow();
				// Uses the same full-width bottom layout as the info dialog above.
				w_sh.setContentView(R.layout.dialog_xiadan_sudu);
				WindowManager windowManager_sh = getWindowManager();
				Display display_sh = windowManager_sh.getDefaultDisplay();
				WindowManager.LayoutParams lp_sh = dialog.getWindow()
						.getAttributes();
				lp_sh.width = display_sh.getWidth();
				lp_sh.gravity = Gravity.BOTTOM;
				dialog.getWindow().setAttributes(lp_sh);
				TextView tvQx = (TextView) dialog
						.findViewById(R.id.tv_dialog_songhuo_qx);
				TextView tvQd = (TextView) dialog
						.findViewById(R.id.tv_dialog_songhuo_qd);
				OSPicker osPicker = (OSPicker) dialog
						.findViewById(R.id.sp_songhuo_sudu);

				// 以15分钟为间隔生成全天的时间段
				strs = new ArrayList<String>();
				// Trace for hour 9: j=0 gives 9:00-9:15, j=1 gives 9:15-9:30, j=2 gives 9:30-9:45,
				// and j=3 wraps nums to 0 and n to 10, giving 9:45-10:00; 24 hours times 4
				// quarters makes 96 entries, with hours not zero-padded.
				for (int i = 0; i < 24; i++) {
					for (int j = 0; j < 4; j++) {
						int n = i;
						int num = j * 15;
						int nums = num + 15;
						// The end of the last quarter rolls over into the next hour at minute 0.
						if (nums == 60) {
							nums = 0;
							n = i + 1;
						}
						// Only the 23:45 slot reaches n equal to 24; it is written as 23:45-00:00
						// rather than 24:00.
						if (n == 24) {
							strs.add(i + ":" + num + "-" + "00" + ":" + nums
									+ "0");
						} else {
							// A start minute of 0 would print as one digit, so a literal 0 is
							// appended: 0:00-0:15.
							if (num == 0) {
								strs.add(i + ":" + num + "0" + "-" + n + ":"
										+ nums);
							} else {
								// An end minute of 0 after a rollover gets the same padding:
								// 0:45-1:00.
								if (nums == 0) {
									strs.add(i + ":" + num + "-" + n + ":"
											+ nums + "0");
								} else {
									strs.add(i + ":" + num + "-" + n + ":"
											+ nums);
								}
							}

						}
					}
				}
				// The last picker entry; it is stored in shType and submitted as the text it is.
				strs.add("尽快送达");
				osPicker.setData(strs);
				osPicker.setSelectedListener(new OnItemSelectListener() {

					@Override
					public void onItemSelect(String text) {
						// Every selection change goes straight into shType, so the value is kept
						// even if the dialog is then closed with the cancel button.
						shType = text;
					}
				});
				tvQd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Confirm copies the slot into the label and enables submit; with no
						// selection it keeps the dialog open and disables submit.
						if (!TextUtils.isEmpty(shType)) {
							tvSh.setText(shType);
							btQd.setEnabled(true);
							dialog.dismiss();
						} else {
							tvSh.setText(R.string.qingxuanze_songhuo);
							Toast.makeText(KuaidiActivity.this,
									R.string.qingxuanze_songhuo,
									Toast.LENGTH_SHORT).show();
							btQd.setEnabled(false);
							return;
						}
					}
				});
				tvQx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();

					}
				});
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Set by the submit click and cleared when the task finishes.
	 */
	private SheZhiShTask sheZhiShTask = null;

	
	
	/**
	 * 提交设置的时间
	 */
	private class SheZhiShTask extends LoadViewTask {

		/**
		 * Posts the chosen slot in the background through httpPostQd and reads the reply in
		 * onPostExecute.
		 */
		public SheZhiShTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			return httpPostQd();
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			sheZhiShTask = null;
			String mStringData = (String) result;
			System.out.println("李明 " + mStringData);
			// Success needs code 0000 and a data field whose string is exactly True; any other
			// code or data, or malformed JSON, shows the failure toast, while a null reply shows
			// nothing.
			if (mStringData != null) {
				try {
					JSONObject mJsonObject1 = new JSONObject(mStringData);
					String mDataStr = mJsonObject1.getString("code");
					if ("0000".equals(mDataStr)) {
						if("True".equals(mJsonObject1.getString("data"))){
							Toast.makeText(KuaidiActivity.this, R.string.tijiao_chengong, Toast.LENGTH_SHORT).show();
							/**
							 * 重置数据
							 */
							kuaidiGetDataTask = new KuaidiGetDataTask(KuaidiActivity.this, false);
							// Reloads without a progress dialog so the shown count follows the
							// submission; this also replaces userMap with the phone-only map.
							kuaidiGetDataTask.execute();
						}else{
							Toast.makeText(KuaidiActivity.this, R.string.tijiao_shibai, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(KuaidiActivity.this, R.string.tijiao_shibai, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(KuaidiActivity.this, R.string.tijiao_shibai, Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	
	/**
	 * post提交
	 */
	private String httpPostQd() {

		// Reads userMap as the submit click left it.
		HttpGetJsonData httpGetJsonData = new HttpGetJsonData(KuaidiActivity.this,
				userMap, "https://open.shop-service.example/api/express/setushdate");
		String mStringData = httpGetJsonData.mHttpPostData();
		System.out.println("李明  " + mStringData);
		return mStringData;

	}

	/**
	 * 加载快递数据
	 *
	 */
	private class KuaidiGetDataTask extends LoadViewTask {

		/**
		 * Fetches the user's current parcel count in the background through httpGetData and
		 * updates the labels in onPostExecute.
		 */
		public KuaidiGetDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			return httpGetData();
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			kuaidiGetDataTask = null;
			String mStringData = (String) result;
			if (mStringData != null) {
				try {
					JSONObject mJsonObject1 = new JSONObject(mStringData);
					String mDataStr = mJsonObject1.getString("code");
					if ("0000".equals(mDataStr)) {
						// A data field of {} means no parcels: the count shows 0件 and mAllcount
						// keeps its earlier value. Otherwise the count gets the 件 suffix, so 3
						// shows 3件. A code other than 0000 or a JSON error changes no text.
						if (!"{}".equals(mJsonObject1.getString("data"))) {
							JSONObject mJsonObject = new JSONObject(mJsonObject1.getString("data"));
							tvKd_num.setText(mJsonObject.getString("count") + "件");
							tvHas.setText(R.string.nin_youkuaidi);
							mAllcount = mJsonObject.getString("count");
						} else {
							tvKd_num.setText("0件");
							tvHas.setText(R.string.nin_meiyou_kuaidi);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} 
			// The selector follows mAllcount, not this reply, so after any earlier load with data
			// it stays enabled even when this load fails; while mAllcount is empty the user is
			// told there is nothing to set.
			if(!TextUtils.isEmpty(mAllcount)){
				rlSz.setEnabled(true);
			}else{
				Toast.makeText(KuaidiActivity.this, R.string.meiyou_keshezhi, Toast.LENGTH_SHORT)
				.show();
				rlSz.setEnabled(false);
			}

		}

	}

	private String httpGetData() {

		// Rebuilds userMap with only the phone for the current-count GET, discarding any submit
		// parameters.
		userMap = null;
		userMap = new HashMap<String, String>();
		userMap.put("uphone", CommonUtil.getphone(KuaidiActivity.this));
		HttpGetJsonData httpGetJsonData = new HttpGetJsonData(KuaidiActivity.this,
				userMap, "https://open.shop-service.example/api/express/usercurrget");
		String mStringData = httpGetJsonData.mHttpGetData();
		return mStringData;
	}

}
