/*
 * Screen for setting up a courier order from the stored sender and recipient details. Each
 * onResume reads the addresses and coordinates kept by CommonUtil, takes the straight-line
 * distance between the two points, and prices it as a distance fee plus a weight surcharge. The
 * plus and minus rows change the weight and reprice it. The time row gets the pickup time back
 * through onActivityResult, and the next-step button passes distance, price, weight and time to
 * KdxdActivity. The application's shared location client is configured and started in onCreate and
 * stopped in onStop and onDestroy.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.BaseApp;
import com.zaldelio.jujuxia.common.CommonUtil;

public class SskdActivity extends BaseActivity{
	
	private RelativeLayout rl_jsmoney,rl_time,rl_jia,rl_jian,rl_ji,rl_shou,rl_kddd;
	private LocationClient mLocationClient1;
	private LinearLayout ll_jsmoney;
	private Button btn_xiayibu;
	/**
	 * Holds the parsed distance in km, then is overwritten with the distance fee by the plus and
	 * minus handlers.
	 */
	private double jl;
	private ImageView iv_jian;
	private TextView tv_zhongliang,tv_songhuodizhi,tv_shouhuodizhi,tv_time,tv_jiaqian,tv_juli;
	/**
	 * juli is the distance in km as text, set only in onResume when all four coordinates are
	 * stored; xinxi is the joined pickup-time text.
	 */
	private String juli,xinxi;
	/**
	 * Weight surcharge of 2 per kg above 5 kg, so 8 kg gives 6.
	 */
	private int je;
	private int count=5;//初始重量，默认5公斤
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="bd09ll";
	/**
	 * Total price as text, read by the next-step button; it stays "0" until both addresses are
	 * set.
	 */
	private String jiaqian="0";
	/**
	 * Equatorial radius in km, so GetDistance returns kilometres.
	 */
	public static double EARTH_RADIUS = 6378.137;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sskd);
		
		// The client belongs to the application object, so this screen only configures, starts and
		// stops it.
		mLocationClient1 = ((BaseApp) getApplication()).mLocationClient;
		// Options must be applied before start so the first requested fix uses them.
		initLocation();
		mLocationClient1.start();
		mLocationClient1.requestLocation();
		init();
		OnClickListener();
	}
	private void init() {
		rl_jsmoney=(RelativeLayout)findViewById(R.id.rl_jsmoney);
		tv_jiaqian=(TextView)findViewById(R.id.tv_jiaqian);
		tv_juli=(TextView)findViewById(R.id.tv_juli);
		rl_ji=(RelativeLayout)findViewById(R.id.rl_ji);
		rl_shou=(RelativeLayout)findViewById(R.id.rl_shou);
		tv_zhongliang=(TextView)findViewById(R.id.tv_zhongliang);
		tv_time=(TextView)findViewById(R.id.tv_time);
		rl_time=(RelativeLayout)findViewById(R.id.rl_time);
		rl_jia=(RelativeLayout)findViewById(R.id.rl_jia);
		rl_jian=(RelativeLayout)findViewById(R.id.rl_jian);
		iv_jian=(ImageView)findViewById(R.id.iv_jian);
		btn_xiayibu=(Button)findViewById(R.id.btn_xiayibu);
		tv_zhongliang.setText(count+" 公斤以下");
		tv_songhuodizhi=(TextView)findViewById(R.id.tv_songhuodizhi);
		tv_shouhuodizhi=(TextView)findViewById(R.id.tv_shouhuodizhi);
		ll_jsmoney=(LinearLayout)findViewById(R.id.ll_jsmoney);
		rl_kddd=(RelativeLayout)findViewById(R.id.rl_kddd);
		// The fee panel starts hidden; onResume shows it once both addresses are filled in.
		ll_jsmoney.setVisibility(View.GONE);
	}
	private void initLocation() {
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// A scan span of 0 asks for a single fix instead of periodic updates.
		option.setScanSpan(0);
		option.setIsNeedAddress(false);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient1.setLocOption(option);
	}
	// 注册点击事件
	private void OnClickListener() {
		rl_jia.setOnClickListener(new MyonClickListener());
		rl_jian.setOnClickListener(new MyonClickListener());
		rl_ji.setOnClickListener(new MyonClickListener());
		rl_shou.setOnClickListener(new MyonClickListener());
		rl_time.setOnClickListener(new MyonClickListener());
		btn_xiayibu.setOnClickListener(new MyonClickListener());
		rl_jsmoney.setOnClickListener(new MyonClickListener());
		rl_kddd.setOnClickListener(new MyonClickListener());
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the shared client whenever the screen leaves view; onDestroy stops it again.
		mLocationClient1.stop();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		mLocationClient1.stop();
	}
	
	/**
	 * One listener class dispatches on the clicked view id, and a fresh instance is attached to
	 * each clickable view.
	 */
	class MyonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_kddd:// 查看快递单
				Intent intent=new Intent(SskdActivity.this,KdddActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_ji:// 寄件人
				Intent intent1=new Intent(SskdActivity.this,JiActivity.class);
				startActivity(intent1);
				break;
			case R.id.rl_shou:// 收件人
				Intent intent2=new Intent(SskdActivity.this,ShouActivity.class);
				startActivity(intent2);
				break;
			case R.id.rl_jia:// 加
				// The placeholder labels set in onResume mark a missing address; weight changes
				// are ignored until both are set.
				if (!tv_songhuodizhi.getText().toString().equals("请输入寄送地址")
						&& !tv_shouhuodizhi.getText().toString().equals("请输入收件地址")) {
					// There is no upper bound on weight; each press adds 1 kg and reprices it.
					count++;
					tv_zhongliang.setText(count + " 公斤");
					je = 0;
					jl = Double.parseDouble(juli);
					// 16 covers the first 5 km, then 10 per started 5 km. For 12 km: 7 km over,
					// blocks=1, remainder 7 gives 16+20=36. For 15 km: 10 km over, blocks=2, remainder 0
					// gives 36.
					if (jl <= 5) {
						jl = 16;
					} else {
						int blocks = ((int) (jl - 5) / 5);
						if ((jl - 5) % 5 == 0) {
							jl = 16 + (blocks * 10);
						} else {
							jl = 16 + ((blocks + 1) * 10);
						}
					}
					// With count 7 the surcharge is 2 * 2 = 4, so 12 km costs 36 + 4 = 40.
					if (count > 5) {
						je = 2 * (count - 5);
					}
					jiaqian = (je + jl) + "";
				}
				tv_jiaqian.setText(je + jl+"");
				break;
			case R.id.rl_jian:// 减
				if (!tv_songhuodizhi.getText().toString().equals("请输入寄送地址")
						&& !tv_shouhuodizhi.getText().toString().equals("请输入收件地址")) {
					// Weight never drops below 5; at 5 the label switches back to the "or less"
					// wording and no surcharge applies.
					count--;
					if (count <= 5) {
						count = 5;
						tv_zhongliang.setText(count + " 公斤以下");
						je = 0;
						jl = Double.parseDouble(juli);
						if (jl <= 5) {
							jl = 16;
						} else {
							int blocks = ((int) (jl - 5) / 5);
							if ((jl - 5) % 5 == 0) {
								jl = 16 + (blocks * 10);
							} else {
								jl = 16 + ((blocks + 1) * 10);
							}
						}
						if (count > 5) {
							je = 2 * (count - 5);
						}
						jiaqian = (je + jl) + "";
						tv_jiaqian.setText(je + jl+"");
					} else {
						je = 0;
						jl = Double.parseDouble(juli);
						if (jl <= 5) {
							jl = 16;
						} else {
							int blocks = ((int) (jl - 5) / 5);
							if ((jl - 5) % 5 == 0) {
								jl = 16 + (blocks * 10);
							} else {
								jl = 16 + ((blocks + 1) * 10);
							}
						}
						if (count > 5) {
							je = 2 * (count - 5);
						}
						jiaqian = (je + jl) + "";
						tv_jiaqian.setText(je + jl+"");
						tv_zhongliang.setText(count + " 公斤");
					}
				}
				break;
			case R.id.rl_time:// 选择时间
				Intent intent5=new Intent(SskdActivity.this,Dialog_kdActivity.class);
				// Request code 1 opens the time picker; onActivityResult checks only the result
				// code.
				startActivityForResult(intent5, 1);
				break;
			case R.id.btn_xiayibu:// 下一步
				// Checks the stored addresses themselves, not the on-screen labels.
				if (CommonUtil.getji(SskdActivity.this).equals("")) {
					Toast.makeText(SskdActivity.this, "请输入寄件地址", Toast.LENGTH_LONG).show();
				} else if (CommonUtil.getji1(SskdActivity.this).equals("")) {
					Toast.makeText(SskdActivity.this, "请输入收件地址", Toast.LENGTH_LONG).show();
				}else{
					Intent intent6=new Intent(SskdActivity.this,KdxdActivity.class);
					Bundle bundle=new Bundle();
					// KdxdActivity receives every value as a string, including the weight.
					bundle.putString("juli", juli);
					bundle.putString("jiaqian", jiaqian);
					bundle.putString("zhongliang", count+"");
					bundle.putString("time", tv_time.getText().toString());
					intent6.putExtras(bundle);
					startActivity(intent6);
					
				}
				break;
			case R.id.rl_jsmoney://计算费用弹出按钮
				Intent intent7=new Intent(SskdActivity.this,MoneyActivity.class);
				Bundle bundle=new Bundle();
				// MoneyActivity gets the weight as an int and the distance text under "gongli".
				bundle.putInt("count", count);
				bundle.putString("gongli", juli);
				intent7.putExtras(bundle);
				startActivity(intent7);
				break;
			default:
				break;
			
		}
		}
		
	}
	/**
	 * Degrees to radians, as the trig functions in GetDistance need.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	// 根据两点经纬度计算直线距离
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);

		// Haversine great-circle formula: the central angle from the latitude and longitude
		// differences, multiplied by the radius to give km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to 4 decimals, e.g. 1.23456 becomes 12345.6, then 12346, then 1.2346.
		s = Math.round(s * 10000) / 10000.0;

		return s;

	}
	@Override
	protected void onResume() {
		
		super.onResume();
		double distance = 0;
			// An empty stored sender address shows the placeholder label that the plus and minus
			// handlers test for.
			if (!CommonUtil.getji(SskdActivity.this).equals("")) {
			
			tv_songhuodizhi.setText(CommonUtil.getji(SskdActivity.this) +"  "+ CommonUtil.getshou(SskdActivity.this));
			} else {
				tv_songhuodizhi.setText("请输入寄送地址");
			}
		if (!CommonUtil.getji1(SskdActivity.this).equals("")) {
			
			tv_shouhuodizhi.setText(CommonUtil.getji1(SskdActivity.this) +"  "+ CommonUtil.getshou1(SskdActivity.this));
		} else {
			tv_shouhuodizhi.setText("请输入收件地址");
		}
		
		// All four stored coordinates must be non-empty before the distance is recomputed;
		// otherwise juli keeps its earlier value.
		if (!CommonUtil.getjiweidu(SskdActivity.this).equals("") && !CommonUtil.getjijingdu(SskdActivity.this).equals("") 
				&& !CommonUtil.getshouweidu(SskdActivity.this).equals("") && !CommonUtil.getshoujingdu(SskdActivity.this).equals("")) {
			distance = GetDistance(Double.parseDouble(CommonUtil
					.getjiweidu(SskdActivity.this)), Double
					.parseDouble(CommonUtil
							.getjijingdu(SskdActivity.this)), Double
					.parseDouble(CommonUtil
							.getshouweidu(SskdActivity.this)), Double
					.parseDouble(CommonUtil
							.getshoujingdu(SskdActivity.this)));
			juli = distance+"";
			// Distances under 1 km are billed as 1 km, so 0.4 becomes "1.0".
			if (Double.valueOf(juli)< 1d) {
				juli = 1.0d+"";
				}
			System.out.println("juli是"+juli);
		}
		
		if (!tv_shouhuodizhi.getText().toString().equals("请输入收件地址") && !tv_songhuodizhi.getText().toString().equals("请输入寄送地址")) {
			ll_jsmoney.setVisibility(View.VISIBLE);
			// These locals shadow the je and jl fields, so pricing here leaves the fields
			// untouched.
			int je = 0;
			double jl = Double.parseDouble(juli);
			// 3 km gives 16; with the default 5 kg there is no surcharge, so the total is 16.0.
			if (jl <= 5) {
				jl = 16;
			} else {
				int blocks = ((int) (jl - 5) / 5);
				if ((jl - 5) % 5 == 0) {
					jl = 16 + (blocks * 10);
				} else {
					jl = 16 + ((blocks + 1) * 10);
				}
			}
			if (count > 5) {
				je = 2 * (count - 5);
			}
			tv_juli.setText(juli);
			tv_jiaqian.setText((je + jl) + "");
			jiaqian = (je + jl) + "";
		}else{
			ll_jsmoney.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 取件时间选择结果
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 123 is handled; any other result leaves the time label unchanged.
		if (resultCode==123) {
			Bundle extras = data.getExtras();
			String istian = extras.getString("istian");
			String isshi = extras.getString("isshi");
			String isfen = extras.getString("isfen");
			xinxi=istian+isshi+isfen;
			// For immediate pickup only that label is shown; otherwise day, hour and minute are
			// joined without separators.
			if(isshi.equals("立即取件")){
				tv_time.setText(isshi);
			}else{
				tv_time.setText(xinxi);
			}
			
		}
	}
}
