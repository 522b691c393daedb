/*
 * Shows a pull-to-refresh, paged list of the phone user's orders requested with state "0", and
 * lets the user confirm receipt of an order. onCreateView and the refresh listener set page and
 * isClear, then ExeLoadTask fills userMap and starts an OrderGetDataTask. Its background step
 * httpGetData picks an endpoint by mIsGetYanZheng, and onPostExecute reads the reply by that same
 * mode. The adapter posts row actions to handler. Confirming receipt switches to mode 2 and sends
 * a state update, and success reloads page 1. mIsGetYanZheng, userMap, page and isClear are shared
 * fields, so they must be set before a task starts, because its result is read against them when
 * it finishes.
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
import com.zaldelio.jujuxia.adapters.JxzAdapter;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.entity.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_jxz extends Fragment{

	private View layout;
	private TextView tv_order_me_jxz;
	private PullToRefreshListView lv;
	private JxzAdapter adapter;
	private OrderGetDataTask orderGetDataTask = null;
	boolean hasMoreData = true;
	/**
	 * True when the next list reply replaces the rows (first load, pull down), false when it is
	 * appended (pull up).
	 */
	private boolean isClear = true;
	/**
	 * One-based page sent with size 10; pull up adds one, and a failed pull up takes it back.
	 */
	private int page = 1;
	/**
	 * Request mode read by both httpGetData and onPostExecute: 1 loads the list, 2 sends a state
	 * change, 3 posts to the list endpoint and expects "True" in data.
	 */
	private int mIsGetYanZheng = 1;
	/**
	 * Order from the latest handler message; the dialog and the mode 2 reply both use it.
	 */
	private Order mOrder;
	private Map<String, String> userMap;
	private List<Order> orders;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mIsGetYanZheng = 1;
		layout = inflater.inflate(R.layout.fragment_jxz, null);
		tv_order_me_jxz = (TextView) layout.findViewById(R.id.tv_order_me_jxz);
		lv = (PullToRefreshListView) layout.findViewById(R.id.lv_order_jxz);
		// A zero cache colour hint keeps the list background visible while scrolling.
		lv.getRefreshableView().setCacheColorHint(0);
		lv.getRefreshableView().setScrollbarFadingEnabled(true);
		lv.setOnRefreshListener(rlis);
		// Starts with no rows; the handler lets row views post actions back here.
		adapter = new JxzAdapter(null, getActivity(), handler);
		lv.setAdapter(adapter);
		isClear = true;
		hasMoreData = true;
		// BOTH enables pull down to reload and pull up to load more.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		ExeLoadTask();
		
		return layout;
	}

	/**
	 * Does not change page, so callers set page and isClear first; for example page 3 asks for the
	 * third group of ten orders.
	 */
	private void ExeLoadTask() {
		mIsGetYanZheng = 1;
		userMap = null;
		userMap = new HashMap<String, String>();
		userMap.put("uphone", CommonUtil.getphone(getActivity()) + "");
		userMap.put("state", "0");
		userMap.put("page", page + "");
		userMap.put("size", "10");
		orderGetDataTask = new OrderGetDataTask(getActivity(), false);
		orderGetDataTask.execute();
	}
	
	/**
	 * Reuses the userMap and mode the caller already set, so the confirm dialog's request is not
	 * overwritten by the list query.
	 */
	private void ExeLoadTask1() {
		orderGetDataTask = new OrderGetDataTask(getActivity(), false);
		orderGetDataTask.execute();
	}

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
			// Dropping the reference stops onDestroy from cancelling a finished task.
			orderGetDataTask = null;
			String mStringData = (String) result;
			if (mStringData != null) {
				try {
					// Parsing first sends a non-JSON reply to the catch, skipping every branch,
					// yet the page rollback and onRefreshComplete below still run.
					JSONObject mResultJsonObject = new JSONObject(mStringData);
					System.out.println("wangwu " + mStringData);
					if (mIsGetYanZheng == 1) {
						List<Order> list = JsonUtil.paresOrder(mStringData);
						// Only replacing loads clear the adapter and toggle the empty text; an
						// empty pull up keeps the old rows.
						if (isClear) {
							adapter.clear();
							if (!(list.isEmpty())) {
								tv_order_me_jxz.setVisibility(View.GONE);
							}else{
								tv_order_me_jxz.setVisibility(View.VISIBLE);
							}
						}
						// Resetting here marks the append as successful, so the rollback below
						// skips it.
						isClear = true;
						adapter.addAll(list);
						adapter.notifyDataSetChanged();
					}else if (mIsGetYanZheng == 2) {
						String mDataString = mResultJsonObject.getString("data");
						// Success only when data is exactly "True".
						if ("True".equals(mResultJsonObject.getString("data"))
								&& mDataString != null
								&& !"".equals(mDataString)) {
							if (orders != null) {
								orders.remove(mOrder);
								adapter = new JxzAdapter(orders, getActivity(), handler);
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								Toast.makeText(getActivity(), "成功", Toast.LENGTH_LONG).show();
							}
							// ExeLoadTask switches back to mode 1, and with page 1 the reply
							// replaces the list.
							page = 1;
							ExeLoadTask();
						} else {
							Toast.makeText(getActivity(), "失败", Toast.LENGTH_LONG).show();
						}
					} else if (mIsGetYanZheng == 3) {
						String mDataString = mResultJsonObject.getString("data");
						if ("True".equals(mResultJsonObject.getString("data"))
								&& mDataString != null
								&& !"".equals(mDataString)) {
							Toast.makeText(getActivity(), "据单成功", Toast.LENGTH_LONG).show();
							// Reloads whatever page is current.
							ExeLoadTask();
						} else {
							Toast.makeText(getActivity(), "据单失败，请重新据单", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 上拉加载失败（没有回复或回复不是 JSON）：页数退回，下次仍取这一页
			if (mIsGetYanZheng == 1 && !isClear) {
				page--;
				isClear = true;
			}
			// Stops the refresh indicator on every outcome, including a null reply.
			lv.onRefreshComplete();
		}
	}

	private String httpGetData() {
		HttpGetJsonData mGetJsonData = null;
		if (mIsGetYanZheng == 1) {
			// Modes 1 and 3 share this endpoint; mode 2 uses the state endpoint.
			mGetJsonData = new HttpGetJsonData(getActivity(), userMap,
					"https://api.shop.example/api/childorder/nuser");
		} else if (mIsGetYanZheng == 2) {
			mGetJsonData = new HttpGetJsonData(getActivity(), userMap,
					"https://api.shop.example/api/childorder/nstate");
		}else if (mIsGetYanZheng == 3) {
			mGetJsonData = new HttpGetJsonData(getActivity(), userMap,
					"https://api.shop.example/api/childorder/nuser");
		}
		// userMap is sent as built by the caller for the current mode.
		String httpJsonData = mGetJsonData.mHttpPostData();
		System.out.println("王     得到的json"+httpJsonData);
		return httpJsonData;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Read before the switch, because every case uses it.
			mOrder = (Order) msg.getData().getSerializable("order");
			switch (msg.what) {
			case 3:// 去详情
				System.out.println("李     去详情      ");
				Intent intent = new Intent(getActivity(),ZfhdOrderActivity.class);
				intent.putExtra("order", mOrder);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
				break;
			case 1:
				// States 1 to 4 only show a toast; state 7 asks for confirmation first.
				if (mOrder.getCstate().equals("1")) {
					Toast.makeText(getActivity(), "催单信息已发送,请稍等", Toast.LENGTH_LONG).show();
				}else if (mOrder.getCstate().equals("2")) {
					Toast.makeText(getActivity(), "确认收货2", Toast.LENGTH_LONG).show();
				}else if (mOrder.getCstate().equals("3")) {
					Toast.makeText(getActivity(), "确认收货3", Toast.LENGTH_LONG).show();
				}else if (mOrder.getCstate().equals("4")) {
					Toast.makeText(getActivity(), "确认收货4", Toast.LENGTH_LONG).show();
				}else if (mOrder.getCstate().equals("7")) {
					final AlertDialog dialog = new AlertDialog.Builder(getActivity()).show();
					dialog.getWindow().setContentView(R.layout.layout_dialog);
					WindowManager windowManager = getActivity().getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					// Widens the dialog to the full display width.
					lp.width = display.getWidth(); // 设置宽度
					lp.gravity = Gravity.CENTER;
					dialog.getWindow().setAttributes(lp);
					TextView tvClean = (TextView) dialog.findViewById(R.id.tv_dialog_clean);
					TextView tvQd = (TextView) dialog.findViewById(R.id.tv_dialog_queding);
					TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
					tvTitle.setText("确认收货吗？");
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
							// Mode 2 must be set before the task starts, since onPostExecute reads
							// the mode only when the reply arrives.
							mIsGetYanZheng = 2;
							userMap = new HashMap<String, String>();
							userMap.put("childno", mOrder.getChild_no()+"");
							// isstore becomes "true" only when getIs_store() is exactly "True".
							if (mOrder.getIs_store().equals("True")) {
								userMap.put("isstore", "true");
							}else {
								userMap.put("isstore", "false");
							}
							userMap.put("state", "3");
							ExeLoadTask1();
						}
					});
				}
				break;
			}
		}
	};
	
	private PullToRefreshBase.OnRefreshListener2 rlis = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsGetYanZheng = 1;
			hasMoreData = true;
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			// Back to page 1 with isClear set, so the reply replaces the list.
			page = 1;
			isClear = true;
			ExeLoadTask();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mIsGetYanZheng = 1;
			hasMoreData = true;
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			// Next page is appended; for example page 2 becomes 3, and if that request fails
			// onPostExecute returns it to 2.
			page += 1;
			isClear = false;
			ExeLoadTask();

		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开时取消还在进行的请求，免得回来的结果用已为空的 getActivity()
		if (orderGetDataTask != null) {
			orderGetDataTask.cancel(true);
		}
	}

}
