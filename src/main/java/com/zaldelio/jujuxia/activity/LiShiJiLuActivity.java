/*
 * Shows the user's past delivery-slot settings as a paged pull-to-refresh list. HistoryTask
 * fetches a page in the background through httpHistoryData, which reads the shared page, pageSize
 * and hasMoreData fields. It then parses each record's set time and delivery time and either
 * replaces or extends the adapter's rows, depending on isClear. Pulling down starts again from
 * page 1 and replaces the rows. Pulling up moves to the next page until the page limit derived
 * from the server's total count is reached.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.LiShiJiLuAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.entity.LiShiJiLu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递柜:历史记录
 * 
 *
 */
public class LiShiJiLuActivity extends BaseActivity {
	private PullToRefreshListView lv;
	private LiShiJiLuAdapter liShiJiLuAdapter;
	private HistoryTask historyTask;
	private Map<String, String> userMap;
	/**
	 * Total record count, as the string from the last reply; it sets the page limit in
	 * onPullUpToRefresh and starts at 0.
	 */
	private String mAllCount = "0";// 总条数
	private int page = 1;// 当前页数
	private int pageSize = 60;// 每页条数
	/**
	 * True only for loads started by a pull-down, whose result replaces the list; the first load
	 * and pull-up loads append.
	 */
	private boolean isClear;// 是否清除以前的数据
	/**
	 * Cleared when the last page is reached; httpHistoryData then sends no request and returns
	 * null.
	 */
	private boolean hasMoreData = true;// 是否有更多数据，默认都是有更多数据的
	private List<LiShiJiLu> liShiJiLus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaidi_lishijilu);

		lv = (PullToRefreshListView) findViewById(R.id.lv_kuaidi_lishijilu);
		lv.getRefreshableView().setCacheColorHint(0);
		lv.getRefreshableView().setHorizontalScrollBarEnabled(false);
		lv.getRefreshableView().setHorizontalFadingEdgeEnabled(true);

		// First load of page 1 without a progress dialog; the adapter starts with no rows and the
		// result is appended.
		historyTask = new HistoryTask(this, false);
		historyTask.execute();

		lv.setOnRefreshListener(rlis);
		liShiJiLuAdapter = new LiShiJiLuAdapter(LiShiJiLuActivity.this, null);
		lv.setAdapter(liShiJiLuAdapter);

	}

	/**
	 * 刷新监听事件
	 */
	private OnRefreshListener2<ListView> rlis = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// A pull-down restarts from page 1 and turns pull-up back on, which the last-page
			// branch switches off.
			lv.setMode(Mode.BOTH);
			page = 1;
			isClear = true;
			hasMoreData = true;// 是否有更多数据，默认都是有更多数据的
			historyTask = new HistoryTask(LiShiJiLuActivity.this, false);
			historyTask.execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Page count is ceil(total / pageSize): a total of 130 gives ceil(2.17) = 3, so
			// pulling up on page 3 stops here. With a total of 0 the limit is 0, so no further
			// page is requested.
			if (page >= (int) Math.ceil(Float.valueOf(mAllCount) / pageSize)) {
				hasMoreData = false;
				Toast.makeText(LiShiJiLuActivity.this, "没有更多数据了",
						Toast.LENGTH_SHORT).show();
				lv.onRefreshComplete();
				// Once the last page is shown, only pull-down stays available.
				lv.setMode(Mode.PULL_FROM_START);
				return;

			} else {
				hasMoreData = true;// 是否有更多数据，默认都是有更多数据的
				lv.setMode(Mode.BOTH);
				page++;
				isClear = false;
				historyTask = new HistoryTask(LiShiJiLuActivity.this, false);
				historyTask.execute();
			}
		}
	};

	private class HistoryTask extends LoadViewTask {

		public HistoryTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			return httpHistoryData();
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			historyTask = null;
			String mStringData = (String) result;
			if (mStringData != null) {
				try {
					JSONObject mJsonObject = new JSONObject(mStringData);
					// A fresh list for each reply, so a {} data field adds nothing but still lets
					// a pull-down clear the rows.
					liShiJiLus = new ArrayList<>();
					String mDataStr = mJsonObject.getString("code");
					if ("0000".equals(mDataStr)) {
						if (!"{}".equals(mJsonObject.getString("data"))) {
							JSONObject mJsonObject1 = new JSONObject(mJsonObject.getString("data"));
							mAllCount = mJsonObject1.getString("count");
							JSONArray jsonArray = mJsonObject1.getJSONArray("list");
							if (jsonArray!=null&&jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									LiShiJiLu liShiJiLu = new LiShiJiLu();
									liShiJiLu.setSsd_date(jsonObject.getString("ssd_date"));//设置的时间
									liShiJiLu.setSsh_date(jsonObject.getString("ssh_date"));//送货的时间
									liShiJiLus.add(liShiJiLu);
								}
							} 
						} else {
							Toast.makeText(LiShiJiLuActivity.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
						// Clearing happens after parsing, so a pull-down whose reply has a code
						// other than 0000 or bad JSON keeps the old rows.
						if (isClear) {
							liShiJiLuAdapter.clear();
						}
						liShiJiLuAdapter.addAll(liShiJiLus);
					} else {
						Toast.makeText(LiShiJiLuActivity.this, "暂无数据",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Runs on every outcome, including the null result of a skipped request, so the
			// refresh indicator stops.
			lv.onRefreshComplete();
		}
	}

	private String httpHistoryData() {
		String mStringData = null;
		// No request is made while hasMoreData is false; onPostExecute then gets null.
		if (!hasMoreData) {

		} else {
			userMap = new HashMap<>();
			userMap.put("uphone", CommonUtil.getphone(LiShiJiLuActivity.this));
			// Page number and page size are sent as decimal strings.
			userMap.put("page", page + "");
			userMap.put("size", pageSize + "");
			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					LiShiJiLuActivity.this, userMap, "https://open.shop-service.example/api/express/userhisget");
			mStringData = httpGetJsonData.mHttpGetData();
		}
		return mStringData;
	}

}
