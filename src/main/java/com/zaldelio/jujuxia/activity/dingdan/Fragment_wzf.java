/*
 * Shows a paged, pull-to-refresh list of unpaid orders and lets the user delete one, pay for it or
 * open its details. Each load is a GetData task that fills the shared userMap with phone, size and
 * page, fetches JSON, and parses it into Orderwzf objects with their Detailswzf lines. The parsed
 * orders are appended to both ordersAll and the adapter. A pull-down resets page to 1 and sets
 * isClear so the result replaces the rows, while a pull-up moves to the next page until the
 * server's count is reached. OrderAdapter reports row taps through handler; a confirmed delete
 * runs a DelData task that removes the order locally when the server answers "True".
 */
package com.zaldelio.jujuxia.activity.dingdan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.activity.OrderXqActivity;
import com.zaldelio.jujuxia.activity.ZiFuActivity;
import com.zaldelio.jujuxia.adapters.OrderAdapter;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.entity.Detailswzf;
import com.zaldelio.jujuxia.entity.Orderwzf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_wzf extends Fragment {
	private View layout;
	private TextView tvMl;
	
	/**
	 * Holds only the batch parsed from the latest response; rebuilt on every accepted result.
	 */
	private List<Orderwzf> orders;
	private List<Detailswzf> details;
	/**
	 * List-request parameters, refilled in GetData.onPreExecute before each load; keys are
	 * overwritten, never removed.
	 */
	private Map<String, String> userMap = new HashMap<String, String>();
	/**
	 * Every order shown so far across all loaded pages; DelData removes from it and rebuilds the
	 * adapter from a copy.
	 */
	private List<Orderwzf> ordersAll;
	private OrderAdapter orderAdapter;
	private PullToRefreshListView lv;

	/**
	 * 1-based page number sent as "page": set to 1 on pull-down, incremented on pull-up.
	 */
	private int page = 1;
	private int orderState = 1;
	/**
	 * Chooses the endpoint in mDelHttpJson: 1 posts to cancelorder, 2 to confirmreceipt; the
	 * delete dialog is the only place here that sets it, to 1.
	 */
	private int orderZt = 0;
	private int zhuangtai = 3;
	private String order_hao;
	/**
	 * Total order count from the server's "count", kept as a string. While it is still "0", the
	 * last page works out to ceil(0/10) = 0, so any pull-up stops at once.
	 */
	private String mAllCount="0";
	private String mSearchPage="1";
	private int PageSize=10;
	/**
	 * When false, mGetHttpJson skips the request and returns null, which onPostExecute treats like
	 * a failed load.
	 */
	boolean hasMoreData=true;
	private boolean mIsStart=true;
	/**
	 * True only for pull-down loads, telling onPostExecute to drop existing rows before adding the
	 * new batch; the first load from onCreateView leaves it false.
	 */
	private boolean isClear;
	/**
	 * The last list task started; onPostExecute sets it to null and onDestroy cancels it if still
	 * set.
	 */
	private GetData mGetData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_wzf, null);
		lv = (PullToRefreshListView) layout.findViewById(R.id.lv_order_wzf);
		tvMl = (TextView) layout.findViewById(R.id.tv_order_me_wzf);
		lv.getRefreshableView().setCacheColorHint(0);
		lv.getRefreshableView().setScrollbarFadingEnabled(true);
		lv.getRefreshableView().setVerticalScrollBarEnabled(false);
		lv.setOnRefreshListener(reLis);
		ordersAll = new ArrayList<Orderwzf>();
		if(mGetData!=null){
			mGetData=null;
		}
		// The first load starts before the adapter exists; rows reach the adapter through addAll
		// once the load finishes.
		mGetData=new GetData(getActivity(), true, "0");
		mGetData.execute();
		// The adapter starts empty and gets handler so its row buttons can post delete, pay and
		// details messages.
		orderAdapter = new OrderAdapter(getActivity(), null, handler);
		lv.setAdapter(orderAdapter);

		return layout;
	}
	private OnRefreshListener2 reLis=new OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// Restores loading from the end, since a pull-up that hit the last page switched the
			// mode to start-only.
			lv.setMode(Mode.BOTH);
			page=1;
			isClear = true;
			mIsStart=true;
			hasMoreData=true;
			mGetData=new GetData(getActivity(), true, "0");
			mGetData.execute();
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {

			mIsStart = false;
			// Last page is ceil(mAllCount / PageSize): with count "23" that is ceil(2.3) = 3, so
			// from page 2 a pull-up loads page 3, and at page 3 it shows the toast and disables
			// further pull-ups.
			if (page >= (int)Math.ceil(Float.valueOf(mAllCount)/PageSize)) {
				hasMoreData=false;
				lv.onRefreshComplete();
				lv.setMode(Mode.PULL_FROM_START);
				Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
				return;
			}else{
				lv.setMode(Mode.BOTH);
				hasMoreData=true;
			page++;
			// Keeps existing rows so the next page is appended.
			isClear = false;
			mGetData=new GetData(getActivity(), true, "0");
			mGetData.execute();
			}
		}
	};

	/**
	 * Runs from GetData.doInBackground and sends whatever userMap holds at that moment.
	 */
	private String mGetHttpJson() {
		if(!hasMoreData){
			return null;
		}
		String mGetJson = null;
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this.getActivity(),
				userMap,
				"https://open.shop.example/api/order/notpaid");
		mGetJson = mGetJsonData.mHttpGetData();
		return mGetJson;

	}
	/**
	 * msg.what picks the action for the order in the "order" extra: 0 delete, 1 pay, 3 details;
	 * other codes do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle mBundle = msg.getData();

			// 取出传递信息
			final Orderwzf mOrder = (Orderwzf) mBundle
					.getSerializable("order");

			switch (msg.what) {
			case 0:
				// Stored in a field because mDelHttpJson reads the order number from here when the
				// delete runs.
				order_hao = mOrder.getOrder_no();
				System.out.println("测试乙     删除订单        "+mOrder.getPrice()
						+"    "+msg.arg1);
				// The custom layout replaces the dialog's window content after show(), and both
				// buttons and the title are then looked up inside that layout.
				final AlertDialog dialog = new AlertDialog.Builder(
						getActivity()).show();
				dialog.getWindow().setContentView(
						R.layout.layout_dialog);
				WindowManager m = getActivity()
						.getWindowManager();
				Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
				LayoutParams lp = dialog.getWindow()
						.getAttributes(); // 获取对话框当前的参数值
				lp.width = d.getWidth(); // 宽度设置为屏幕宽度
				lp.gravity = Gravity.CENTER;
				dialog.getWindow().setAttributes(lp);
				TextView tvClean = (TextView) dialog
						.findViewById(R.id.tv_dialog_clean);
				TextView tvQd = (TextView) dialog
						.findViewById(R.id.tv_dialog_queding);
				final TextView tvTitle = (TextView) dialog
						.findViewById(R.id.tv_dialog_title);
				tvTitle.setText("确认删除该订单吗？");
				tvClean.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				tvQd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Selects the cancelorder endpoint before the delete task calls
						// mDelHttpJson.
						orderZt = 1;
						DelData mDeldata = new DelData(getActivity(), true, mOrder);
						mDeldata.execute();

					}
				});
				break;
			case 1:

				System.out.println("测试乙     去支付  和确认收货      ");
				// Hands the order number and real money to the payment screen, then finishes the
				// host activity.
				Intent in = new Intent(getActivity(), ZiFuActivity.class);
				in.putExtra("order_hao", mOrder.getOrder_no());
				in.putExtra("realMoney", mOrder.getReal_money());
				startActivity(in);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				getActivity().finish();
				break;

			case 3:

				System.out.println("测试乙     去详情      ");
				Intent intent = new Intent(getActivity(),
						OrderXqActivity.class);
				// Passes the whole order, including its detail lines, as an extra.
				intent.putExtra("order", mOrder);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_left_out);
				break;

			}
		};

	};

	/**
	 * Returns null when no phone is stored or orderZt is neither 1 nor 2; DelData then leaves the
	 * list unchanged.
	 */
	private String mDelHttpJson() {
		String DHttpResultString = null;
		if (!TextUtils.isEmpty(CommonUtil.getphone(getActivity()))) {
			// Local map shadowing the field, so the list request's parameters stay untouched.
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("order", order_hao);
			userMap.put("phone", CommonUtil.getphone(getActivity()));

			HttpGetJsonData mGetJsonData = null;
			if (orderZt == 1) {
				mGetJsonData = new HttpGetJsonData(
						getActivity(),
						userMap,
						"https://open.shop.example/api/store/cancelorder");
				DHttpResultString = mGetJsonData.mHttpPostData();
			} else if (orderZt == 2) {
				mGetJsonData = new HttpGetJsonData(
						getActivity(),
						userMap,
						"https://open.shop.example/api/store/confirmreceipt");
				DHttpResultString = mGetJsonData.mHttpPostData();
			}
		}
		return DHttpResultString;
	}

	private class DelData extends LoadViewTask {
		private Orderwzf mOrder = null;

		/**
		 * Leaves mOrder null, so a successful result would remove nothing from ordersAll.
		 */
		public DelData(Context context, boolean isShowDialog) {
			super(context, isShowDialog);

		}

		public DelData(Context context, boolean isShowDialog, Orderwzf mOrder) {
			super(context, isShowDialog);
			this.mOrder = mOrder;
		}

		@Override
		protected Object doInBackground(Object... params) {

			return mDelHttpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Ends any running refresh indicator whatever the delete result.
			lv.onRefreshComplete();

			String mHttpResultString = (String) result;
			if (mHttpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(
							mHttpResultString);

					String mDataString = mResultJsonObject.getString("data");
					// Only a "data" value of "True", in any letter case, counts as deleted;
					// anything else keeps the row.
					if ("True".equalsIgnoreCase(mDataString)) {
						
						if (ordersAll != null) {
							
							System.out.println("测试甲  "+ordersAll.size());
							// Removes by Orderwzf.equals, and the new adapter gets a copy of
							// ordersAll rather than the list itself.
							ordersAll.remove(mOrder);
							System.out.println("测试甲  "+ordersAll.size());
							orderAdapter = new OrderAdapter(getActivity(),
									new ArrayList<Orderwzf>(ordersAll), handler);
							lv.setAdapter(orderAdapter);
							orderAdapter.notifyDataSetChanged();
						}
					}
					
					System.out.println("测试甲                 "+mDataString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class GetData extends LoadViewTask {

		private String mState = null;

		public GetData(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		public GetData(Context context, boolean isShowDialog, String state) {
			super(context, isShowDialog);
			mState = state;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Parameters are set only when a phone is stored; otherwise the request reuses the
			// previous userMap contents.
			if (!TextUtils.isEmpty(CommonUtil.getphone(getActivity()))) {
				userMap.put("uphone", CommonUtil.getphone(getActivity()));
				// Page size 10 matches PageSize, which the pull-up uses to find the last page.
				userMap.put("size",10+"");
				userMap.put("page", page+"");
				System.out.println("测试甲  "+page);
			}
			System.out.println("测试乙all    mSearchPage"+mSearchPage);
		}
		@Override
		protected Object doInBackground(Object... params) {

			return mGetHttpJson();
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Cleared so onDestroy does not cancel a task that already finished.
			mGetData=null;
			String mHttpResultString = (String) result;
			System.out.println("测试甲   得到的json"+mHttpResultString);
			JSONArray ja = null;
			if (mHttpResultString != null) {
				try {
					JSONObject mResultJsonObject = new JSONObject(
							mHttpResultString);

				String	mCode=mResultJsonObject.getString("code");
				// Only code "0000" yields an array. A "data" of "{}" means success with no orders
				// and leaves ja empty. Any other code or a JSON error leaves ja null, and the list
				// stays as it was. Example: {"code":"0000","data":{"count":"12","list":[...]}}
				// sets mAllCount to "12" and parses the list.
				if ("0000".equals(mCode)) {
					ja = new JSONArray();// 成功而没有订单时为空
					String	data=mResultJsonObject.getString("data");
					if (!"{}".equals(data)) {
						JSONObject mContentJsonObject = new JSONObject(
								data);
						mAllCount = mContentJsonObject.getString("count");
						System.out.println("测试乙all  all   count   "+mAllCount);
						ja = mContentJsonObject.getJSONArray("list");
						System.out.println("测试丙        ja "+ja);
						
					}
					
				}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 下拉刷新回来没有订单时也清空旧的列表，显示没有订单
			if (ja != null && (ja.length() > 0 || isClear)) {

				orders = new ArrayList<Orderwzf>();
				for (int i = 0; i < ja.length(); i++) {
					Orderwzf order = new Orderwzf();
					// Per-order try, so an order with a missing or mistyped key is skipped while
					// the rest of the page is kept.
					try {
						JSONObject jsonObj = ja.getJSONObject(i);

						order.setOrder_no(jsonObj.getString("order_no"));
						order.setStore_id(jsonObj.getString("store_id"));
						order.setPrice(jsonObj.getString("price"));
						order.setPicking_price(jsonObj
								.getString("picking_price"));
						order.setReal_money(jsonObj.getString("real_money"));
						order.setCoupon_id(jsonObj.getString("coupon_id"));
						order.setOrder_time(jsonObj.getString("order_time"));
						order.setUser_name(jsonObj.getString("user_name"));
						order.setUser_phone(jsonObj.getString("user_phone"));
						order.setAddress(jsonObj.getString("address"));
						order.setPicking_type(jsonObj
								.getString("picking_type"));
						order.setRemark(jsonObj.getString("remark"));
						JSONArray arr = jsonObj.getJSONArray("details");
						details = new ArrayList<Detailswzf>();
						for (int j = 0; j < arr.length(); j++) {
							JSONObject js = arr.getJSONObject(j);
							Detailswzf detail = new Detailswzf();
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
						order.setDetailswzf(details);
						orders.add(order);
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Drops the previous rows and installs a fresh empty adapter before the new batch
				// is added, so a pull-down replaces rather than appends.
				if (isClear) {
					orderAdapter.clear();
					ordersAll.clear();
					orderAdapter = new OrderAdapter(getActivity(),
							null, handler);
					lv.setAdapter(orderAdapter);
					orderAdapter.notifyDataSetChanged();
					System.out.println("测试甲     清除   ");
				}
				ordersAll.addAll(orders);
				orderAdapter.addAll(orders);
				System.out.println("测试甲"+page);
				// Scrolls back to the top only when the first page brought orders.
				if (orders.size() > 0 && page==1) {
					lv.getRefreshableView().setSelection(0);
				}
				// Shows the empty-list message whenever no orders remain after this load.
				if (ordersAll.size() > 0) {
					tvMl.setVisibility(View.GONE);
				} else {
					tvMl.setVisibility(View.VISIBLE);
				}
				System.out.println("测试乙all     size  "+ orders.size());
				if (orderAdapter==null) {
					tvMl.setVisibility(View.VISIBLE);
				}
			
			}
			// Runs for every outcome, so the pull indicator always stops.
			lv.onRefreshComplete();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads without a progress dialog only for request code 15 with result code 20, using
		// the current page and isClear values.
		if (requestCode == 15 && resultCode == 20) {
			orderState = 2;
			mGetData=new GetData(getActivity(), false, "1");
			mGetData.execute();
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开时取消还在加载的列表，免得回来的结果用已为空的 getActivity()
		if (mGetData != null) {
			mGetData.cancel(true);
		}
	}

}
