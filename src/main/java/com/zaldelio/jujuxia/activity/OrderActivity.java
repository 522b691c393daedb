/*
 * Shows the signed-in user's orders in a pull-to-refresh list with three tabs: unpaid, in progress
 * and finished. The unpaid tab runs GetData, which pages through the unpaid-order endpoint and
 * appends parsed Orderwzf rows to OrderAdapter, while ordersAll keeps the running total. The other
 * two tabs run GridTask, which fetches child orders for the state in zhuangtai and swaps in a
 * JxzAdapter. Row actions come back through handler, where msg.what picks pay, delete or details.
 * The fields page, isClear, hasMoreData and orderState are shared between the listeners and the
 * tasks, so they must be set before a task starts.
 */
package com.zaldelio.jujuxia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.dingdan.ZfhdOrderActivity;
import com.zaldelio.jujuxia.adapters.JxzAdapter;
import com.zaldelio.jujuxia.adapters.OrderAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.entity.Detailswzf;
import com.zaldelio.jujuxia.entity.Order;
import com.zaldelio.jujuxia.entity.Orderwzf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class : 我的订单列表 ClassName:OrderActivity
 * 
 */
public class OrderActivity extends BaseActivity {
	/**
	 * Latest unpaid-list task; onPostExecute sets it back to null once the result has been
	 * handled.
	 */
	private GetData mGetData;
	private PullToRefreshListView lv;
	private GridTask mGridTask = null;
	private OrderAdapter orderAdapter;
	private JxzAdapter jxaAdapter;
	/**
	 * Holds only the page parsed most recently, and is rebuilt on every successful GetData result.
	 */
	private List<Orderwzf> orders;// order实体
	/**
	 * Running list of every unpaid order loaded so far; DelData removes from it and rebuilds the
	 * adapter from a copy of it.
	 */
	private List<Orderwzf> ordersAll;// 全部order实体
	private List<Detailswzf> details;// orderdetail实体
	private List<Order> order;// order实体
	/**
	 * Current page number, sent as "page" by both GetData and GridTask; it is reset to 1 on
	 * pull-down and on each tab click.
	 */
	private int page = 1;
	private TextView tv_weizhifu;
	/**
	 * Query parameters for mGetHttpJson, filled in by GetData.onPreExecute, so they are only
	 * current once a GetData task has started.
	 */
	private Map<String, String> userMap = new HashMap<String, String>();
	/** 初始化状态为待付款 */
	private int orderState = 1;
	/** 设置订单状态-用来确定是删除还是确认收货 */
	private int orderZt = 0;
	private TextView tvjx;
	private TextView tvjs;
	private TextView tvMl;

	/**
	 * Sent as "state" by GridTask: the in-progress tab sets 0, the finished tab sets 1, and the
	 * unpaid tab sets 3.
	 */
	private int zhuangtai = 3;
	private String order_hao;
	/**
	 * Total order count from the last parsed response, kept as text and read through Float.valueOf
	 * when paging; "0" until the first non-empty response.
	 */
	private String mAllCount="0";
	private String mSearchPage="1";
	private int PageSize = 10;// 每页显示的条数
	/**
	 * When false, mGetHttpJson skips the request and returns null.
	 */
	boolean hasMoreData=true;
	private boolean mIsStart=true;
	/**
	 * When true, the next GetData result replaces the list instead of appending to it.
	 */
	private boolean isClear;
	private boolean GridViewClear = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_me);
		lv=(PullToRefreshListView) this.findViewById(R.id.lv_order_me);
		tvjx=(TextView) this.findViewById(R.id.tv_jinxing);
		tvjs=(TextView) this.findViewById(R.id.tv_jieshu);
		tvMl=(TextView) this.findViewById(R.id.tv_order_me_meile);
		tv_weizhifu=(TextView) this.findViewById(R.id.tv_weizhifu);
		lv.getRefreshableView().setCacheColorHint(0);
		lv.getRefreshableView().setScrollbarFadingEnabled(true);
		lv.getRefreshableView().setVerticalScrollBarEnabled(false);

		lv.setOnRefreshListener(reLis);
		tv_weizhifu.setTextColor(Color.parseColor("#ff3300"));
		tvjx.setOnClickListener(clickLis);
		tvjs.setOnClickListener(clickLis);
		tv_weizhifu.setOnClickListener(clickLis);
		ordersAll=new ArrayList<Orderwzf>();
		if(mGetData != null){
			mGetData = null;
		}
		// Loads page 1 of unpaid orders on entry; the adapter below starts with no data, and the
		// task fills it once its result arrives.
		mGetData = new GetData(this,true,"0");
		mGetData.execute();
		orderAdapter = new OrderAdapter(OrderActivity.this, null, this.handler);
		lv.setAdapter(orderAdapter);
	}

	/**
	 * 获取订单列表信息
	 * 
	 * @return 列表信息result
	 */
	private String mGetHttpJson() {
		String result =null;
		// A null result makes GetData.onPostExecute install an empty adapter.
		if(!hasMoreData) return result;
		HttpGetJsonData mGetJsonData=new HttpGetJsonData(OrderActivity.this, userMap, "https://open.api-host.example/api/order/notpaid");
		result=mGetJsonData.mHttpGetData();	
		return result;
	}

	/**
	 * 
	 * 设置订单状态，即确认收货或删除
	 * 
	 * @return 状态result
	 */
	private String mDelHttpJson() { 
		String result =null;
		// With no stored phone no request is made and null is returned, so DelData only ends the
		// refresh.
		if(!TextUtils.isEmpty(CommonUtil.getphone(this))){//判断用户手机号不为空
			Map<String, String> userMap=new HashMap<String, String>();
			userMap.put("order", order_hao);
			userMap.put("phone", CommonUtil.getphone(this));//得到当前的手机号,方便请求返回数据
			//判断是删除还是确认收货
			if(orderZt == 1 ){
				// orderZt picks the endpoint; any value other than 1 or 2 also leaves the result
				// null.
				HttpGetJsonData mGetJsonData=new HttpGetJsonData(OrderActivity.this, userMap, "https://open.api-host.example/api/store/cancelorder");
				result=mGetJsonData.mHttpPostData();					
			}else if (orderZt == 2) {
				HttpGetJsonData mGetJsonData=new HttpGetJsonData(OrderActivity.this, userMap, "https://open.api-host.example/api/store/confirmreceipt");
				result=mGetJsonData.mHttpPostData();					
			}
		}
		return  result;
	}

	/**
	 * 
	 * 从其他页面返回且请求码、结果码匹配时，重新加载订单列表
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request/result pair switches to the in-progress/finished mode and reloads it
		// through GridTask.
		if(requestCode ==15 && resultCode ==20 ){
			orderState = 2;
			
			ExeGridTask(0, 0, 0);
		}
	}

	/**
	 * 上拉刷新或者下拉加载时改编订单状态
	 */
	private PullToRefreshBase.OnRefreshListener2<View> reLis=new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> arg0) {//下拉刷新
			// Pulling down turns paging back on after the pull-up handler has restricted the list
			// to PULL_FROM_START.
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			page = 1;
			isClear = true ;
			mIsStart=true;
			hasMoreData=true;
			if(orderState == 1){
				//已进入此界面，直接执行请求
				mGetData = new GetData(OrderActivity.this,true, "0");
				mGetData.execute();
			}else if(orderState == 2 ){
				//再次请求进行中（或已结束）的接口
				ExeGridTask(0, 0, 0);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> arg0) {//上拉刷新
			mIsStart=false;
			
			 // Stops when the current page reaches the page count; for example, with mAllCount
			 // "25" and PageSize 10, ceil(2.5) is 3, so page 3 is the last page and page 1 or 2
			 // moves on to the next.
			 if((page>=(int)Math.ceil(Float.valueOf(mAllCount)/PageSize))){
				 hasMoreData=false;
				 lv.onRefreshComplete();
				 // Allows only pull-down from here, so no further pull-up requests are made until
				 // a refresh.
				 lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				 Toast.makeText(OrderActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();	
			}else{
				 lv.setMode(PullToRefreshBase.Mode.BOTH);
				 hasMoreData=true;
				 page++;
				 isClear = false;
				if(orderState == 1){
					mGetData=new GetData(OrderActivity.this,true,"0");
					mGetData.execute();
				}else if(orderState ==2 ){
					mGetData = new GetData(OrderActivity.this,true,"1");
					mGetData.execute();
				}
			 }
			
		}
	};

	/**
	 * 异步任务，更新订单状态
	 * 
	 */
	private class DelData extends LoadViewTask {
		 /**
		  * The order to remove from ordersAll once the server reports success.
		  */
		 private Orderwzf mOrder=null;
		public DelData(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}
		public DelData(Context context, boolean isShowDialog,Orderwzf mOrder) {
			super(context, isShowDialog);
			this.mOrder=mOrder;
		}
		@Override
		protected Object doInBackground(Object... arg0) {

			// Reads order_hao and orderZt, so both must be set before execute.
			return mDelHttpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			 lv.onRefreshComplete();
			String mResultString = (String) result;
			if (mResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(mResultString);
					String mDataString = mResultJsonObject.getString("data");
					// Success is recognised only when the "data" field equals "True", ignoring
					// case; any other value, or a JSON error, leaves the list unchanged.
					if("True".equalsIgnoreCase(mDataString)){//成功的话刷新适配器
						if(ordersAll!=null){
							System.out.println("林峰  "+ordersAll.size());
							ordersAll.remove(mOrder);
							System.out.println("林峰  "+ordersAll.size());
							// Builds the new adapter from a copy of ordersAll, so the adapter
							// holds its own list.
							orderAdapter = new OrderAdapter(OrderActivity.this, new ArrayList<Orderwzf>(ordersAll), handler );
							lv.setAdapter(orderAdapter);
							orderAdapter.notifyDataSetChanged();
						}
					}
					System.out.println("林峰                 "+mDataString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 通用Handler 实现查看订单详情、去支付、删除订单
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The payload type tells which adapter sent the message: Order objects come from
			// JxzAdapter rows and only what == 3 is handled for them, while everything else is
			// treated as an Orderwzf.
			if (msg.getData().getSerializable("order") instanceof Order) {
				// 进行中、已结束的行（JxzAdapter）：点开看子订单详情
				if (msg.what == 3) {
					Intent intent = new Intent(OrderActivity.this, ZfhdOrderActivity.class);
					intent.putExtra("order", msg.getData().getSerializable("order"));
					startActivity(intent);
				}
				return;
			}
			Orderwzf mOrder = (Orderwzf) msg.getData()
					.getSerializable("order");
			switch (msg.what) {
			case 1:
				System.out.println("周     去支付  和确认收货      ");
				Intent in = new Intent(OrderActivity.this, ZiFuActivity.class);
				// Sends the payment screen the order number and amount, then finishes this screen
				// after starting it.
				in.putExtra("order_hao", mOrder.getOrder_no());
				in.putExtra("realMoney",mOrder.getReal_money());
				startActivity(in);
				overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
				finish();
				break;
			case 0:// 删除订单
				// Stored in the field because mDelHttpJson reads order_hao when the confirmed
				// delete runs.
				order_hao=mOrder.getOrder_no();
				System.out.println("周     删除订单        "+mOrder.getPrice()+"    "+msg.arg1);
				// Shows a custom confirmation dialog stretched to the screen's width; cancel only
				// closes it.
				final AlertDialog dialog = new AlertDialog.Builder(OrderActivity.this).show();
				dialog.getWindow().setContentView(R.layout.layout_dialog);
				WindowManager m = getWindowManager();  
				Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
				p.width = d.getWidth();    //宽度设置为手机屏幕的宽度          
				p.gravity = Gravity.CENTER;
				dialog.getWindow().setAttributes(p);     //设置生效       
				TextView tvClean = (TextView) dialog.findViewById(R.id.tv_dialog_clean);
				TextView tvQd = (TextView) dialog.findViewById(R.id.tv_dialog_queding);
				TextView tvt = (TextView) dialog.findViewById(R.id.tv_dialog_title);
				tvt.setText("确认删除该订单吗？");
				tvClean.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				tvQd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						//删除
						orderZt = 1 ;
						// Sets orderZt to 1 first so that mDelHttpJson calls the cancel-order
						// endpoint, then passes the row so it can be removed on success.
						DelData mDeldata = new DelData(OrderActivity.this, true,mOrder);
						mDeldata.execute();
					}
				});
				break;
			case 3:// 跳转详情页面，并把order传过去
				System.out.println("周     去详情      ");
				Intent intent = new Intent(OrderActivity.this,
						OrderXqActivity.class);
				intent.putExtra("order", mOrder);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
				break;
			default:
				break;
			}
		};
	};

	/** 给点击设置相应的值 */
	private View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.tv_jinxing:
				System.out.println("林峰     进行");
				// Switching tabs resets to page 1 and empties the cached lists before GridTask
				// refills the list.
				page = 1 ;
				orderState = 2;
				tvjx.setTextColor(Color.parseColor("#ff3300"));
				tvjs.setTextColor(Color.BLACK);
				tv_weizhifu.setTextColor(Color.BLACK);
				if(orders!=null){
					orders.clear();					
				}
				if(order!=null){
					order.clear();
				}
				// 0 selects in-progress orders in GridTask's request.
				zhuangtai = 0;
				ExeGridTask(0, 0, 0);
				break;
			case R.id.tv_jieshu:
				System.out.println("林峰     结束");
				page = 1 ;
				tv_weizhifu.setTextColor(Color.BLACK);
				tvjs.setTextColor(Color.parseColor("#ff3300"));
				tvjx.setTextColor(Color.BLACK);
				if(orders!=null){
					orders.clear();					
				}
				if(order!=null){
					order.clear();
				}
				// 1 selects finished orders.
				zhuangtai = 1;
				orderState = 2;
				ExeGridTask(0, 0, 0);
				break;
			case R.id.tv_weizhifu:
				zhuangtai = 3;
				orderState = 1;
				//从第一页重新加载
				lv.setMode(PullToRefreshBase.Mode.BOTH);
				// The same reset as a pull-down, so the next result replaces the list from page 1.
				page = 1;
				isClear = true;
				hasMoreData = true;
				tvjx.setTextColor(Color.BLACK);
				tvjs.setTextColor(Color.BLACK);
				tv_weizhifu.setTextColor(Color.parseColor("#ff3300"));

				mGetData = new GetData(OrderActivity.this,true,"0");
				mGetData.execute();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 异步任务，加载订单列表
	 * 
	 */
	private class GetData extends LoadViewTask {
		/**
		 * Stored by the three-argument constructor; the shown methods never read it.
		 */
		private String  mState = null;
		public GetData(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}
		
		public GetData(Context context, boolean isShowDialog,String state) {
			super(context, isShowDialog);
			mState = state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//设置当前手机号以及下一页
			if(!TextUtils.isEmpty(CommonUtil.getphone(OrderActivity.this))){
				userMap.put("uphone", CommonUtil.getphone(OrderActivity.this));//得到手机号
				userMap.put("size", "10");
				// Reads page at start time, so callers must update page before calling execute.
				userMap.put("page", ""+page);
				System.out.println("林峰  "+page);
			}
			System.out.println("周all    mSearchPage" + mSearchPage);
		}
		@Override
		protected Object doInBackground(Object... arg0) {

			
			return mGetHttpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mGetData=null;
			String mResultString = (String) result;
			System.out.println("林峰   得到的json"+mResultString);
			JSONArray ja = null;
			if (mResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(
							mResultString);
					// Only a response whose "code" is "0000" yields an array; any other code, a
					// null result or a JSON error leaves ja null.
					if ("0000".equals(mResultJsonObject.getString("code"))) {
						ja = new JSONArray();// 成功而没有订单时为空
						String mDataString = mResultJsonObject.getString("data");
						// A "data" value of "{}" yields an empty array and keeps the previous
						// mAllCount.
						if(!"{}".equals(mDataString)){
							JSONObject mContentJsonObject = new JSONObject(mDataString);
							mAllCount=mContentJsonObject.getString("count");
							System.out.println("周all  all   count   "+mAllCount);
							ja = mContentJsonObject.getJSONArray("list");
							System.out.println("吴        ja "+ja);
						}								
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (ja != null) {
				// An empty page is ignored when appending, but on a reset it still clears the
				// list.
				if (ja.length() > 0 || isClear) {
					Orderwzf orderwzf ;
					orders=new ArrayList<Orderwzf>();
					for(int i=0;i<ja.length();i++){
						orderwzf = new Orderwzf(); //从接口中获取来的数据
						
						// A JSON error on one order skips only that order and keeps parsing the
						// rest.
						try {
							//给orderwzf实体设置值
							JSONObject jsonObj = ja.getJSONObject(i) ;
							orderwzf.setOrder_no(jsonObj.getString("order_no"));
							orderwzf.setStore_id(jsonObj.getString("store_id"));
							orderwzf.setPrice(jsonObj.getString("price"));
							orderwzf.setPicking_price(jsonObj.getString("picking_price"));
							orderwzf.setReal_money(jsonObj.getString("real_money"));
							orderwzf.setCoupon_id(jsonObj.getString("coupon_id"));
							orderwzf.setOrder_time(jsonObj.getString("order_time"));
							orderwzf.setUser_name(jsonObj.getString("user_name"));
							orderwzf.setUser_phone(jsonObj.getString("user_phone"));
							orderwzf.setAddress(jsonObj.getString("address"));
							orderwzf.setPicking_type(jsonObj.getString("picking_type"));
							orderwzf.setRemark(jsonObj.getString("remark"));
							
							//处理orderdetial的属性和值
							JSONArray arr = jsonObj.getJSONArray("details");
							details=new ArrayList<Detailswzf>();
							for(int j=0;j<arr.length();j++){
								
								JSONObject js = arr.getJSONObject(j);
								
								Detailswzf detail = new Detailswzf() ;
								detail.setId(js.getInt("Id"));
								detail.setOrderId(js.getInt("OrderId"));
								detail.setGoodsId(js.getInt("GoodsId"));
								detail.setGoodsName(js.getString("GoodsName"));
								detail.setGoodsPic(js.getString("GoodsPic"));
								detail.setGoodsSpec(js.getString("GoodsSpec"));
								detail.setNum(js.getInt("Num"));
								detail.setPrice(js.getString("Price"));
								detail.setOld_Price(js.getString("Old_Price"));
								detail.setChild_Id(js.getString("Child_Id"));
								details.add(detail);
							}
							orderwzf.setDetailswzf(details); 
							
							orders.add(orderwzf);						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// On a reset, both lists are emptied and a fresh adapter is installed before
					// the new page is added.
					if(isClear){
						orderAdapter.clear();
						ordersAll.clear();
						orderAdapter = new OrderAdapter(OrderActivity.this, null, handler);
						lv.setAdapter(orderAdapter);
						orderAdapter.notifyDataSetChanged();
						System.out.println("林峰     清除   ");
					}
					ordersAll.addAll(orders);
					orderAdapter.addAll(orders);
					System.out.println("林峰"+page);
					// Scrolls back to the top only when the first page has loaded.
					if(orders.size()>0&&page==1){
					 lv.getRefreshableView().setSelection(0);
					}
						 // The empty-state view depends on the running total, not on the latest
						 // page.
						 if(ordersAll.size()>0){
							 tvMl.setVisibility(View.GONE);
						 }else{
							 tvMl.setVisibility(View.VISIBLE);
						 }
					System.out.println("周all     size  "+orders.size());
					if(orderAdapter == null){
						tvMl.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A failed or unrecognised response replaces the list with an empty adapter.
				orderAdapter = new OrderAdapter(OrderActivity.this, null,handler);
				lv.setAdapter(orderAdapter);
			}
			 // Ends the pull-to-refresh animation on every path, whether the request succeeded or
			 // failed.
			 lv.onRefreshComplete();
		}
	}

	/**
	 * Starts a new GridTask on each call; the task reads zhuangtai and page from the fields while
	 * it runs.
	 */
	private void ExeGridTask(int mStoreID,int mCid,int mPage) {
		 
		if (mGridTask != null) {
			mGridTask = null;
		}
		mGridTask = new GridTask(OrderActivity.this, false,mStoreID,mCid, mPage);
		mGridTask.execute();
	}

	/**
	 * 异步任务，按状态加载进行中或已结束的订单
	 */
	private class GridTask extends LoadViewTask {
		private int mStID = 0 ;
		private int mCID = 0;
		private int mPage = 0 ;
		public GridTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}
		public GridTask(Context context, boolean isShowDialog, int mStoreID, int mCid, int mPage) {
			super(context, isShowDialog);
			this.mStID = mStoreID ;
			this.mCID = mCid;
			this.mPage = mPage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg1) {
			Map<String, String> userMap=new HashMap<String, String>();
			// Uses a local map, so it does not share parameters with userMap in GetData.
			userMap.put("uphone", ""+CommonUtil.getphone(OrderActivity.this));
			userMap.put("state", ""+ zhuangtai);
			userMap.put("page", ""+ page);
			userMap.put("size", "10");
			HttpGetJsonData mGetJsonData=new HttpGetJsonData(OrderActivity.this, userMap, "https://open.api-host.example/api/childorder/nuser");
			String result=mGetJsonData.mHttpGetData();
			if(result!=null){
				Log.i("得到jsonstr", "---" + result);
				// Also stores the parsed list in the activity's order field, which the tab clicks
				// clear.
				order = JsonUtil.paresOrder(result);
			}else{
				//请求失败时显示空列表
				order = null;
			}
			return order;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			List<Order> order=(List<Order>) result;
			// Each result replaces the adapter, so pull-up paging does not append in this mode.
			jxaAdapter = new JxzAdapter(null, OrderActivity.this, handler);
			lv.setAdapter(jxaAdapter);
			// Sets isClear so that a later GetData result replaces this list rather than appending
			// to it.
			isClear = true ;
			jxaAdapter.addAll(order);
			
			jxaAdapter.notifyDataSetChanged();
			lv.onRefreshComplete();
		}
	}
}
