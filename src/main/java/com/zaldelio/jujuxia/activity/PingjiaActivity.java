/*
 * Shows a store's buyer reviews in a pull-to-refresh list, fetched page by page from the review
 * API. onCreate starts a first load of page 1. Pulling down reloads page 1 and replaces the list,
 * while pulling up asks for the next page and appends it. Each load runs in OrderGetDataTask: its
 * background step calls httpGetData with the current page field, and its post step parses the
 * JSON, updates the review count header and fills the adapter. The listener sets the shared fields
 * page, isClear and mAllCount before each task starts.
 */
package com.zaldelio.jujuxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.PinglunAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.home.Assess;
import com.zaldelio.jujuxia.home.Assess_data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingjiaActivity extends BaseActivity {
	private TextView tvshuliang;
	private String shu ;
	private PullToRefreshListView lvpingjia;
	private List<Assess> assess = new ArrayList<Assess>();
	private Map<String, String> userMap;
	private PinglunAdapter adapter;
	/**
	 * mAllCount is the total review count from the last response and drives the last-page check;
	 * it stays 0 until the first load returns.
	 */
	private int page = 1, mAllCount = 0;// 当前页数,评论总数
	private boolean hasMoreData = true;
	/**
	 * True means the next finished load replaces the list instead of appending to it; the task
	 * resets it to true after every load.
	 */
	private boolean isClear = true;
	/**
	 * Used only to work out the number of pages; it is not sent with the request.
	 */
	private int PageSize = 60;
	private ImageView ivpingjia;
	/**
	 * Holds the running load task; it is set back to null when the load finishes.
	 */
	private OrderGetDataTask orderGetDataTask = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		ivpingjia = (ImageView) findViewById(R.id.im_pingjia_left);
		tvshuliang = (TextView) findViewById(R.id.im_home_pingjia);
		lvpingjia = (PullToRefreshListView) findViewById(R.id.lv_pingjia);
		ivpingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lvpingjia.getRefreshableView().setCacheColorHint(0);
		lvpingjia.getRefreshableView().setScrollbarFadingEnabled(true);
		lvpingjia.setOnRefreshListener(rlis);
		adapter = new PinglunAdapter(this, null);
		lvpingjia.setAdapter(adapter);
		orderGetDataTask = new OrderGetDataTask(this, false);
		orderGetDataTask.execute();
	}
	private PullToRefreshBase.OnRefreshListener2<ListView> rlis = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down turns both directions back on, because an exhausted pull-up switched the
			// list to pull-from-start only, and it restarts at page 1 with clearing.
			hasMoreData = true;
			lvpingjia.setMode(PullToRefreshBase.Mode.BOTH);
			page = 1;
			isClear = true;
			orderGetDataTask = new OrderGetDataTask(PingjiaActivity.this,
					false);
			orderGetDataTask.execute();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Stops at the last page: with 130 reviews, 130 / 60 rounds up to 3 pages, so a
			// pull-up while on page 3 ends here. Before the first response mAllCount is 0, which
			// gives 0 pages, so any pull-up is refused.
			if (page >= (int) Math.ceil(Float.valueOf(mAllCount)
					/ PageSize)) {
				hasMoreData = false;
				// The refresh indicator has to be stopped here by hand, because no task runs on
				// this path.
				lvpingjia.onRefreshComplete();
				lvpingjia.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Toast.makeText(PingjiaActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				return;
			}
			hasMoreData = true;
			lvpingjia.setMode(PullToRefreshBase.Mode.BOTH);
			page++;
			// The next page is appended instead of replacing the list.
			isClear = false;
				System.out.println("chchchchchchchchchc");
				orderGetDataTask = new OrderGetDataTask(PingjiaActivity.this,
						false);
				orderGetDataTask.execute();

		}
	};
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
			// Runs off the UI thread; the page field it reads was set before execute.
			return httpGetData();
		}
		

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			orderGetDataTask = null;
			String mStringData = (String) result;
			System.out.println("zhangsan " + mStringData);
			Assess_data ass = new Assess_data();

			ass = JsonUtil.Assess_data(mStringData);
			shu = "买家评论("+ass.getCount()+")";
			tvshuliang.setText(shu);
			// The total from each response updates the page limit used by the next pull-up.
			mAllCount = ass.getCount();
			List<Assess> infos = ass.getAssessList();
			// Clearing happens only for the first load or a pull-down; a pull-up set isClear to
			// false, so its page is appended.
			if (isClear) {
				adapter.clear();
			}
			isClear = true;
			adapter.addAll(infos);
			adapter.notifyDataSetChanged();
			lvpingjia.onRefreshComplete();
		}
	}
	private String httpGetData() {
		userMap = null;
		userMap = new HashMap<String, String>();
		// The request parameters are the stored store id and the current page number, both as
		// text.
		userMap.put("storeid", CommonUtil.getStoreid(PingjiaActivity.this)+"");
		userMap.put("page", page+"");
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(PingjiaActivity.this,
				userMap, "http://api.shop.example/api/user/assess");
		String httpJsonData = mGetJsonData.mHttpGetData();
		System.out.println("张三"+"     得到的json"+httpJsonData);
		return httpJsonData;
	}

}
