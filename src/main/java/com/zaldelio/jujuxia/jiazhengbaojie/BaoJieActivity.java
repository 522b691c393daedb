/*
 * Lets the user pick one of four service types, choose a visit time in a separate activity, enter
 * an address, phone and name, and then submit an order to a remote endpoint. Tapping a type tab
 * sets type to "1" through "4", recolours the tabs and swaps a matching layout into rlContent. The
 * time row launches Dialog_BaojieShiJianActivity, and its result fills smTime in onActivityResult.
 * The submit button checks every input, builds userMap with a generated order number and runs
 * AddBJOrderTask, which posts userMap in the background and, on a True result, opens
 * BaoJieActivity2 and finishes.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoJieActivity extends BaseActivity {
	 /**
	  * The type-specific panel currently in rlContent; it stays null until a tab is tapped, and
	  * the time row uses that as its check that a type was chosen.
	  */
	 private View view;
	private TextView tvBj, tvZdg, tvZjbm, tvZycbl, tvSj,tvOrder;
	private RelativeLayout rlContent, rlSj;
	private Button btBj;
	private EditText edAddress, edPhone,edName;
	/**
	 * Service type code from the tapped tab, sent as typeid and passed on as the type extra; while
	 * it is null, submitting is refused.
	 */
	private String type = null;
	/**
	 * Visit time text copied from the time dialog's result and shown in tvSj; while it is null,
	 * submitting is refused.
	 */
	private String smTime = null;
	/**
	 * Request parameters, filled on the UI thread before the task starts and read by
	 * httpAddJZBJOrder on the background thread.
	 */
	private Map<String, String> userMap;
	/**
	 * Generated just before the request and handed to BaoJieActivity2 on success.
	 */
	String order_no = null;
	// 预约订单
	private AddBJOrderTask addBJOrderTask;
	/**
	 * The three time parts returned by the dialog, joined with no separator.
	 */
	private  String xinxi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_jie);

		tvBj = (TextView) findViewById(R.id.tv_baojie_baojie);
		tvZdg = (TextView) findViewById(R.id.tv_baojie_zhongdiangong);
		tvZjbm = (TextView) findViewById(R.id.tv_baojie_baomu);
		tvZycbl = (TextView) findViewById(R.id.tv_baojie_boli);
		rlContent = (RelativeLayout) findViewById(R.id.rl_bao_jie);
		rlSj = (RelativeLayout) findViewById(R.id.rl_bao_jie_fuwushijian);
		tvSj = (TextView) findViewById(R.id.tv_bao_jie_fuwushijian);
		btBj = (Button) findViewById(R.id.bt_bao_jie);
		edAddress = (EditText) findViewById(R.id.ed_bao_jie_fuwudizhi);
		edPhone = (EditText) findViewById(R.id.ed_bao_jie_phone);
		edName = (EditText) findViewById(R.id.ed_bao_jie_name);
		tvOrder = (TextView) findViewById(R.id.tv_bao_jie_order);

		tvBj.setOnClickListener(clickListener);
		tvZdg.setOnClickListener(clickListener);
		tvZjbm.setOnClickListener(clickListener);
		tvZycbl.setOnClickListener(clickListener);
		rlSj.setOnClickListener(clickListener);
		btBj.setOnClickListener(clickListener);
		tvOrder.setOnClickListener(clickListener);
	}

	/**
	 * One listener is shared by all seven clickable views and dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_bao_jie_order:
				Intent intent = new Intent(BaoJieActivity.this,BaoJieOrderActivity.class);
				startActivity(intent);
				break;
			// Each tab case follows the same steps: its own tab gets white text on #fd4948, the
			// other three get #999999 text on white, and the old panel is swapped for this type's
			// layout.
			case R.id.tv_baojie_baojie:
				type = "1";
				tvBj.setTextColor(Color.WHITE);
				tvZdg.setTextColor(Color.parseColor("#999999"));
				tvZjbm.setTextColor(Color.parseColor("#999999"));
				tvZycbl.setTextColor(Color.parseColor("#999999"));
				tvBj.setBackgroundColor(Color.parseColor("#fd4948"));
				tvZdg.setBackgroundColor(Color.WHITE);
				tvZjbm.setBackgroundColor(Color.WHITE);
				tvZycbl.setBackgroundColor(Color.WHITE);
				// The previous panel is removed before the new one is added, so rlContent holds at
				// most one type panel at a time.
				rlContent.removeView(view);
				// With a null parent, the layout's own root layout parameters are not applied,
				// which is why params are built and set by hand below.
				view = LayoutInflater.from(BaoJieActivity.this).inflate(
						R.layout.layout_lingshi_baojie, null);
				  RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams
						     (RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						     params.addRule(RelativeLayout.BELOW);
						     view.setLayoutParams(params);
						     rlContent.addView(view);
				break;
			case R.id.tv_baojie_zhongdiangong:
				type = "2";
				tvZdg.setTextColor(Color.WHITE);
				tvBj.setTextColor(Color.parseColor("#999999"));
				tvZjbm.setTextColor(Color.parseColor("#999999"));
				tvZycbl.setTextColor(Color.parseColor("#999999"));
				tvZdg.setBackgroundColor(Color.parseColor("#fd4948"));
				tvBj.setBackgroundColor(Color.WHITE);
				tvZjbm.setBackgroundColor(Color.WHITE);
				tvZycbl.setBackgroundColor(Color.WHITE);
				rlContent.removeView(view);
				view = LayoutInflater.from(BaoJieActivity.this).inflate(
						R.layout.layout_baoyue_zhongdiangong, null);
				  RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams
						     (RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						     params2.addRule(RelativeLayout.BELOW);
						     view.setLayoutParams(params2);
						     rlContent.addView(view);
				break;
			case R.id.tv_baojie_baomu:
				type = "3";
				tvZjbm.setTextColor(Color.WHITE);
				tvZdg.setTextColor(Color.parseColor("#999999"));
				tvBj.setTextColor(Color.parseColor("#999999"));
				tvZycbl.setTextColor(Color.parseColor("#999999"));
				tvZjbm.setBackgroundColor(Color.parseColor("#fd4948"));
				tvZdg.setBackgroundColor(Color.WHITE);
				tvBj.setBackgroundColor(Color.WHITE);
				tvZycbl.setBackgroundColor(Color.WHITE);
				rlContent.removeView(view);
				view = LayoutInflater.from(BaoJieActivity.this).inflate(
						R.layout.layout_zhujia_baomu, null);
				  RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams
						     (RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						     params3.addRule(RelativeLayout.BELOW);
						     view.setLayoutParams(params3);
						     rlContent.addView(view);
				break;
			case R.id.tv_baojie_boli:
				type = "4";
				tvZycbl.setTextColor(Color.WHITE);
				tvZdg.setTextColor(Color.parseColor("#999999"));
				tvZjbm.setTextColor(Color.parseColor("#999999"));
				tvBj.setTextColor(Color.parseColor("#999999"));
				tvZycbl.setBackgroundColor(Color.parseColor("#fd4948"));
				tvZdg.setBackgroundColor(Color.WHITE);
				tvZjbm.setBackgroundColor(Color.WHITE);
				tvBj.setBackgroundColor(Color.WHITE);
				rlContent.removeView(view);
				view = LayoutInflater.from(BaoJieActivity.this).inflate(
						R.layout.layout_zhuanye_chaboli, null);
				  RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams
						     (RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						     params4.addRule(RelativeLayout.BELOW);
						     view.setLayoutParams(params4);
						     rlContent.addView(view);
				break;
			// The time picker is offered only once a type panel exists. Request code 2 is never
			// checked on return, because onActivityResult filters on the result code instead.
			case R.id.rl_bao_jie_fuwushijian:
				if(view==null){
					Toast.makeText(BaoJieActivity.this, "请选择服务类型", Toast.LENGTH_SHORT).show();
				}else{
				Intent ss=new Intent(BaoJieActivity.this,Dialog_BaojieShiJianActivity.class);
			    startActivityForResult(ss, 2);
				}
				break;
			// Checks run in the order type, time, address, phone, name, and a toast names only the
			// first missing item; nothing is sent unless all of them pass.
			case R.id.bt_bao_jie://预约订单
				
				// A new map is made on each tap, so parameters from an earlier attempt do not
				// carry over.
				userMap = null;
				userMap = new HashMap<String, String>();
				if (TextUtils.isEmpty(type)) {
					Toast.makeText(BaoJieActivity.this, "请选择服务类型",
							Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(smTime)) {
					Toast.makeText(BaoJieActivity.this, "请选择上门时间",
							Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(edAddress.getText().toString())) {
					Toast.makeText(BaoJieActivity.this, "请输入上门服务地址",
							Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(edPhone.getText().toString())) {
					Toast.makeText(BaoJieActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(edName.getText().toString())) {
					Toast.makeText(BaoJieActivity.this, "请输入联系人姓名",
							Toast.LENGTH_SHORT).show();
				}
				else {
					// The order number is JJJZ, then the current minute as twelve digits
					// (yyyyMMddHHmm), then a random number. Math.random() * 100000.0 lies in [0,
					// 100000), so after the cast and + 1 the suffix is 1 to 100000. It is not
					// zero-padded, so the total length varies: suffix 7 gives 17 characters and
					// 100000 gives 22.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm"); 
					Date curDate = new Date(System.currentTimeMillis());//获取当前以毫秒为单位的日期对象
					String time = formatter.format(curDate); 
					
					int randomNumber = (int) (Math.random() * 100000.0) + 1;
					order_no = "JJJZ" + time + randomNumber;
					
					System.out.println("李明"+order_no);
					// Concatenating with "" turns whatever getStoreid returns into a String,
					// because the map holds only Strings.
					userMap.put(
							"storeid",
							CommonUtil.getStoreid(BaoJieActivity.this) + "");
					userMap.put("userid", CommonUtil.getID(BaoJieActivity.this));
					System.out.println("李明 "+CommonUtil.getID(BaoJieActivity.this));
					userMap.put("orderno", order_no);
					userMap.put("typeid", type);
					userMap.put("address", edAddress.getText().toString());
					userMap.put("phone", edPhone.getText().toString());
					userMap.put("smtime", smTime);
					userMap.put("uname", edName.getText().toString());
					// userMap must be complete before execute, because doInBackground reads it;
					// the true argument is the task's isShowDialog flag.
					addBJOrderTask = new AddBJOrderTask(BaoJieActivity.this, true);
					addBJOrderTask.execute();
				}
				break;
			default:
				break;
			}
		}

	};

	// 添加预约订单的请求
	private String httpAddJZBJOrder() {
		// Runs on the task's background thread: it posts userMap through
		// HttpGetJsonData.mHttpPostData and returns the raw response text, which onPostExecute
		// ignores when it is null.
		HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
				BaoJieActivity.this, userMap,
				"https://open.shop.example/api/jzbj/add");
		String mStringData = httpGetJsonData.mHttpPostData();
		System.out.println("李明"+mStringData);
		System.out.println("李明"+mStringData);
		System.out.println("李明"+mStringData);
		return mStringData;
	}

	/**
	 * Only result code 122 is handled, and in that case data, its extras and isshi are
	 * dereferenced without checks, so the time dialog must always supply them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 122) {
		
			Bundle bundle = data.getExtras();
			String istian = bundle.getString("istian");

		      String isshi = bundle.getString("isshi"); 
		     String  isfen =bundle.getString("isfen");
		      xinxi=istian+isshi+isfen;
		     // When isshi is 尽快上门, that phrase alone becomes the visit time. Otherwise istian,
		     // isshi and isfen are joined as they are, for example parts A, B and C give ABC.
		     if(isshi.equals("尽快上门")){
		    	 tvSj.setText(isshi);
		    	 smTime = isshi;
		     }else{
		     tvSj.setText(xinxi);
		     smTime = xinxi;
		     }
			}
		}
	// 添加预约订单异步请求页面
	private class AddBJOrderTask extends LoadViewTask {
		public AddBJOrderTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return httpAddJZBJOrder();
		}

		/**
		 * Success needs a non-null response whose code is exactly "0000" and whose data is exactly
		 * "True", so "true" counts as a failure. Any other code or data, or a JSON parse error,
		 * shows 请求失败, while a null response shows nothing at all.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			addBJOrderTask = null;
			String mStringData = (String) result;
			System.out.println("李明"+mStringData);
			if (mStringData != null) {
				try {
					JSONObject httpJsonData = new JSONObject(mStringData);
					String code = httpJsonData.getString("code");
					if ("0000".equals(code)) {
						String data = httpJsonData.getString("data");
						if ("True".equals(data)) {
							Toast.makeText(BaoJieActivity.this, "预约成功",
									Toast.LENGTH_SHORT).show();
							// The confirmation screen gets the type, time and order number, plus
							// phone, address and name read again from the inputs, and this screen
							// then finishes so back does not return to the filled-in form.
							Intent intent = new Intent(BaoJieActivity.this,BaoJieActivity2.class);
							intent.putExtra("type", type);
							intent.putExtra("yuyuetime", smTime);
							intent.putExtra("phone", edPhone.getText().toString());
							intent.putExtra("address", edAddress.getText().toString());
							intent.putExtra("orderno", order_no);
							intent.putExtra("name", edName.getText().toString());
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(BaoJieActivity.this, "请求失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(BaoJieActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BaoJieActivity.this, "请求失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
