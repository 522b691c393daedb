/*
 * Shows a paged, pull-to-refresh list of the user's orders and sends the follow-up requests that
 * its rows trigger. Every network call runs through OrderGetDataTask, which calls httpGetData in
 * the background and handles the reply in onPostExecute. The shared field mIsGetYanZheng picks
 * both the endpoint and how the reply is handled, and userMap holds the request parameters, so
 * both must be set before a task starts. Row actions arrive as Messages on handler, and the pull
 * listener sets page and isClear before each reload.
 */
package com.zaldelio.jujuxia.activity.dingdan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.PingjiaOrderActivity;
import com.zaldelio.jujuxia.adapters.JxzAdapter;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.common.Xutils;
import com.zaldelio.jujuxia.entity.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_ywc extends Fragment {

	private View layout;
	private PullToRefreshListView lv;
	private JxzAdapter adapter;
	private OrderGetDataTask orderGetDataTask = null;
	boolean hasMoreData = true;// 下拉到底部标示
	private TextView tv_order_me_ywc;
	/**
	 * Request parameters for the next task; ExeLoadTask or the confirm dialog replaces the whole
	 * map.
	 */
	private Map<String, String> userMap;
	/**
	 * True means the next list reply replaces the adapter contents; false (pull-up) appends to
	 * them. onPostExecute sets it back to true after each list load.
	 */
	private boolean isClear = true;// 加载时是否先清空列表
	/**
	 * 1-based page number sent with each list request; each page holds 10 orders.
	 */
	private int page = 1;
	/**
	 * Selects the request: 1 loads a page of orders, 2 confirms receipt, 3 posts to the list
	 * endpoint and reloads; it is read again when the reply arrives.
	 */
	private int mIsGetYanZheng = 1;
	/**
	 * Order carried by the last handler message, used by the confirm dialog and the mode 2 reply.
	 */
	private Order mOrder;
	private List<Order> orders;

	/**
	 * 加载加载所有数据
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_ywc, null);
		mIsGetYanZheng = 1;
		tv_order_me_ywc = (TextView) layout
				.findViewById(R.id.tv_order_me_ywc);
		lv = (PullToRefreshListView) layout.findViewById(R.id.lv_order_ywc);
		// A cache color hint of 0 is transparent, so no solid background is drawn behind the rows
		// while scrolling.
		lv.getRefreshableView().setCacheColorHint(0);
		lv.getRefreshableView().setScrollbarFadingEnabled(true);

		lv.setOnRefreshListener(rlis);
		// The adapter starts with no rows, and the first reply fills it; rows send Messages back
		// through handler.
		adapter = new JxzAdapter(null, getActivity(),handler);
		lv.setAdapter(adapter);
		isClear = true;
		hasMoreData = true;
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		ExeLoadTask();

		return layout;
	}

	private void ExeLoadTask() {
		mIsGetYanZheng = 1;
		userMap = null;
		userMap = new HashMap<String, String>();
		userMap.put("uphone", CommonUtil.getphone(getActivity()) + "");
		userMap.put("state", "1");
		userMap.put("page", page + "");
		userMap.put("size", 10 + "");

		orderGetDataTask = new OrderGetDataTask(getActivity(), false);
		orderGetDataTask.execute();

	}
	/**
	 * Reuses the current mIsGetYanZheng and userMap as they are, so the caller must set both
	 * first, as the confirm dialog does.
	 */
	private void ExeLoadTask1() {
		orderGetDataTask = new OrderGetDataTask(getActivity(), false);
		orderGetDataTask.execute();
	}

	/**
	 * Fall加载异步任务方法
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
		protected Object doInBackground(Object... params) {
			return httpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Dropping the reference means onDestroy cancels only a task that is still running.
			orderGetDataTask = null;
			String mStringData = (String) result;
			JSONObject mResultJsonObject = null;
			if (mStringData != null) {
				try {
					mResultJsonObject = new JSONObject(mStringData);
					System.out.println("alice " + mStringData);
					if (mIsGetYanZheng == 1) {
						List<Order> list = JsonUtil
								.paresOrder(mStringData);

						// On a pull-down the old rows are cleared, and the empty text shows only
						// if the reply had no orders; on a pull-up the old rows stay and the new
						// page is appended.
						if (isClear) {
							adapter.clear();
							if (!list.isEmpty()) {
								tv_order_me_ywc.setVisibility(View.GONE);
							} else {
								tv_order_me_ywc.setVisibility(View.VISIBLE);
							}
						}
						// Setting this here marks the page as loaded, so the rollback below skips
						// it.
						isClear = true;
						adapter.addAll(list);
						adapter.notifyDataSetChanged();
					} else if(mIsGetYanZheng == 2){
						
						//剔除已处理列表
						String mDataString =  mResultJsonObject.getString("data");
						// Succeeds only when the reply's data field is exactly "True"; the list is
						// then reloaded from page 1 so it shows the new state.
						if("True".equals(mResultJsonObject.getString("data")) && mDataString != null && !"".equals(mDataString)){
							
							if(orders != null){
								orders.remove(mOrder);
								adapter = new JxzAdapter(orders,getActivity(),handler);
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								Toast.makeText(getActivity(), "成功", Toast.LENGTH_LONG).show();
							}
							page = 1;
							ExeLoadTask();
						}else{
							Toast.makeText(getActivity(), "失败", Toast.LENGTH_LONG).show();
						}
					}else if(mIsGetYanZheng == 3){
						String mDataString =  mResultJsonObject.getString("data");
						if("True".equals(mResultJsonObject.getString("data")) && mDataString != null && !"".equals(mDataString)){
							Toast.makeText(getActivity(), "据单成功", Toast.LENGTH_LONG).show();
							ExeLoadTask();
						}else{
							Toast.makeText(getActivity(), "据单失败，请重新据单", Toast.LENGTH_LONG).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 上拉加载失败（没有回复或回复不是 JSON）：页数退回，下次仍取这一页
			if (mIsGetYanZheng == 1 && !isClear) {
				// Example: a pull-up from page 2 sets page to 3; if the reply was null or failed
				// to parse, isClear is still false here, so page goes back to 2.
				page--;
				isClear = true;
			}
			// Stops the refresh indicator for every outcome, including failures and the non-list
			// modes.
			lv.onRefreshComplete();
		}

	}

	/**
	 * 处理Http请求
	 * 
	 * @return String 返回josn数据
	 */
	private String httpGetData() {
		HttpGetJsonData mGetJsonData = null;
		String httpJsonData = null;
		if (mIsGetYanZheng == 1) {

			// Modes 1 and 3 post to the same endpoint and mode 2 to another; all of them are sent
			// with mHttpPostData.
			mGetJsonData = new HttpGetJsonData(getActivity(), userMap, "https://api.shop.example/api/childorder/nuser");// 查询全部订单
		} else if (mIsGetYanZheng == 2) {

			mGetJsonData = new HttpGetJsonData(getActivity(), userMap, "https://api.shop.example/api/childorder/nstate");// 确认收货
		} else if (mIsGetYanZheng == 3) {

			mGetJsonData = new HttpGetJsonData(getActivity(), userMap, "https://api.shop.example/api/childorder/nuser");// 据单
		}

		// Runs on the background thread; onPostExecute skips parsing when this reply is null.
		httpJsonData = mGetJsonData.mHttpPostData();
		System.out.println("Alice     得到的json" + httpJsonData);
		return httpJsonData;
	}
	/**
	 * 刷新处理
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> rlis = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down: reload from page 1 and replace the list.
			mIsGetYanZheng = 1;
			hasMoreData = true;
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			page = 1;
			isClear = true;
			ExeLoadTask();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			mIsGetYanZheng = 1;
			hasMoreData = true;
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			// Pull-up: ask for the next page and append it.
			page++;
			isClear = false;
			ExeLoadTask();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12 is the request code used when the rating screen is opened for a state "3" order; page
		// 1 is reloaded whatever resultCode is.
		if (requestCode == 12) {
			page = 1;
			ExeLoadTask();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Xutils.bmpUtils.clearCache();
		// 离开时取消还在进行的请求，免得回来的结果用已为空的 getActivity()
		if (orderGetDataTask != null) {
			orderGetDataTask.cancel(true);
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each message is expected to carry an Order under "order".
			mOrder = (Order) msg.getData().getSerializable("order");
			switch (msg.what) {
			// what 1 branches on the order's cstate string.
			case 1:// 催单
				if(mOrder.getCstate().equals("1")){
					Toast.makeText(getActivity(), "催单信息已发送,请稍等", Toast.LENGTH_LONG).show();
					
				}else if(mOrder.getCstate().equals("2")){
					Toast.makeText(getActivity(), "确认收货2", Toast.LENGTH_LONG).show();
				}else if(mOrder.getCstate().equals("3")){
					
					// The child order number goes to the rating screen, and its result comes back
					// to onActivityResult with code 12.
					Intent intent = new Intent(getActivity(),PingjiaOrderActivity.class);
					intent.putExtra("order_no", mOrder.getChild_no());
					startActivityForResult(intent, 12);
					
				}else if(mOrder.getCstate().equals("4")){
					
					Toast.makeText(getActivity(), "确认收货4", Toast.LENGTH_LONG).show();
				}else if(mOrder.getCstate().equals("7")){
					
					// The dialog is shown first, then its window content is replaced with
					// layout_dialog and widened to the display width.
					final AlertDialog dialog = new AlertDialog.Builder(getActivity()).show();
					dialog.getWindow().setContentView(R.layout.layout_dialog);
					WindowManager windowManager = getActivity()
							.getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					WindowManager.LayoutParams lp = dialog.getWindow()
							.getAttributes();
					lp.width = display.getWidth();
					lp.gravity = Gravity.CENTER;
					dialog.getWindow().setAttributes(lp);
					TextView tvClean = (TextView) dialog
							.findViewById(R.id.tv_dialog_clean);
					TextView tvQd = (TextView) dialog
							.findViewById(R.id.tv_dialog_queding);
					TextView tv = (TextView) dialog
							.findViewById(R.id.tv_dialog_title);
					tv.setText("确认收货吗？");
					tvClean.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					tvQd.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Confirm receipt: mode 2 with childno, isstore ("true" only when
							// getIs_store is "True") and state "3". ExeLoadTask1 is used so that
							// userMap is not rebuilt as a list query.
							mIsGetYanZheng = 2;
							userMap = new HashMap<String, String>();
							userMap.put(
									"childno",
									mOrder.getChild_no() + "");
							if(mOrder.getIs_store().equals("True")){
								userMap.put("isstore", "true");
							}else{
								userMap.put("isstore", "false");
							}
							userMap.put("state", "3");
							ExeLoadTask1();
						}
					});
				}
				break;

			case 3:// 去详情
				System.out.println("Bob     去详情      ");
				// Opens the detail screen with the whole Serializable order; ZfhdOrderActivity
				// reads it back under the same "order" key.
				Intent intent = new Intent(getActivity(), ZfhdOrderActivity.class);
				intent.putExtra("order", mOrder);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
				break;
			}
		};
	};
	
}
