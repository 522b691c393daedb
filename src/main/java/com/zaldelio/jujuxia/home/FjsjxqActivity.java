/*
 * Shows one nearby store's detail screen: the store record passed in the launching Intent fills
 * the header, a category list fetched in the background chooses which goods pages load into a
 * pull-to-refresh list, and the local cart database supplies this store's item badge and a running
 * total compared against the store's starting price. onCreate must run init before jieshou and
 * jisuan, since those write into the bound views and set modify, znum and weight that later code
 * reads. Paging state (page, type, isClear, mAllCount) is shared by the refresh listener, the
 * category click handler, mHandle and OrderGetDataTask, which either replaces or appends to the
 * goods adapter. A broadcast and the goods adapter's handler feed back into the badge, the total
 * and the goods detail screen, and leaving with a non-empty cart under the starting price calls
 * deleteFJOne for this store.
 */
package com.zaldelio.jujuxia.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.cart.GouwucheActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.views.CustomDialog;
import com.zaldelio.jujuxia.views.CustomProgressDialog;
import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.MessageListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 附近商家详情
 */

@SuppressLint("ResourceAsColor")
public class FjsjxqActivity extends Activity implements MessageListener {
	private TextView tv_fjsj_yysj,tv_head_center,tv_fjsj_sl;
	private PullToRefreshListView lv_fjsj_spxq;// 商品列表
	private ListView lv_fjsj_fl;// 商品分类列表
	private TextView tv_fjsj_yingyezhong,tv_zb_zwsp;
	private ImageView im_fjsj_cart;
	private ImageView iv_fjsj_pic;// 商家图片
	private TextView tv_fjsj_name;// 商家名字
	private TextView tv_fjsj_psfs;// 配送方式
	private TextView tv_fjsj_xiaoliang;// 月销量
	private RatingBar rb_fjsj_pj;// 评价
	private TextView tv_pingfen;// 平均分
	private TextView tv_zongjiage;// 总计
	private Button tv_cart_something_jiesuan;// 点击去购物车
	private FjsjflAdapter marketLvAdapter;
	private FjsjxqspAdapter FjsjxqspAdapter;
	private List<Commodity_fjsj> commodityList;// 商品集合
	private modify modify;// 商家对象
	private DBManager mDbManager = null;
	private List<CartContentVO> cartContentVOs;// 购物车的数量，还有购物车的商品
	/**
	 * Both are set only by jisuan and stay null until it first runs, so onBackPressed, Back and
	 * onDestroy depend on onCreate having called it; znum is the store's cart total rounded to two
	 * decimals.
	 */
	private Float  znum,weight;//商品总价格，和起送价格
	private List<category> categories;//商品分类的集合
	/**
	 * US symbols keep a dot as the decimal separator, so Float.parseFloat in jisuan can read back
	 * df's output; 12.5 formats as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * True means the next successful load replaces the list; a pull-up sets it false to append,
	 * and OrderGetDataTask resets it to true after every load.
	 */
	private boolean isClear = true;
	private OrderGetDataTask orderGetDataTask = null;
	/**
	 * Counts panduan calls; only the first call, state 1, may show the closed-store dialog, so
	 * later page loads never repeat it.
	 */
	private int state = 0;//判断商家是否是营业中的点击进入一次
	/**
	 * Sent as ncid with each goods request; stays 1 until the category response supplies a real
	 * id.
	 */
	private int type = 1;//此商家下面的商品的分类
	private int page = 1;
	/**
	 * Total goods count from the last response; with PageSize it sets the last page for pull-up.
	 */
	private int mAllCount = 0;
	private int PageSize = 60;
	private Map<String, String> userMap;
	boolean hasMoreData = true;
	private CustomProgressDialog progressDialog = null;
	
	private IMManager imManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fjsjxq);
		imManager = IMManager.getInstance(this);
		imManager.setSendMsgListener(this);
		startProgressDialog();
		mDbManager = new DBManager(this);
		// init binds the views that jieshou writes into, and jieshou sets modify, which jisuan and
		// every later line read.
		init();
		jieshou();
		jisuan();   //进行判断购物车中的商品是否到达了起送的标准
		
		// Runs only when both the local phone and the store's phone are non-empty; the chat send
		// runs on its own thread to keep network work off the main thread, and the target id is
		// the store phone prefixed with "8".
		if (!TextUtils.isEmpty(CommonUtil.getphone(this)) && !TextUtils.isEmpty(modify.getPhone())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ChatMessage msg=new SingleChat();
					msg.setTargetId("8"+modify.getPhone());
					msg.setSenderId(CommonUtil.getphone(FjsjxqActivity.this));
					msg.setMsgType(MSGTYPE.MSG_DATA_TEXT);
					msg.setContent("小店棒棒哒");
					msg.setFromMyself(true);
					
					if(imManager.sendmessage(msg)){
						Message mgs=new Message();
						mgs.obj=msg;
						mgs.what=1;
					}
				}
			}).start();
		}
		
		// These views are bound here, not in init, so tv_fjsj_sl must be found before the badge
		// code below uses it.
		tv_zb_zwsp = (TextView)findViewById(R.id.tv_zb_zwsp);
		im_fjsj_cart =   (ImageView)findViewById(R.id.im_fjsj_cart);
		tv_fjsj_sl =   (TextView)findViewById(R.id.tv_fjsj_sl);
		tv_head_center.setText("店铺详情");
		
		
		
		// The badge is hidden at a count of zero or less and its text is capped at "99": a count
		// of 120 shows "99", a count of 5 shows "5".
		if(mDbManager.queryFJCount(modify.getId()+"")<=0){
			tv_fjsj_sl.setVisibility(View.GONE);
		}else{
			tv_fjsj_sl.setVisibility(View.VISIBLE);
		}
		if(mDbManager.queryFJCount(modify.getId()+"")>=99){
			tv_fjsj_sl.setText("99");
		}else{
			tv_fjsj_sl.setText(mDbManager.queryFJCount(modify.getId()+"")+"");
		}
		
		
		tv_zb_zwsp.setVisibility(View.GONE);
		// Registered here and unregistered in onDestroy; the receiver redraws the goods, the badge
		// and the total on "action.refreshFriend".
		IntentFilter mFilter=new IntentFilter();
		mFilter.addAction("action.refreshFriend");
		registerReceiver(mRefreshBroadcastReceiver, mFilter);
		
		//购物车进行点击
		tv_cart_something_jiesuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FjsjxqActivity.this,GouwucheActivity.class);
				startActivity(intent);
			}
		});
		
	    
		String url = "http://open.storefront.example/api/nearbystore/getcategory?" + "nstoreid="+modify.getId();
        
        // doInBackground also stores the parsed list in categories; onPostExecute builds the
        // category adapter and, for a non-empty list, switches type to the first category and
        // starts a second goods load after the one at the end of onCreate.
        new AsyncTask<String, Void, List<category>>() {
        	@Override
        	protected List<category> doInBackground(String... params) {
        		String address = params[0];
        		String jsonStr = HttpUtil.getJsonStrFromNet(address);
        		categories = JsonUtil.listcategory(jsonStr);
        		return categories;
        	}
        	@Override
        	protected void onPostExecute(final List<category> result) {
        		marketLvAdapter = new FjsjflAdapter(FjsjxqActivity.this, result);
        		lv_fjsj_fl.setAdapter(marketLvAdapter);
        		if(!result.isEmpty()){
        			type = result.get(0).getId();
        			orderGetDataTask = new OrderGetDataTask(FjsjxqActivity.this,false);
					orderGetDataTask.execute();
        		}
        		// A category tap goes back to page 1, moves the static highlight, switches type
        		// and turns pull-up back on; isClear is not touched because every finished load
        		// leaves it true, so the new category replaces the list.
        		lv_fjsj_fl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        			@Override
        			public void onItemClick(AdapterView<?> arg0, View arg1,
        					int position, long arg3) {
        				page = 1;
        				FjsjflAdapter.selectIndex = position;
        				marketLvAdapter.notifyDataSetChanged();
        				type = result.get(position).getId();
        				hasMoreData = true;
        				lv_fjsj_spxq.setMode(PullToRefreshBase.Mode.BOTH);
        				orderGetDataTask = new OrderGetDataTask(FjsjxqActivity.this,false);
    					orderGetDataTask.execute();
    					lv_fjsj_spxq.getRefreshableView().setSelection(0);
        			}
        		});
        	}        	
        }.execute(url);
        
		
		
		// A cache color hint of 0 is transparent.
		lv_fjsj_spxq.getRefreshableView().setCacheColorHint(0);
		lv_fjsj_spxq.getRefreshableView().setScrollbarFadingEnabled(true);
		//下拉上啦
        lv_fjsj_spxq.setOnRefreshListener(rlis);
      
        // The adapter starts with no data and gets mHandle, the database and the store, so its
        // items can post what 0 (open goods detail) or 159 (reload) back to this screen.
        FjsjxqspAdapter = new FjsjxqspAdapter(this, null, mHandle,mDbManager,modify);
        lv_fjsj_spxq.setAdapter(FjsjxqspAdapter);
        // This first load uses the default type 1, because the category request above may not have
        // finished.
        orderGetDataTask = new OrderGetDataTask(FjsjxqActivity.this,false);
        orderGetDataTask.execute();
	}
	// /接收值
	private void jieshou() {
		// Every later use of modify reads this object, so the Intent must carry it under
		// "modifyLists".
		modify = (modify)getIntent().getSerializableExtra("modifyLists");
		
		Xutils.bmpUtils.display(iv_fjsj_pic, modify.getPic());
		tv_fjsj_name.setText(modify.getSName());
		tv_fjsj_psfs.setText(modify.getNotice());
		tv_fjsj_yysj.setText( modify.getSTime() + "-" +modify.getETime());
		tv_fjsj_xiaoliang.setText("月销量" + modify.getValidOrder() + "笔");
		rb_fjsj_pj.setEnabled(false);//将这个星星又修改成只能接收，不能修改
		// The server score is read as 0 to 100, so the bar's max is set to 100 before the progress
		// is applied.
		rb_fjsj_pj.setMax(100);
		rb_fjsj_pj.setProgress((int) modify.getServiceAttitude());// 后台传过来百分制

		// 格式化float类型
		NumberFormat nf = new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US));

		// Dividing by 20 maps 0-100 onto 0-5, then the one-decimal format is parsed back to a
		// double so the text drops the pattern's trailing space: 86 gives 4.3 and shows "4.3", 100
		// shows "5.0".
		tv_pingfen
				.setText(Double.parseDouble(nf
						.format(modify.getServiceAttitude()
								 / 20.0))
						 + "");
		 
	}
	private void init() {
		tv_fjsj_yysj = (TextView)findViewById(R.id.tv_fjsj_yysj);
		tv_head_center = (TextView)findViewById(R.id.tv_head_center);
		lv_fjsj_spxq = (PullToRefreshListView) findViewById(R.id.lv_fjsj_spxq);
		lv_fjsj_fl = (ListView) findViewById(R.id.lv_fjsj_fl);
		tv_fjsj_yingyezhong = (TextView) findViewById(R.id.tv_fjsj_yingyezhong);
		iv_fjsj_pic = (ImageView) findViewById(R.id.iv_fjsj_pic);
		tv_fjsj_name = (TextView) findViewById(R.id.tv_fjsj_name);
		tv_fjsj_psfs = (TextView) findViewById(R.id.tv_fjsj_psfs);
		tv_fjsj_xiaoliang = (TextView) findViewById(R.id.tv_fjsj_xiaoliang);
		rb_fjsj_pj = (RatingBar) findViewById(R.id.rb_fjsj_pj);
		tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
		tv_zongjiage = (TextView) findViewById(R.id.tv_zongjiage);
		tv_cart_something_jiesuan = (Button) findViewById(R.id.tv_cart_something_jiesuan);
		// selectIndex is static and outlives earlier screens, so it is reset to highlight the
		// first category.
		FjsjflAdapter.selectIndex = 0;
	}
	public void rl_fjsjxq_ss(View v){
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FjsjxqspAdapter.onDestroy();
		// Runs only when the screen is closing (not rotated or reclaimed by the system) and the cart
		// for this store is non-empty yet below the starting price; an empty cart (znum 0) is kept.
		// znum and weight are always set by jisuan in onCreate before this point.
		if (isFinishing() && (znum.floatValue()!=0) && (znum < weight)) {
			mDbManager.deleteFJOne(modify.getId()+""); 
		}
		// The database is closed only after the possible delete above, which still needs it open.
		mDbManager.closeDB();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}
	
	/**
	 * Called from OrderGetDataTask.doInBackground; the request reads the current store id, type,
	 * page and PageSize at call time, with state fixed to 1, and OrderGetDataTask treats a null
	 * return as a failed load.
	 */
	private String httpGetData() {
		userMap = null;
		userMap = new HashMap<String, String>();
		userMap.put("nstoreid", modify.getId()+"");
		userMap.put("ncid", type+"");
		userMap.put("state", 1+"");
		userMap.put("page", page+"");
		userMap.put("size", PageSize+"");
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this,
		userMap, "http://open.storefront.example/api/nearbystore/getgoods");
		String httpJsonData = mGetJsonData.mHttpGetData();
		return httpJsonData;
	}
	@Override
	public void onBackPressed() {
		// A dialog appears only for a non-empty cart below the starting price: a total of 15.00
		// against 20 asks first, while a total of 0 or 25 leaves at once; confirming finishes and
		// then calls deleteFJOne for this store.
		if ((znum.floatValue()!=0) && (znum < weight)) {    //购物车金额不够起送价时退出会清空该店购物车
			CustomDialog.Builder builder = new CustomDialog.Builder(
					FjsjxqActivity.this);
			builder.setMessage("因为购物车的商品不够商家起送价，退出该商店会清空当前购物车");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							FjsjxqActivity.this.finish();
							mDbManager.deleteFJOne(modify.getId()+""); //全部删除
							overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);// 关闭时的动画效果
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			
		} else {
			FjsjxqActivity.this.finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);// 关闭时的动画效果
		}
	}
	//点击返回按钮
	public void Back(View v){
		// Same rule and dialog as onBackPressed, for the on-screen back button, which takes a View
		// parameter.
		if ((znum.floatValue()!=0) && (znum < weight)) {    //购物车金额不够起送价时退出会清空该店购物车
		CustomDialog.Builder builder = new CustomDialog.Builder(
				FjsjxqActivity.this);
		builder.setMessage("因为购物车的商品不够商家起送价，退出该商店会清空当前购物车");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						FjsjxqActivity.this.finish();
						overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);// 关闭时的动画效果
						mDbManager.deleteFJOne(modify.getId()+""); //全部删除
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
		
	} else {
		FjsjxqActivity.this.finish();
		overridePendingTransition(R.anim.activity_left_in,
				R.anim.activity_left_out);// 关闭时的动画效果
	}
	}
	//所有商品进行累加计算
	private void jisuan() {
		// Sums price times quantity over the cart rows of this store only: rows 3.50 x 2 and 5.00
		// x 1 give 12.00.
		Float dnum = (float) 0;
		Float danjia = (float) 0;
		int shuliang = 0;
		Float oneDnum = (float) 0;
		//使用数据库
		cartContentVOs = new ArrayList<CartContentVO>();
		
		
		// query returns rows for every store, so the loop below keeps only rows whose store id
		// matches modify's.
		cartContentVOs = mDbManager.query();
		// 计算价格
		System.out.println("该商家商品的总价格："+mDbManager.getMoney(modify.getId()+""));
		
		for (CartContentVO c : cartContentVOs) {
			System.out.println("   黄     商品价格     " + c.getPrice());
			if (c.getNstoreid() == modify.getId()) {
				danjia = Float.valueOf(c.getPrice());
				shuliang = c.getNum();
				System.out.println("   黄     商品数量     " + shuliang);
				oneDnum = shuliang * danjia;
				dnum = dnum + oneDnum;
				System.out.println("   黄     商品总价格   all      " + df.format(dnum));
			}
			
		}
		
		//进行判断总价格和起重价格的比较
		weight = Float.parseFloat(modify.getStartingPrice()); //起步价格
		// Formatting then parsing rounds the total to two decimals before comparing it with
		// weight, so 19.999998 becomes 20.0 and counts as reaching a starting price of 20.
		znum = Float.parseFloat(df.format(dnum));//总价格
      // Below the starting price the button is disabled and shows the shortfall: weight 20 and
      // znum 12 give "还差8.00元".
      if (znum < weight) {
    	  tv_cart_something_jiesuan.setEnabled(false);
    	  tv_cart_something_jiesuan.setText("还差"+df.format(weight -znum)+"元");
    	  tv_cart_something_jiesuan.setBackgroundColor(getResources().getColor(R.color.bukedianji));
		}else{
			tv_cart_something_jiesuan.setEnabled(true);
			tv_cart_something_jiesuan.setText("选好了");
			tv_cart_something_jiesuan.setBackgroundColor(Color.parseColor("#6CA83A"));
		}
      // The shown total formats dnum itself rather than the rounded znum.
      tv_zongjiage.setText("￥" + df.format(dnum));
	}
	// /上拉下拉在这儿

	// 下拉刷新
	private PullToRefreshBase.OnRefreshListener2<ListView> rlis = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down returns to page 1 with isClear true, so the result replaces the list, and
			// re-enables pull-up in case the last page turned it off.
			hasMoreData = true;
			lv_fjsj_spxq.setMode(PullToRefreshBase.Mode.BOTH);
			page = 1;
			isClear = true;

			orderGetDataTask = new OrderGetDataTask(FjsjxqActivity.this,false);
			orderGetDataTask.execute();
		}
		// 上拉加载
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// The last page is ceil(mAllCount / PageSize), using float division: 130 goods give
			// ceil(2.17) = 3, so pull-up stops after page 3; with mAllCount 0 it stops at once.
			if (page >= (int) Math.ceil(Float
					.valueOf(mAllCount)
					/ PageSize)) {
				hasMoreData = false;
				lv_fjsj_spxq.onRefreshComplete();
				lv_fjsj_spxq.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Toast.makeText(FjsjxqActivity.this, "没有更多数据了",
						Toast.LENGTH_SHORT).show();
			} else {
				hasMoreData = true;
				lv_fjsj_spxq.setMode(PullToRefreshBase.Mode.BOTH);
				// page rises before the load; OrderGetDataTask takes it back if the load returns
				// null.
				page++;
				isClear = false;
				
				System.out.println("chchchchchchchchchc");
				orderGetDataTask = new OrderGetDataTask(
						FjsjxqActivity.this,false);
				orderGetDataTask.execute();
			}
		}
	};
	//进行判断是否是营业中
	private void panduan() {
		state++;
		if (state == 1 && modify.toString().length() > 0) {
			// State "1" counts as open, "2" as paused, and any other value as banned; only
			// non-open states show a dialog.
			if (!modify.getState().equals("1")) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						FjsjxqActivity.this);
				if (modify.getState().equals("2")) {
					builder.setMessage("该商店已经暂停营业了");
					tv_fjsj_yingyezhong.setText("暂停营业");
				} else {
					builder.setMessage("该商店已经被禁止营业了");
					tv_fjsj_yingyezhong.setText("禁止营业");
				}

				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder.create().show();

			} else {
				tv_fjsj_yingyezhong.setText("营业中");
			}
		}
	}

	/**
	 * doInBackground fetches through httpGetData; onPostExecute parses the JSON and either
	 * replaces or appends the goods according to isClear.
	 */
	private class OrderGetDataTask extends LoadViewTask {
		public OrderGetDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params)  {
			return httpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
            // stopProgressDialog also nulls the dialog, so only the first finished load dismisses
            // it and later calls do nothing.
            stopProgressDialog();
			orderGetDataTask = null;
			String mStringData = (String) result;
			// A null result leaves the list as it was and skips panduan, so the state check waits
			// for a successful load; it ends the pull and takes back the page a pull-up added.
			if (mStringData != null) {
				System.out.println("chensheng " + mStringData);
				Commodity_fjsj_data mAwardList = new Commodity_fjsj_data();
				mAwardList = JsonUtil.Commodity_fjsj_data(mStringData);
				// Refreshed on every successful load, so the pull-up limit follows the count of
				// the current category.
				mAllCount = mAwardList.getCount();
				commodityList = new ArrayList<Commodity_fjsj>();
				commodityList = mAwardList.getCommodity_fjsjlist();
				// The empty hint tracks only this response, so an empty appended page also shows
				// it.
				if (commodityList.isEmpty()) {
					tv_zb_zwsp.setVisibility(View.VISIBLE);
				}else{
					tv_zb_zwsp.setVisibility(View.GONE);
				}
				// The clear happens only when replacing; isClear then goes back to true so any
				// next load replaces unless a pull-up changes it.
				if (isClear) {
					FjsjxqspAdapter.clear();
				}
				isClear = true;
				FjsjxqspAdapter.addAll(commodityList);
				FjsjxqspAdapter.notifyDataSetChanged();
				lv_fjsj_spxq.onRefreshComplete();
	           	    // Runs after each successful load, but the state counter lets it act only on
	           	    // the first.
	           	    panduan();
			} else {
				if (!isClear) {
					page--;
					isClear = true;
				}
				lv_fjsj_spxq.onRefreshComplete();
			}
			

		}
	}
	//	广播  刷新购物车金额
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("action.refreshFriend"))
			{
				// The badge is refreshed only once the goods adapter exists, while jisuan below
				// always recomputes the total and the button.
				if (FjsjxqspAdapter != null) {
					
					FjsjxqspAdapter.notifyDataSetChanged();
					
					if(mDbManager.queryFJCount(modify.getId()+"")<=0){
						tv_fjsj_sl.setVisibility(View.GONE);
					}else{
						tv_fjsj_sl.setVisibility(View.VISIBLE);
					}
					if(mDbManager.queryFJCount(modify.getId()+"")>=99){
						tv_fjsj_sl.setText("99");
					}else{
						tv_fjsj_sl.setText(mDbManager.queryFJCount(modify.getId()+"")+"");
					}
				}
				jisuan();
			}
		}
	};

	class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			v.getId();
		}
	}

	/**
	 * The dialog is made lazily and reused if it still exists; stopProgressDialog drops it, so a
	 * later call builds a new one.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}
	
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Messages come from the goods adapter: what 0 opens the goods detail screen with the
	 * adapter's Bundle plus the store under "modify" for request code 12; what 159 reloads the
	 * current page and category and scrolls to the top.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(FjsjxqActivity.this,FjsjspxqActivity.class);
				intent.putExtras(msg.getData());
				intent.putExtra("modify", modify);
				startActivityForResult(intent,12);
				break;
			case 159://刷新
				hasMoreData = true;
				lv_fjsj_spxq.setMode(PullToRefreshBase.Mode.BOTH);
				orderGetDataTask = new OrderGetDataTask(FjsjxqActivity.this,false);
				orderGetDataTask.execute();
				lv_fjsj_spxq.getRefreshableView().setSelection(0);
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen causes the goods list to be redrawn; the badge and the total are
		// not recomputed here, only by the broadcast receiver.
		if (FjsjxqspAdapter!=null) {
			FjsjxqspAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceiveMessage(List arg0) {
		
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				System.out.println("消息发送成功");
				break;
			}
		};
	};

	@Override
	public void onSendMsgRespone(ChatMessage msg) {
		
	}

	@Override
	public void onDownloadAttachedProgress(String msgid, String remoteUrl,
			int progress, int total) {
		
	}
}
