/*
 * Order confirmation screen that reads cart totals from the local database, works out freight,
 * coupon discount and the payable amount, loads the user's point balance and usable coupons, and
 * submits the order. onCreate starts the point and coupon requests, sums freight through money(),
 * and either fills the recipient fields from stored values or loads the saved address through
 * MessageCheckLoadTask. The field mString picks what httpJson does on the background thread ("1"
 * address, "3" order), and onPostExecute reads the reply by the same flag. Price state lives in
 * shared fields that the coupon handler, money() and pinjieJson all read and overwrite. A
 * successful submit opens ZiFuActivity with the order number, clears the cart table, sends a
 * refresh broadcast and finishes.
 */
package com.zaldelio.jujuxia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.dingwei.Store;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.CouponAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.entity.Coupons;
import com.zaldelio.jujuxia.views.CustomDialog;
import com.zaldelio.jujuxia.views.OSPicker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class XiaDanActivity extends BaseActivity  {
	private EditText edSname;
	private EditText edSphone;
	private EditText edSaddress, edBeizhu;
	private TextView tvSonghuosudu;
	private TextView tvSelect_coupon, tvXiaoQuAddress;
	private TextView tvCoipon_num;
	private TextView tvShangpin_price, tv_firm_yunfei;
	private TextView tvYunFei;
	private TextView tvYouhui_price;
	private TextView tvReal_price;
	private TextView tvQueRen;

	private CouponAdapter couponAdapter;
	/**
	 * Filled by YouhuiQuanGetTask.onPostExecute and handed to CouponAdapter when the coupon dialog
	 * opens; it stays null until a coupon reply with data arrives.
	 */
	private List<Coupons> couponss;

	private RelativeLayout rlSonghuosudu;
	private RelativeLayout rlYouhui;
	private MessageCheckLoadTask messageCheckLoadTask;
	private List<Store> stores;

	/**
	 * Request parameters shared by the coupon task and httpJson; each of them rebuilds the map
	 * before its request.
	 */
	private Map<String, String> userMap = null;
	/**
	 * Mode flag: "1" loads the address book, "2" means the fields were filled from stored values,
	 * "3" submits the order.
	 */
	private String mString = null;

	private DBManager dbManager = null;

	/**
	 * Payable amount as text; it is shown in tvReal_price and passed to ZiFuActivity as the
	 * "realMoney" extra.
	 */
	private String realMoney = null;
	private String order_hao = null;

	/**
	 * Goods total taken from the float extra "znum"; coupon checks compare against it.
	 */
	private String spPrice = null;
	/**
	 * "0" means no coupon applied; the coupon handler resets it to "0" before each check.
	 */
	private String couponId = "0";
	/**
	 * Delivery-time choice, sent as PickingType; it changes only when the time dialog is
	 * confirmed.
	 */
	private String shType = "尽快送达";
	/**
	 * Freight as text: "0" when the free-freight limit is reached, otherwise the store fare.
	 */
	private String yunFei = "0";
	private List<String> strs;

	/**
	 * Coupon discount, subtracted only in the store branch (id below 10000000) of money() and
	 * pinjieJson.
	 */
	private float youhuimoney=0;
	private float zongjiaqian=0;
	/**
	 * Total over all child orders, summed in pinjieJson and sent as the top-level BMoney.
	 */
	private float BMoney=0;
	/**
	 * Sum of freight over all stores; money() adds with +=, so it runs only once, from onCreate.
	 */
	private float zzyunfei=0;
	private float zuizhongmoney=0;
	/**
	 * Cart total of the current store from the database, sent as "money" in the coupon query.
	 */
	private float zshanjiamoney=0;
	
	/**
	 * Hour of day ("HH") taken when the activity instance is created; onCreate compares it with
	 * the store's opening hours.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("HH");
	private String  date=sdf.format(new Date());
	private YouhuiQuanGetTask youhuiQuanGetTask;
	/**
	 * Two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and 0.3 becomes
	 * "0.30".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");
	private TextView tv_jifenzhongshu;
	private TextView tv_xiaofeijifen;
	/**
	 * Remaining points, loaded by CXjifenAsynctask; it drops by 100 each time points are added to
	 * the order.
	 */
	private int zongjifen;
	/**
	 * Points used on this order, changed in steps of 100 and sent as Integral.
	 */
	private int shiyongjifen=0;
	
	private ImageView iv_jia,iv_jian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_firm);
		tv_jifenzhongshu=(TextView)this.findViewById(R.id.tv_jifenzhongshu);//积分总数
		tv_xiaofeijifen=(TextView)this.findViewById(R.id.tv_xiaofeijifen);//消费积分 
		iv_jia=(ImageView)this.findViewById(R.id.iv_jia);
		iv_jian=(ImageView)this.findViewById(R.id.iv_jian);
		edSname = (EditText) findViewById(R.id.et_film_name);
		edSphone = (EditText) findViewById(R.id.et_firm_phone);
		edSaddress = (EditText) findViewById(R.id.et_firm_address);
		tvXiaoQuAddress = (TextView) findViewById(R.id.tv_firm_xiaoqu);
		tvSonghuosudu = (TextView) findViewById(R.id.tv_firm_give_time);
		tvSelect_coupon = (TextView) findViewById(R.id.tv_firm_select_coupon);
		tvCoipon_num = (TextView) findViewById(R.id.tv_firm_coupon_num);
		edBeizhu = (EditText) findViewById(R.id.ed_firm_remarks);
		tvShangpin_price = (TextView) findViewById(R.id.tv_firm_price);
		tvYunFei = (TextView) findViewById(R.id.tv_firm_freight);
		tvYouhui_price = (TextView) findViewById(R.id.tv_firm_coupon_price);
		tvReal_price = (TextView) findViewById(R.id.tv_firm_real_price);
		tvQueRen = (TextView) findViewById(R.id.tv_firm_queren);
		rlSonghuosudu = (RelativeLayout) findViewById(R.id.rl_firm_give_time);
		rlYouhui = (RelativeLayout) findViewById(R.id.rl_xiadan_youhui);

		tv_firm_yunfei = (TextView) findViewById(R.id.tv_firm_yunfei);
		tv_firm_yunfei.setText("(订单满" + CommonUtil.getLimit(this) + "元免运费)");
		tvXiaoQuAddress.setText(CommonUtil.getName(this));
		//请求获取积分总数
		new CXjifenAsynctask().execute("https://api.example/api/user/GetSignIn_NEW?uphone=" + CommonUtil.getphone(this)+"&sdate=&edate=");
		iv_jia.setOnClickListener(new MyOnClickListener());
		iv_jian.setOnClickListener(new MyOnClickListener());
		
		tvSonghuosudu.setText(shType);
		// Only the first two characters are read as the hour, e.g. "08:30" gives 8; a time without
		// a two-digit hour makes parseInt throw.
		String open_time=CommonUtil.getOpen_time(XiaDanActivity.this).substring(0,2);
		String close_time=CommonUtil.getClose_time(XiaDanActivity.this).substring(0,2);
		String times=date.substring(0, 2);
		int time=Integer.parseInt(times);
		int open=Integer.parseInt(open_time);
		int close=Integer.parseInt(close_time);
		// 不在营业时间内时提示已打烊
		if(time<open || time>=close){
			CustomDialog.Builder builder = new CustomDialog.Builder(XiaDanActivity.this);
			builder.setMessage( "营业时间"+CommonUtil.getOpen_time(XiaDanActivity.this)+"-"+CommonUtil.getClose_time(XiaDanActivity.this));
			builder.setTitle("小区已经打烊");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		
		// The coupon row stays disabled until the coupon reply holds at least one coupon with
		// state "1".
		rlYouhui.setEnabled(false);
		dbManager = new DBManager(this);
		// Must be set before the coupon task starts, since that task's onPreExecute puts this
		// value in the request.
		zshanjiamoney=dbManager.queryZmoney(CommonUtil.getStoreid(this)+"");
		Intent intent = getIntent();
		youhuiQuanGetTask=new YouhuiQuanGetTask(XiaDanActivity.this, true,
				intent.getFloatExtra("znum", 0)+"");
		youhuiQuanGetTask.execute();
		// Both strings come from the float extra, e.g. 25.5f gives "25.5"; a missing extra gives
		// "0.0".
		realMoney = intent.getFloatExtra("znum", 0) + "";
		spPrice = intent.getFloatExtra("znum", 0) + "";
		
		// Compares the database total for the store, not spPrice, with the limit. With limit 20: a
		// total of 25 gives freight "0"; a total of 15 with fare 3 gives "3".
		if(Float.valueOf(dbManager.queryZmoney(CommonUtil.getStoreid(this)+""))>=Float.valueOf(CommonUtil.getLimit(this))){
			yunFei="0";
			tvShangpin_price.setText(Float.valueOf(spPrice) + "");
		}else{
			tvShangpin_price.setText(Float.valueOf(spPrice) + "");
			yunFei=CommonUtil.getFare(this);
		}
		// Runs after yunFei is chosen, because the store branch of money() parses it.
		money();
		tvYunFei.setText((zzyunfei)+"");
		
		// Goods total plus summed freight, formatted: 15 + 3 becomes "18.00".
		realMoney=String.valueOf(df.format(Float.valueOf(realMoney)+zzyunfei));
		System.out.println("realMoney=="+realMoney);
		
		// The server address book is fetched only when all three stored recipient values are
		// empty.
		if (TextUtils.isEmpty(CommonUtil.getSname(this))
				&& TextUtils.isEmpty(CommonUtil.getSaddress(this))
				&& TextUtils.isEmpty(CommonUtil.getSphone(this))) {
			mString = "1";
			ExeLoadTask();
		} else {
			edSname.setText(CommonUtil.getSname(this));
			edSaddress.setText(CommonUtil.getSaddress(this));
			edSphone.setText(CommonUtil.getSphone(this));
			mString = "2";
		}

		tvQueRen.setOnClickListener(clickLis);
		rlSonghuosudu.setOnClickListener(clickLis);
		rlYouhui.setOnClickListener(clickLis);
		tvReal_price.setText(realMoney);
	}

	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_firm_give_time:
				// A one-element array lets the inner listeners write the choice; if the user
				// confirms without scrolling, "尽快送达" is kept.
				final String[] xuanze = { "尽快送达" };
				final AlertDialog dialog = new AlertDialog.Builder(XiaDanActivity.this).show();
				Window w = dialog.getWindow();
				w.setContentView(R.layout.dialog_xiadan_sudu);
				Display display= XiaDanActivity.this.getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
				// The dialog spans the full screen width and sits at the bottom.
				lp.width=display.getWidth();
				lp.gravity = Gravity.BOTTOM;
				dialog.getWindow().setAttributes(lp);
				TextView tvQx=(TextView)dialog.findViewById(R.id.tv_dialog_songhuo_qx);
				TextView tvQd=(TextView)dialog.findViewById(R.id.tv_dialog_songhuo_qd);
				OSPicker osPicker=(OSPicker)dialog.findViewById(R.id.sp_songhuo_sudu);
				strs=new ArrayList<String>();
				// Builds quarter-hour slots for 24 hours. Traces: i=9, j=0 gives "9:00-9:15"; i=9,
				// j=3 wraps 60 to 0 and the hour to 10, giving "9:45-10:00"; i=23, j=3 gives
				// "23:45-00:00".
				for (int i = 0; i < 24; i++) {
					for (int j = 0; j < 4; j++) {
						int n=i;
						int num=j*15;
						int nums=j*15+15;
						if(nums==60){
							nums=0;n=n+1;
						}
						if(n==24){
							strs.add(i+":"+num+"-"+"00"+":"+nums+0);
						}else if(num==0){
							strs.add(i+":"+num+0+"-"+n+":"+nums);
						}else if(nums==0){
							strs.add(i+":"+num+"-"+n+":"+nums+0);
						}else{
							strs.add(i+":"+num+"-"+n+":"+nums);
						}
						// "尽快送达" is inserted right after "11:45-12:00", so the picker holds 96
						// slots plus this entry.
						if(i==11 && num==45 && n==12 && nums==0){
							strs.add("尽快送达");
						}
					}
				}
				osPicker.setData(strs);
				osPicker.setSelectedListener(new  OSPicker.OnItemSelectListener() {
					
					@Override
					public void onItemSelect(String value) {
						xuanze[0]=value;
					}
				});
				tvQd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Only the confirm button copies the picked value into shType and the
						// label.
						shType = xuanze[0];
						tvSonghuosudu.setText(shType);
						dialog.dismiss();
					}
				});
				tvQx.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				break;
			case R.id.rl_xiadan_youhui:
				final AlertDialog dialog2 = new AlertDialog.Builder(XiaDanActivity.this).show();
				Window w1 = dialog2.getWindow();
				w1.setContentView(R.layout.dialog_coupon);
				WindowManager windowManager1 = XiaDanActivity.this.getWindowManager();
				Display display1 = windowManager1.getDefaultDisplay();
				WindowManager.LayoutParams lp1 = dialog2.getWindow().getAttributes();
				lp1.width = (display1.getWidth());
				lp1.gravity = Gravity.CENTER; // 显示位置
				w1.setAttributes(lp1);
				ListView lv; // ListView
				lv = (ListView) dialog2.findViewById(R.id.lv_coupun);
				// The adapter reports the chosen coupon through this Handler, with what 0 and the
				// coupon under the Serializable key "coupons".
				couponAdapter = new CouponAdapter(XiaDanActivity.this, couponss, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Coupons coupons = (Coupons) msg.getData().getSerializable("coupons");
						switch (msg.what) {
						case 0: {
							// Reset first, so a coupon that fails the checks leaves no earlier
							// discount behind.
							couponId = "0";
							youhuimoney = 0;
							// The coupon's money is the minimum spend; below it a toast is shown
							// and nothing is applied.
							if (Float.valueOf(spPrice) >= Float.valueOf(coupons.getMoney())) {
								// Type "1" takes off a fixed cmoney. Here the freight check uses
								// spPrice against the limit: spPrice 30 with cmoney 5 gives
								// "25.0"; spPrice 15, fare 3 and cmoney 5 gives "13.0". realMoney
								// is not formatted with df here.
								if ("1".equals(coupons.getType())) {
									tvSelect_coupon.setText("优惠券");
									if(Float.valueOf(spPrice)>=Float.valueOf(CommonUtil.getLimit(XiaDanActivity.this))){
										realMoney = (Float.valueOf(spPrice)
												- Float.valueOf(coupons.getCmoney())) + "";
										youhuimoney=Float.valueOf(coupons.getCmoney());
										tvReal_price.setText(realMoney);
										tvYouhui_price.setText(coupons.getCmoney());
										yunFei="0";
										couponId = coupons.getId();
									}else{
										realMoney = (Float.valueOf(spPrice)
												+ Float.valueOf(CommonUtil.getFare(XiaDanActivity.this))
														- Float.valueOf(coupons.getCmoney()))
												+ "";
										youhuimoney=Float.valueOf(coupons.getCmoney());
										tvReal_price.setText(realMoney);
										tvYouhui_price.setText(coupons.getCmoney());
										couponId = coupons.getId();
										yunFei = CommonUtil.getFare(XiaDanActivity.this);
									}
								} else if ("2".equals(coupons.getType())) {
									tvSelect_coupon.setText("打折券");
									if ((Float.valueOf(spPrice) * 0.5) >= Float
											.valueOf(coupons.getCmoney())) {
										if(Float.valueOf(spPrice)>=Float.valueOf(CommonUtil.getLimit(XiaDanActivity.this))){
											realMoney = (Float.valueOf(spPrice)
													- Float.valueOf(coupons.getCmoney())) + "";
											youhuimoney=Float.valueOf(coupons.getCmoney());
											tvReal_price.setText(realMoney);
											tvYouhui_price.setText(coupons.getCmoney());
											yunFei = "0";
											couponId = coupons.getId();
										}else{
											realMoney = (Float.valueOf(spPrice)
													+ Float.valueOf(CommonUtil.getFare(XiaDanActivity.this))
															- Float.valueOf(coupons.getCmoney()))
													+ "";
											youhuimoney=Float.valueOf(coupons.getCmoney());
											tvReal_price.setText(realMoney);
											tvYouhui_price.setText(coupons.getCmoney());
											yunFei = CommonUtil.getFare(XiaDanActivity.this);
											couponId = coupons.getId();
										}
									} else {
										if(Float.valueOf(spPrice)>=Float.valueOf(CommonUtil.getLimit(XiaDanActivity.this))){
											realMoney = (Float.valueOf(spPrice) * 0.5) + "";
											youhuimoney=Float.valueOf(spPrice) * 0.5f;
											tvReal_price.setText(realMoney);
											yunFei = "0";
											tvYouhui_price
													.setText((Float.valueOf(spPrice) * 0.5) + "");
											couponId=coupons.getId();
										}else{
											realMoney = ((Float.valueOf(spPrice) * 0.5)+ Float.valueOf(CommonUtil.getFare(XiaDanActivity.this))) + "";
											youhuimoney=Float.valueOf(spPrice) * 0.5f;
											tvReal_price.setText(realMoney);
											yunFei = CommonUtil.getFare(XiaDanActivity.this);
											tvYouhui_price
													.setText((Float.valueOf(spPrice) * 0.5) + "");
											couponId=coupons.getId();
										}
									}
								}
							} else {
								Toast.makeText(XiaDanActivity.this, R.string.buneng_shiyong,
										Toast.LENGTH_SHORT).show();
								couponId="0";
							}
							dialog2.dismiss();
							break;
						}
						}
					}
				});
				lv.setAdapter(couponAdapter);
				break;
			case R.id.tv_firm_queren:
				// Submitting first reloads the store record, stores it with CommonUtil.setXiaoqu,
				// and then checks the trial flag, the fields and the store state before posting.
				mString = "3";
				new AsyncTask<String, Void, List<Store>>() {

					@Override
					protected List<Store> doInBackground(String... params) {
						String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
						if (jsonStr != null) {
							stores = JsonUtil.StoreList(jsonStr);
							System.out.println(stores + "stores");
						}
						// Returns the shared stores field, which keeps its earlier value when the
						// request gives null.
						return stores;
					}

					@Override
					protected void onPostExecute(List<Store> result) {
				
						// Only the first store in the reply is used.
						if (result != null && !result.isEmpty()) {
							CommonUtil.setXiaoqu(
									XiaDanActivity.this,
									result.get(0).getStoreid(), result.get(0)
											.getName(), result.get(0)
											.getOpen_time(), result.get(0)
											.getClose_time(), result.get(0)
											.getName(), result.get(0).getPhone(),
									result.get(0).getAddr(), result.get(0)
											.getState(), result.get(0)
											.getCity_name(), result.get(0)
											.getIs_ty(), result.get(0).getLimit(),
									result.get(0).getFare());
							
							String user_name=XiaDanActivity.this.edSname.getText().toString();
							String user_phone=XiaDanActivity.this.edSphone.getText().toString();
							String address=XiaDanActivity.this.edSaddress.getText().toString();
							// A trial store (is_ty "True") only shows a notice; no order is sent.
							if(CommonUtil.getIs_ty(XiaDanActivity.this).equals("True")){
								CustomDialog.Builder builder=new CustomDialog.Builder(XiaDanActivity.this);
								builder.setMessage("该店为体验店，不能支付，敬请谅解");
								builder.setTitle("提示");
								builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										
									}
								});
								builder.create().show();
							}else{
								// Checks run in order (name, phone, address, then store state
								// equal to 1), and each failure shows one toast.
								if(TextUtils.isEmpty(user_name)){
									 Toast.makeText(XiaDanActivity.this,R.string.xiadan_qingshuru_sname,
									 Toast.LENGTH_SHORT).show(); 
								 }else if(TextUtils.isEmpty(user_phone)){
										 Toast.makeText(XiaDanActivity.this,
										 R.string.xiadan_qing_shuru_sphone, Toast.LENGTH_SHORT).show(); } 
								else if (TextUtils.isEmpty(address)) {
									 Toast.makeText(XiaDanActivity.this,
									 R.string.xiadan_qing_shuru_saddress,
									 Toast.LENGTH_SHORT).show(); } else if
									 (CommonUtil.getState(XiaDanActivity.this) != 1) {
									 Toast.makeText(XiaDanActivity.this,
									 R.string.xiaodian_yijing_zanting, Toast.LENGTH_SHORT).show(); } 
								else{
									ExeLoadTask();										
								}
							}
						}
					}
				}.execute("http://api.example/api/store/getstore?storeid=" + CommonUtil.getStoreid(XiaDanActivity.this));
				break;
			}
		}
	};

	/**
	 * What the task does depends on mString at the moment httpJson runs on the background thread.
	 */
	private void ExeLoadTask() {
		messageCheckLoadTask = new MessageCheckLoadTask(this, true);
		messageCheckLoadTask.execute();
	}

	/**
	 * Runs on the task's background thread. In mode "1" it returns the address-book reply, or null
	 * when no phone is stored. In mode "3" it returns the order reply, or the empty field text
	 * when validation fails, so no order is posted.
	 */
	private String httpJson() {
		String httpResultString = null;
		String user_phone = null;
		if ("1".equals(mString)) {
			if (!TextUtils.isEmpty(CommonUtil.getphone(this))) {
				userMap = null;
				userMap = new HashMap<String, String>();
				userMap.put("phone", CommonUtil.getphone(this));
				HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
						"https://api.example/api/user/shippingaddress");
				httpResultString = mGetJsonData.mHttpGetData();
			}
		}
		if ("3".equals(mString)) {
			// The store id comes from the first cart row, so the cart table must not be empty
			// here.
			String store_id = dbManager.query().get(0).getStore_id();
			String coupon_id = couponId;
			String phone = CommonUtil.getphone(this);
			String price = spPrice;
			String picking_price =yunFei;
			String real_money = realMoney;
			httpResultString = edSname.getText().toString();
			user_phone = edSphone.getText().toString();
			String user_address = edSaddress.getText().toString();
			if (TextUtils.isEmpty(httpResultString)) {
				Toast.makeText(XiaDanActivity.this, R.string.xiadan_qingshuru_sname, Toast.LENGTH_SHORT)
						.show();
			}else if(TextUtils.isEmpty(user_phone)){
				Toast.makeText(XiaDanActivity.this, R.string.xiadan_qing_shuru_sphone, Toast.LENGTH_SHORT)
				.show();
				httpResultString=user_phone;
			}else if(TextUtils.isEmpty(user_address)){
				Toast.makeText(XiaDanActivity.this, R.string.xiadan_qing_shuru_saddress, Toast.LENGTH_SHORT)
				.show();
				httpResultString=user_address;
			} else {
				Log.i("ddasdasdasdsad", "dasdsadsadsadsad" + httpResultString + user_phone
						+ user_address);
				String remark = edBeizhu.getText().toString();
				userMap = null;
				userMap = new HashMap<String, String>();
				// The whole order body is sent as one "param" form field.
				String s = pinjieJson(store_id, coupon_id, phone, price, picking_price,
						real_money, httpResultString, user_phone, user_address, shType,
						remark);
				userMap.put("param", s);
				System.out.println("张三            " + s);
				HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
						"https://api.example/api/order/add");
				httpResultString = mGetJsonData.mHttpPostData();
			}
		}
		return httpResultString;
	}
	
	/**
	 * For each distinct id from queryNochongfu, it picks freight: ids below 10000000 use yunFei
	 * and subtract youhuimoney, and other ids use the first item's pickingMoney. With store 5 at
	 * yunFei "3" and id 20000000 at picking money "2", zzyunfei becomes 5.
	 */
	private void money() {
		List<CartContentVO> cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs=dbManager.queryNochongfu();
		List<CartContentVO> priceList=new ArrayList<CartContentVO>();
		for(CartContentVO cart : cartContentVOs){
			float jiaqian;
			float yunfei;
			priceList=dbManager.queryNstoreid(cart.getNstoreid()+"");
			if(cart.getNstoreid()<10000000){
				jiaqian=dbManager.queryZmoney(
						cart.getNstoreid()+"");
					yunfei = Float.parseFloat(yunFei);
				zongjiaqian=jiaqian+yunfei-youhuimoney;
			}else{
				// Requires at least one item row for this id, or get(0) throws.
				yunfei=Float.parseFloat(priceList.get(0).getPickingMoney());
				jiaqian=dbManager.queryZmoney(
						cart.getNstoreid()+"");
				zongjiaqian=jiaqian+yunfei;
			}
			zuizhongmoney+=zongjiaqian;
			zzyunfei+=yunfei;
		}
	}

	/**
	 * Builds one ChildOrder object per distinct id with PMoney, BMoney and a Detail list of its
	 * items, and adds each BMoney into BMoney. For example, goods 30, freight 0 and discount 5
	 * give a child BMoney of "25.00". The top-level object is joined by hand: text fields go
	 * through JSONObject.quote, while ids and amounts are placed raw inside quotes.
	 */
	private String pinjieJson(String store_id, String coupon_id, String phone,
			String price, String picking_price, String real_money, String user_name,
			String user_phone, String address, String picking_type, String remark) {
		List<CartContentVO> distinctCartContentVOs = new ArrayList<CartContentVO>();
		distinctCartContentVOs = dbManager.query();
		List<CartContentVO> cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs=dbManager.queryNochongfu();
		List<CartContentVO> priceList=new ArrayList<CartContentVO>();
		String str = null;
		float jiaqian;
		// Reset so a repeated submit does not add onto the previous total.
		BMoney=0;
		try {
			JSONArray ja = new JSONArray();
			for(CartContentVO cart : cartContentVOs){
				System.out.println("数据库的商店id"+cart.getNstoreid());
				priceList=dbManager.queryNstoreid(cart.getNstoreid()+"");
				JSONObject j1 = new JSONObject();
					j1.put("NStoreId", cart.getNstoreid());
					if(cart.getNstoreid()<10000000){
						float yunfei;
						j1.put("IsStore", "True");
						j1.put("CouponId", couponId);
						jiaqian=dbManager.queryZmoney(
								cart.getNstoreid()+"");
						  yunfei = Float.parseFloat(yunFei);
						j1.put("PMoney", df.format(yunfei)+"");
						System.out.println("yunfei1"+youhuimoney);
						System.out.println("yunfei2"+yunfei);
						System.out.println("yunfei3"+jiaqian);
						zongjiaqian=jiaqian+yunfei-youhuimoney;
						j1.put("BMoney", df.format(zongjiaqian)+"");
						System.out.println("yunfei4"+zongjiaqian);
					}else{
						float yunfei;
						j1.put("IsStore", "False");
						j1.put("CouponId", couponId);		
						 yunfei=Float.parseFloat(priceList.get(0).getPickingMoney());
						 jiaqian=dbManager.queryZmoney(
									cart.getNstoreid()+"");
						zongjiaqian=jiaqian+yunfei;
						j1.put("PMoney", df.format(yunfei)+"");
						j1.put("BMoney", df.format(zongjiaqian)+"");
					}
					JSONArray j2 = new JSONArray();
					for (CartContentVO c : priceList) {
						JSONObject jj = new JSONObject();
						jj.put("GoodsId", c.getShangpin_id());
						jj.put("GoodsName", c.getGoods_name());
						jj.put("GoodsSpec", c.getSpec());
						jj.put("GoodsPic", c.getPic());
						jj.put("Num", c.getNum());
						jj.put("Price", c.getPrice());
						jj.put("BuyInPrice", c.getOld_price());
						j2.put(jj);
					}
					j1.put("Detail", j2);
					System.out.println("数据库的商店总价钱"
				+dbManager.queryZmoney(cart.getNstoreid()+""));
					
					BMoney+=zongjiaqian;//最终的总金额=商品的总金额+运费-使用优惠券
					
					ja.put(j1);
					}
				
			// If any put throws, str stays null and ChildOrder is written as null.
			str = ja.toString();
		} catch (Exception e) {

		}
		String json = "{\"StoreId\":\"" + store_id + "\",\"Integral\":\""+shiyongjifen+"\",\"UPhone\":\"" + phone
				+ "\",\"BMoney\":\"" + df.format(BMoney) + "\",\"UserName\":" + JSONObject.quote(user_name)
				+ ",\"UserPhone\":" + JSONObject.quote(user_phone) + ",\"UserAddress\":" + JSONObject.quote(address)
				+ ",\"PickingType\":" + JSONObject.quote(picking_type) + ",\"Remark\":" + JSONObject.quote(remark)
				+ ",\"ChildOrder\":" + str + ",\"ChannelID\":\"" + "Android"+CommonUtil.getClientid(XiaDanActivity.this) + "\"" + "}";
		System.out.println("json 李四:" + json);
		return json;
	}

	// 关闭数据库连接
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		dbManager.closeDB();
	}

	/**
	 * Sends userMap, which YouhuiQuanGetTask.onPreExecute has just built, and returns the raw
	 * reply or whatever mHttpGetData yields.
	 */
	private String httpYouhuiGetData() {
		HttpGetJsonData httpGetJsonData = new HttpGetJsonData(this, userMap,
				"https://api.example/api/user/couponuse_new");
		String mStringData = httpGetJsonData.mHttpGetData();
		System.out.println("张三   得到的json"+mStringData);
		return mStringData;
	}
	
	/**
	 * 获取积分总数
	 */
		class CXjifenAsynctask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {
				
				// Reads data.integral; on a null reply or a parse failure zongjifen stays at its
				// earlier value, which starts at 0.
				String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
				if (jsonStr != null) {
					try {
						JSONObject mJsonObject=new JSONObject(jsonStr);
						JSONObject jsonObj = new JSONObject(mJsonObject
								.getString("data"));
						
						zongjifen=jsonObj
								.getInt("integral");
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
				}
				return null;
			}
			
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				tv_jifenzhongshu.setText("现有积分 "+zongjifen);
			}
		}
	
	
	/**
	 * 获取地址本及提交订单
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
			// Drops the reference once the task is done.
			messageCheckLoadTask = null;
			String httpResultString = (String) result;
			if (httpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(httpResultString);
					if ("1".equals(mString)) {
						// "0000" in code marks success; other codes leave the fields unchanged.
						if ("0000".equals(mResultJsonObject.getString("code"))) {
							String mDataString = mResultJsonObject.getString("data");
							if (mDataString != null) {
								JSONObject mContentJsonObject = new JSONObject(mDataString);
								edSaddress.setText(mContentJsonObject.getString("saddress"));
								edSname.setText(mContentJsonObject.getString("sname"));
								edSphone.setText(mContentJsonObject.getString("sphone"));
								// Stores the loaded recipient so that the next visit takes the
								// mode "2" path in onCreate.
								CommonUtil.setSaddress(XiaDanActivity.this,
										mContentJsonObject.getString("saddress"));
								CommonUtil.setSname(XiaDanActivity.this,
										mContentJsonObject.getString("sname"));
								CommonUtil.setSphone(XiaDanActivity.this,
										mContentJsonObject.getString("sphone"));
							}
						}
					}else if("3".equals(mString)){
						Log.i("ddasdasdasdsad", "dasdsadsadsadsadmDataString");
						if ("0000".equals(mResultJsonObject.getString("code"))) {
							String mDataString = mResultJsonObject.getString("data");
							System.out.println("张三                 "+mDataString);
							// On success, data holds the order number passed to ZiFuActivity. The
							// cart table is then deleted, a result of 35 is set,
							// "action.refreshFriend" is broadcast, and the screen closes.
							order_hao=mDataString;
							Log.i("ddasdasdasdsad", "dasdsadsadsadsad"+order_hao);
					   Intent intent = new Intent(XiaDanActivity.this, ZiFuActivity.class);
					   intent.putExtra("order_hao", order_hao);
					   intent.putExtra("realMoney", realMoney);
					   startActivity(intent);
					   setResult(35);
					   dbManager.deletTable();
					   Intent intent3=new Intent();
					   intent3.setAction("action.refreshFriend");
						context.sendBroadcast(intent3);
					   finish();
						}else{
							Toast.makeText(XiaDanActivity.this, "错误", Toast.LENGTH_SHORT).show();
							// Resets the total so that a retry starts clean.
							BMoney=0;
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Reloads the store record and refreshes the free-freight hint with the new limit; an empty or
	 * null reply changes nothing.
	 */
	class RightAsynctask extends AsyncTask<String, Void, List<Store>> {

		@Override
		protected List<Store> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			if (jsonStr != null) {
				stores = JsonUtil.StoreList(jsonStr);
				System.out.println(stores + "stores");
				return stores;
			}
			return null;
		}

		protected void onPostExecute(List<Store> result) {
			if (result == null || result.isEmpty()) {
				return;
			} else {
				CommonUtil.setXiaoqu(
						XiaDanActivity.this,
						result.get(0).getStoreid(), result.get(0)
								.getName(), result.get(0)
								.getOpen_time(), result.get(0)
								.getClose_time(), result.get(0)
								.getName(), result.get(0).getPhone(),
						result.get(0).getAddr(), result.get(0)
								.getState(), result.get(0)
								.getCity_name(), result.get(0)
								.getIs_ty(), result.get(0).getLimit(),
						result.get(0).getFare());
				tv_firm_yunfei.setText("(订单满" + CommonUtil.getLimit(XiaDanActivity.this) + "元免运费)");
			}
		}
	}
	
// 商店优惠券
	private class YouhuiQuanGetTask extends LoadViewTask {
		private String sp_price;
		public YouhuiQuanGetTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}
		public YouhuiQuanGetTask(Context context, boolean isShowDialog,String sp_price) {
			super(context, isShowDialog);
			this.sp_price=sp_price;
		}
		/**
		 * Builds the request map on the UI thread before the background request reads it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			userMap = null;
			userMap = new HashMap<String, String>();
			userMap.put("money", zshanjiamoney + "");
			userMap.put("phone", CommonUtil.getphone(XiaDanActivity.this));
			userMap.put("storeid", CommonUtil.getStoreid(XiaDanActivity.this)+"");
		}

		
		@Override
		protected Object doInBackground(Object... params) {
			return httpYouhuiGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			youhuiQuanGetTask=null;
			String mStringData=(String)result;
			System.out.println("张三  "+mStringData);
			if(mStringData != null){
					try {
						JSONObject mJsonObject=new JSONObject(mStringData);
						if("0000".equals(mJsonObject.getString("code"))){
							System.out.println("张三  "+mStringData);
							// A data value of "{}" means no coupons; otherwise data is read as an
							// array.
							if(!"{}".equals(mJsonObject.getString("data"))){
								couponss=new ArrayList<Coupons>();
								JSONArray arr=mJsonObject.getJSONArray("data");
								System.out.println("张三  "+mStringData);
								if(arr != null && arr.length() > 0){
									int j=0;
									// Every coupon is listed, but only those with state "1" are
									// counted and enable the row: states 1, 0, 1 show "(还有2张)". If
									// none has state "1", the row stays disabled and the count
									// text is left unchanged.
									for(int i =0;i<arr.length();i++){
										Coupons coupons=new Coupons();
										JSONObject mDataJsonObject=arr.getJSONObject(i);
										coupons.setMoney(mDataJsonObject.getString("money"));
										System.out.println("张三       有没有走这里呢    ");
										coupons.setCmoney(mDataJsonObject.getString("cmoney"));
										coupons.setType(mDataJsonObject.getString("type"));
										coupons.setState(mDataJsonObject.getString("state"));
										coupons.setId(mDataJsonObject.getString("id"));
										couponss.add(coupons);
										if("1".equals(mDataJsonObject.getString("state")) ){
											rlYouhui.setEnabled(true);
											j++;
											tvCoipon_num.setText("(还有"+j+"张)");
											System.out.println("张三       有没有走这里呢    ");
										}
									}
								}else{
									tvCoipon_num.setText(R.string.hai_you_ling);
									rlYouhui.setEnabled(false);
								}
							}else{
								tvCoipon_num.setText(R.string.hai_you_ling);
								rlYouhui.setEnabled(false);
							}
						}else{
							tvCoipon_num.setText(R.string.hai_you_ling);
							rlYouhui.setEnabled(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}
	}

	//加减监听
	class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_jia:
				// Points go in steps of 100 and need at least 100 left: from 250, two additions
				// succeed and the third is refused with 50 remaining.
				if(zongjifen<100){
					
					CustomDialog.Builder builder=new CustomDialog.Builder(XiaDanActivity.this);
					builder.setMessage("剩余积分不足100，不可继续添加");
					builder.setTitle("提示");
					builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					
				}else{
					shiyongjifen=shiyongjifen+100;
					zongjifen=zongjifen-100;
					tv_xiaofeijifen.setText(shiyongjifen+"");
					
				}
				
				break;

			case R.id.iv_jian:
				// Takes back 100 only while some points are in use, so shiyongjifen never goes
				// below 0.
				if(shiyongjifen!=0){
					shiyongjifen=shiyongjifen-100;
					zongjifen=zongjifen+100;
					tv_xiaofeijifen.setText(shiyongjifen+"");	
					System.out.println("总积分"+zongjifen+"使用积分"+shiyongjifen);
				}
		
				break;

			default:
				break;
				
			}
		}
	}
}
