/*
 * Lists the signed-in user's cleaning orders page by page with pull-to-refresh. Each load runs a
 * background task that sends the user id, page number, page size and a fixed state filter to the
 * order endpoint and returns the raw response. When the task completes, it parses the records into
 * the shared adapter and either replaces or appends them according to isClear. Pulling down resets
 * to page one, pulling up advances the page, and the total count from the last response decides
 * when there is nothing more to load.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保洁订单页面
 */
public class BaoJieOrderActivity extends BaseActivity {
	private Map<String, String> userMap;
	/**
	 * Cleared once the last page is reached; while it is false, a load sends no request and the
	 * task receives null.
	 */
	private boolean hasMorData = true;
	private boolean isClear;
	private String PageSize = "30";
	/**
	 * Total order count as text; it starts at "1" until a response supplies it, and together with
	 * PageSize it gives the number of pages.
	 */
	private String mCount = "1";
	private int page = 1;
	private PullToRefreshListView lv;
	private BaoJieOderAdapter baoJieOderAdapter;
	private List<BaoJieOrderData> baoJieOrderDatas;
	private BaoJieOrderTask baoJieOrderTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_jie_order);
		lv = (PullToRefreshListView) findViewById(R.id.lv_bao_jie_order);
		lv.getRefreshableView().setCacheColorHint(0);
		lv.getRefreshableView().setScrollbarFadingEnabled(true);
		lv.getRefreshableView().setVerticalScrollBarEnabled(false);
		baoJieOrderTask = new BaoJieOrderTask(BaoJieOrderActivity.this, true);
		baoJieOrderTask.execute();
		lv.setOnRefreshListener(reLis);
		baoJieOderAdapter = new BaoJieOderAdapter(BaoJieOrderActivity.this,
				null);
		lv.setAdapter(baoJieOderAdapter);
	}

	private String httpBaoJieOrder() {
		String mStringData = null;
		if (!hasMorData) {
			mStringData = null;
		} else {
			userMap = null;
			userMap = new HashMap<String, String>();
			userMap.put("userid", CommonUtil.getID(BaoJieOrderActivity.this));
			userMap.put("page", String.valueOf(page));
			userMap.put("size", PageSize);
			userMap.put("order", "");
			userMap.put("state", "9");
			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					BaoJieOrderActivity.this, userMap,
					"https://open.api-host.example/api/jzbj/listuser");

			mStringData = httpGetJsonData.mHttpGetData();
			System.out.println("李明" + mStringData);
		}
		return mStringData;
	}

	private class BaoJieOrderTask extends LoadViewTask {

		public BaoJieOrderTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return httpBaoJieOrder();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			baoJieOrderTask = null;
			String mStringData = (String) result;
			if (mStringData != null) {
				JSONObject jsonResultData;
				try {
					jsonResultData = new JSONObject(mStringData);
					// "0000" marks success, and a data value of exactly "{}" means there are no
					// records; any other code only ends the refresh.
					if ("0000".equals(jsonResultData.getString("code"))) {
						if (!"{}".equals(jsonResultData.getString("data"))) {
							JSONObject object = new JSONObject(
									jsonResultData.getString("data"));
							mCount = object.getString("count");
							System.out.println("李明" + mCount);
							baoJieOrderDatas = JsonUtil
									.parseBaoJieOrder(mStringData);
							// A pull-down sets isClear, so its result replaces the rows; every
							// other load appends them.
							if (isClear) {
								baoJieOderAdapter.clear();
							}
							baoJieOderAdapter.addAll(baoJieOrderDatas);
						} else {
							Toast.makeText(BaoJieOrderActivity.this, "没有数据了",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after every outcome, including a null result, a failure code or bad JSON, so
			// the pull indicator always stops.
			lv.onRefreshComplete();
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> reLis = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Setting BOTH again re-enables pulling up after the last page turned it off; page one
			// with isClear set makes the reload replace the whole list.
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			page = 1;
			hasMorData = true;
			isClear = true;
			baoJieOrderTask = new BaoJieOrderTask(BaoJieOrderActivity.this,
					false);
			baoJieOrderTask.execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			int mcout = (int) Math.ceil(Float.valueOf(mCount)
					/ Float.valueOf(PageSize));
			// Page total is ceil(count / size), e.g. 45 orders at 30 per page give ceil(1.5) = 2,
			// so on page 2 this branch turns off the pull-up end and clears hasMorData. The page
			// is still incremented and a task still runs, but that task sends no request and only
			// finishes the refresh.
			if (page >= mcout) {
				hasMorData = false;
				lv.onRefreshComplete();
				lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Toast.makeText(BaoJieOrderActivity.this, "没有更多数据了",
						Toast.LENGTH_SHORT).show();
			} else {
				hasMorData = true;
				lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
			page++;
			// Loading a further page appends to the list instead of replacing it
			isClear = false;
			baoJieOrderTask = new BaoJieOrderTask(BaoJieOrderActivity.this,
					false);
			baoJieOrderTask.execute();
		}
	};
}
