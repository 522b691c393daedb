/*
 * Shows the user's "me" page: profile, avatar, an unpaid-order badge and rows that open other
 * screens. On creation it sends a user with no stored phone to login, inflates and caches the view
 * once, copies stored user data into the static BaseApp.user and clears four stored fields. It
 * then starts two background loads: LoginCheckLoadTask fetches the avatar from MUrl and fills name
 * and phone, and MyAsyncTask fetches the unpaid-order count, which onResume repeats. Logout,
 * confirmed in a dialog, removes push tags, clears stored user data, switches to the home tab and
 * drops a database table.
 */
package com.zaldelio.jujuxia.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.zaldelio.db.DBManager;
import com.zaldelio.dingwei.WebkaidianActivity;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.AboutUsActivity;
import com.zaldelio.jujuxia.activity.FanKuiActivity;
import com.zaldelio.jujuxia.activity.GeRenXinXiActivity;
import com.zaldelio.jujuxia.activity.ShouHuoAddressActivity;
import com.zaldelio.jujuxia.activity.dingdan.OrdersActivityActivity;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.common.Utils;
import com.zaldelio.jujuxia.jiazhengbaojie.BaoJieActivity;
import com.zaldelio.jujuxia.shansongkuaidi.SskdActivity;
import com.zaldelio.jujuxia.views.CustomDialog;
import com.zaldelio.jujuxia.youhuiquan.YouhuiquanActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {

	private Button btClean;
	private TextView tvNickName, tvPhone;
	private ImageView imPhoto, imHead;
	private User user;
	private RelativeLayout rlAddress, rl_me_kuaidi, rlCoupon, rlOrder,
			rlFankui, rlBoda, rlJiancha, rlShenqing, rlJiaru, rlGuanyu, rlTjHy,
			rlBaoJie;
	private View v;
	// 默认state为2
	private int defaultState = 2;
	/**
	 * Badge for the unpaid-order count; MyAsyncTask shows it capped at 99 and hides it when the
	 * count is zero or unavailable.
	 */
	private TextView tv_my_sl;
	// 未支付订单数量
	private String mAllCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An empty stored phone means nobody is logged in; login starts for request code 5, but
		// execution continues, so the page is still built behind it.
		if (TextUtils.isEmpty(CommonUtil.getphone(getActivity()))) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 5);
			getActivity().overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
		}
		// The inflated view is kept in v across onCreateView calls, so lookup, listener-free
		// setup, building the User and clearing the stored fields happen only the first time; on
		// reuse the view is detached from its old parent below, since a view can have only one
		// parent.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_me, null);
			init();
			user = new User();
			user.setId(CommonUtil.getID(getActivity()));
			user.setPhone(CommonUtil.getphone(getActivity()));
			user.setPhoto(CommonUtil.getphoto(getActivity()));
			user.setSex(CommonUtil.getSex(getActivity()));
			user.setNickname(CommonUtil.getnickname(getActivity()));
			BaseApp.user = user;
			// 置空数据
			CommonUtil.setjisong(getActivity(), "", "");
			CommonUtil.setjisong1(getActivity(), "", "");
			CommonUtil.setjiJingWei(getActivity(), "", "");
			CommonUtil.setshouJingWei(getActivity(), "", "");
		}
		/* 获取该视图的父视图 */
		ViewGroup parent = (ViewGroup) v.getParent();
		/* 判断该父视图是否为空 */
		if (parent != null) {
			/* 将该子视图从其父视图中移除 */
			parent.removeView(v);
		}
		// No progress dialog here; doInBackground reads MUrl when it runs on the worker thread.
		LoginCheckLoadTask mLoginCheckLoadTask = new LoginCheckLoadTask(
				getActivity(), false);
		mLoginCheckLoadTask.execute();
		// 获取当前用户的头像地址
		MUrl = CommonUtil.getphoto(getActivity());

		// Must follow init, because it registers listeners on the views init looked up.
		date();

		// 网络请求，获取所有未支付请求
		new MyAsyncTask()
				.execute("https://open.shop.example/api/order/notpaid?uphone="
						+ CommonUtil.getphone(getActivity()) + "&page=1&size=10");
		// A new DBManager is created on every onCreateView; onDestroy and logout close it.
		db = new DBManager(getActivity());
		return v;
	}

	/**
	 * Runs only after v is inflated, since every lookup goes through v.
	 */
	private void init() {
		tv_my_sl = (TextView) v.findViewById(R.id.tv_my_sl);
		btClean = (Button) v.findViewById(R.id.bt_me_clean);

		tvNickName = (TextView) v.findViewById(R.id.tv_me_nick);
		tvPhone = (TextView) v.findViewById(R.id.tv_me_phone);

		imPhoto = (ImageView) v.findViewById(R.id.im_me_photo);
		imHead = (ImageView) v.findViewById(R.id.im_me1_head);

		rlAddress = (RelativeLayout) v.findViewById(R.id.rl_me_address);
		rlCoupon = (RelativeLayout) v.findViewById(R.id.rl_me_coupon);
		rlOrder = (RelativeLayout) v.findViewById(R.id.rl_me_order);
		rlFankui = (RelativeLayout) v.findViewById(R.id.rl_me_fankui);
		rlBoda = (RelativeLayout) v.findViewById(R.id.rl_me_boda);
		rlJiancha = (RelativeLayout) v.findViewById(R.id.rl_me_jiancha);
		rlShenqing = (RelativeLayout) v.findViewById(R.id.rl_me_shenqing);
		rlJiaru = (RelativeLayout) v.findViewById(R.id.rl_me_jiaru);
		rlGuanyu = (RelativeLayout) v.findViewById(R.id.rl_me_guanyu);
		rlTjHy = (RelativeLayout) v.findViewById(R.id.rl_me_tujian_haoyou);
		rl_me_kuaidi = (RelativeLayout) v.findViewById(R.id.rl_me_kuaidi);

		rlBaoJie = (RelativeLayout) v.findViewById(R.id.rl_me_baojie);
	}

	/**
	 * The join and recommend-friend rows are hidden yet still get the listener; every row shares
	 * clickLis.
	 */
	private void date() {
		rlJiaru.setVisibility(View.GONE);
		rlTjHy.setVisibility(View.GONE);
		rlOrder.setOnClickListener(clickLis);
		rlAddress.setOnClickListener(clickLis);
		rlFankui.setOnClickListener(clickLis);
		rlBoda.setOnClickListener(clickLis);
		rlJiancha.setOnClickListener(clickLis);
		rlShenqing.setOnClickListener(clickLis);
		rlJiaru.setOnClickListener(clickLis);
		rlGuanyu.setOnClickListener(clickLis);
		rlCoupon.setOnClickListener(clickLis);
		rlTjHy.setOnClickListener(clickLis);
		rl_me_kuaidi.setOnClickListener(clickLis);
		// 保洁管家
		rlBaoJie.setOnClickListener(clickLis);
		imHead.setOnClickListener(clickLis);
		btClean.setOnClickListener(clickLis);
	}

	/**
	 * Dispatches on the clicked view's id; the head image opens the personal-info screen for
	 * request 100, whose result 200 reloads the avatar in onActivityResult.
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_me1_head:
				Intent intentNick = new Intent(getActivity(),
						GeRenXinXiActivity.class);
				startActivityForResult(intentNick, 100);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				break;
			case R.id.rl_me_order:
				// 我的订单
				Intent intentOrder = new Intent(getActivity(),
						OrdersActivityActivity.class);
				startActivity(intentOrder);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				break;
			case R.id.rl_me_coupon:
				// 优惠劵
				Intent intentCoupon = new Intent(getActivity(),
						YouhuiquanActivity.class);
				startActivity(intentCoupon);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				break;
			case R.id.rl_me_address:
				// 收货地址
				Intent intentAddress = new Intent(getActivity(),
						ShouHuoAddressActivity.class);
				startActivity(intentAddress);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				break;
			case R.id.rl_me_boda:
				// 拔打客服
				Intent intentDp = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android only allows with the CALL_PHONE permission.
				intentDp.setAction(Intent.ACTION_CALL);
				intentDp.setData(Uri.parse("tel:400-000-0000"));
				startActivity(intentDp);
				break;
			case R.id.rl_me_fankui:
				// 意见反馈
				Intent intentFankui = new Intent(getActivity(),
						FanKuiActivity.class);
				startActivity(intentFankui);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				break;
			case R.id.rl_me_baojie:
				// 保洁管家
				Intent intentJ1 = new Intent(getActivity(),
						BaoJieActivity.class);
				startActivity(intentJ1);
				break;
			// Checking for updates only shows a toast; nothing is fetched.
			case R.id.rl_me_jiancha:
				Toast.makeText(getActivity(), R.string.yijingzuixin,
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.rl_me_kuaidi:
				Intent intent = new Intent(getActivity(), SskdActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_me_shenqing:
				Intent intent1 = new Intent(getActivity(),
						WebkaidianActivity.class);
				startActivity(intent1);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				break;
			case R.id.rl_me_guanyu:
				Intent intent3 = new Intent(getActivity(),
						AboutUsActivity.class);
				startActivity(intent3);

				break;
			case R.id.bt_me_clean:
				CustomDialog.Builder builder = new CustomDialog.Builder(
						getActivity());
				builder.setMessage(R.string.shifoutuichu);
				builder.setTitle(R.string.tishi);
				// Order matters: deleteTags builds its tags from the stored phone, so it must run
				// before CommonUtil.clean erases that phone.
				builder.setPositiveButton(R.string.qd,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 当退出登录的时清除百度推送的tag
								deleteTags();
								// 清除本地保存用户信息
								CommonUtil.clean(getActivity());
								HomePageActivity mHomePageActivity = (HomePageActivity) getActivity();
								HomePageActivity.setcurrTab("home");
								// 当退出登录的时候删除数据库里的表
								db.deletTable1();
								db.closeDB();
							}
						});
				builder.setNegativeButton(R.string.qx,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			}
		}
	};

	/**
	 * Downloads the avatar in the background, then fills avatar, nickname and phone on the main
	 * thread from stored values.
	 */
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
			return getHttpBitmap(MUrl);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// 已离开页面时不再更新
			if (getActivity() == null) {
				return;
			}
			// 加载头像
			imPhoto.setImageBitmap((Bitmap) result);
			// 加载昵称
			if (!TextUtils.isEmpty(CommonUtil.getnickname(getActivity()))) {
				tvNickName.setText(CommonUtil.getnickname(getActivity()));
			} else {
				// With no stored nickname, a placeholder string resource is shown instead.
				tvNickName.setText(getActivity().getString(R.string.nickname));
			}

			// 加载电话号码
			tvPhone.setText(CommonUtil.getphone(getActivity()));

		}
	}

	/**
	 * Avatar address; set from stored data in onCreateView and again before a reload in
	 * onActivityResult.
	 */
	private String MUrl = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the personal-info screen (request 100) returning 200 triggers a reload, this time
		// with the progress dialog shown.
		if (requestCode == 100 && resultCode == 200) {
			MUrl = CommonUtil.getphoto(getActivity());
			LoginCheckLoadTask mLoginCheckLoadTask = new LoginCheckLoadTask(
					getActivity(), true);
			mLoginCheckLoadTask.execute();
		}
		// Any return from the login screen, whatever its result code, switches the home page back
		// to its home tab.
		if (requestCode == 5) {
			System.out.println("李明fafhnlhsfhdhhhhhhhhhhhhhhhhh");
			HomePageActivity mHomePageActivity = (HomePageActivity) getActivity();
			HomePageActivity.setcurrTab("home");
		}
	}

	/**
	 * Connects with a 6000 ms connect timeout and decodes the response stream; any exception,
	 * including a null or malformed url, is printed and null is returned.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Requests the first page (size 10) of unpaid orders for the stored phone and returns its
	 * count as a string.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * 执行在子线程中，后台执行的方法
		 */
		@Override
		protected String doInBackground(String... params) {
			// 得到从网络获取的json字符串
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			Log.i("得到jsonstr", "---" + jsonStr);
			if (jsonStr != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(jsonStr);
					// The count is read only when the code field equals the compared string and
					// data is not the literal "{}"; otherwise, or on a JSONException, the value
					// left in mAllCount from an earlier run is returned.
					if ("0000".equals(mResultJsonObject.getString("code"))) {
						String mDataString = mResultJsonObject
								.getString("data");
						if (!"{}".equals(mDataString)) {
							// json解析
							JSONObject mContentJsonObject = new JSONObject(
									mDataString);
							mAllCount = mContentJsonObject.getString("count");
							System.out.println("王all  all   count   "
									+ mAllCount);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return mAllCount;
		}

		/**
		 * 执行在主线程中，doInBrackground执行结束后调用
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Expects an integer string; for example "150" is capped to 99 and shown, "0"
				// hides the badge, and null also hides it.
				int count = Integer.parseInt(result);
				if (count > 99) {
					// 大于99条以99条计算
					count = 99;
				}
				if (count == 0) {
					tv_my_sl.setVisibility(View.GONE);
				} else {
					tv_my_sl.setText(count + "");
					tv_my_sl.setVisibility(View.VISIBLE);
				}
			} else {
				tv_my_sl.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Releases the DBManager created in onCreateView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}

	private DBManager db = null;

	/**
	 * Repeats the clearing and the count request each time the page resumes, so the badge
	 * refreshes after returning from other screens; the first display runs both this request and
	 * the one in onCreateView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 置空数据
		CommonUtil.setjisong(getActivity(), "", "");
		CommonUtil.setjisong1(getActivity(), "", "");
		CommonUtil.setjiJingWei(getActivity(), "", "");
		CommonUtil.setshouJingWei(getActivity(), "", "");
		// 网络请求，获取所有未支付请求
		new MyAsyncTask()
				.execute("https://open.shop.example/api/order/notpaid?uphone="
						+ CommonUtil.getphone(getActivity()) + "&page=1&size=10");
	}

	/**
	 * 当退出的时候删除Tag
	 */
	private void deleteTags() {
		// Builds the push tag list from the currently stored phone and removes those tags from
		// Baidu push.
		List<String> tags = Utils.getTagsList(CommonUtil
				.getphone(getActivity()));
		PushManager.delTags(getActivity().getApplicationContext(), tags);
	}

}
