/*
 * Shows a paged list of orders for one of five order states and reloads it from a server. Tapping
 * a tab sets panduan to 0-4, recolors the tab labels and reloads page 1; pulling down reloads page
 * 1 and pulling up asks for the next page. Each OrderGetDataTask calls httpGetData, which builds
 * the request from panduan and page as they are when it runs. onPostExecute then parses the JSON
 * with JsonUtil.KdxxList and either replaces or appends the adapter rows, depending on the isClear
 * value copied when the task was built. Because of this, page, panduan and isClear must be set
 * before a task is created and executed.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.common.LoadViewTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KdddActivity extends BaseActivity {
	// 控件定义
	private RelativeLayout rl_wzf;
	private RelativeLayout rl_yzf;
	private RelativeLayout rl_qjps;
	private RelativeLayout rl_qsdd;
	private RelativeLayout rl_jdtk;
	/**
	 * Labels inside the five tabs; panduan() gives the selected one the highlight color and the
	 * rest black.
	 */
	private TextView tv_wzf;
	private TextView tv_yzf;
	private TextView tv_qjps;
	private TextView tv_qsdd;
	private TextView tv_jdtk;
	/**
	 * Empty-state label: only a replacing load updates it, shown when that load returns no rows
	 * and hidden otherwise.
	 */
	private TextView tv_zwdd;
	// 当前选中的订单状态，0-4
	private int panduan = 0;
	// 订单数据集合
	private List<kdxx> kdxxList = new ArrayList<kdxx>();
	// 定义变量用于存放下拉刷新的页数
	private int page = 1;
	// 定义变量获取总记录条数
	private int mAllCount = 0;
	// 定义变量为每页记录条数
	private int PageSize = 60;
	// 定义boolea值来判断刷新状态
	boolean hasMoreData = true;
	/**
	 * True means the next load's result replaces the list, false means it is appended; each load
	 * keeps the value it was started with, and every finished load sets it back to true.
	 */
	private boolean isClear = true;
	// 进行异步加载列表数据
	private OrderGetDataTask orderGetDataTask = null;
	// 订单列表
	private PullToRefreshListView lv_kddd;
	// 向服务器发送的参数
	private Map<String, String> userMap;
	// 定义适配器
	private SskdAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kddd);
		init();
	}

	private void init() {
		rl_wzf = (RelativeLayout) findViewById(R.id.rl_wzf);
		rl_yzf = (RelativeLayout) findViewById(R.id.rl_yzf);
		rl_qjps = (RelativeLayout) findViewById(R.id.rl_qjps);
		rl_qsdd = (RelativeLayout) findViewById(R.id.rl_qsdd);
		rl_jdtk = (RelativeLayout) findViewById(R.id.rl_jdtk);
		
		tv_wzf = (TextView) findViewById(R.id.tv_wzf);
		tv_yzf = (TextView) findViewById(R.id.tv_yzf);
		tv_qjps = (TextView) findViewById(R.id.tv_qjps);
		tv_qsdd = (TextView) findViewById(R.id.tv_qsdd);
		tv_jdtk = (TextView) findViewById(R.id.tv_jdtk);
		tv_zwdd = (TextView) findViewById(R.id.tv_zwdd);
		
		lv_kddd = (PullToRefreshListView) findViewById(R.id.lv_kddd);
		// A cache color hint of 0 is transparent, so the list background is not repainted in a
		// solid color while scrolling.
		lv_kddd.getRefreshableView().setCacheColorHint(0);
		lv_kddd.getRefreshableView()
				.setScrollbarFadingEnabled(true);
		lv_kddd.setOnRefreshListener(rlis);
		// The adapter starts empty; rows only arrive through addAll in onPostExecute.
		adapter = new SskdAdapter(this, null, null);
		lv_kddd.setAdapter(adapter);
		// The first load uses the defaults: state 0, page 1, and isClear true, so it replaces the
		// list.
		orderGetDataTask = new OrderGetDataTask(this, false);
		orderGetDataTask.execute();
		panduan();
		rl_wzf.setOnClickListener(new MyOnClickListener());
		rl_yzf.setOnClickListener(new MyOnClickListener());
		rl_qjps.setOnClickListener(new MyOnClickListener());
		rl_qsdd.setOnClickListener(new MyOnClickListener());
		rl_jdtk.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * Highlights the label whose index equals panduan and blackens the other four; a value outside
	 * 0-4 matches no case and leaves all colors as they were.
	 */
	private void panduan() {
		switch (panduan) {
		case 0:
			tv_wzf.setTextColor(Color.parseColor("#ff3300"));
			tv_yzf.setTextColor(Color.BLACK);
			tv_qjps.setTextColor(Color.BLACK);
			tv_qsdd.setTextColor(Color.BLACK);
			tv_jdtk.setTextColor(Color.BLACK);
			break;
		case 1:
			tv_wzf.setTextColor(Color.BLACK);
			tv_yzf.setTextColor(Color.parseColor("#ff3300"));
			tv_qjps.setTextColor(Color.BLACK);
			tv_qsdd.setTextColor(Color.BLACK);
			tv_jdtk.setTextColor(Color.BLACK);
			break;
		case 2:
			tv_qjps.setTextColor(Color.parseColor("#ff3300"));;
			tv_yzf.setTextColor(Color.BLACK);
			tv_wzf.setTextColor(Color.BLACK);
			tv_qsdd.setTextColor(Color.BLACK);
			tv_jdtk.setTextColor(Color.BLACK);
			break;
		case 3:
			tv_qsdd.setTextColor(Color.parseColor("#ff3300"));
			tv_yzf.setTextColor(Color.BLACK);
			tv_qjps.setTextColor(Color.BLACK);
			tv_wzf.setTextColor(Color.BLACK);
			tv_jdtk.setTextColor(Color.BLACK);
			break;
		case 4:
			tv_jdtk.setTextColor(Color.parseColor("#ff3300"));
			tv_yzf.setTextColor(Color.BLACK);
			tv_qjps.setTextColor(Color.BLACK);
			tv_qsdd.setTextColor(Color.BLACK);
			tv_wzf.setTextColor(Color.BLACK);
			break;
		}
	}

	// 连接网络获取列表数据
	private String httpGetData() {
		userMap = null;
		userMap = new HashMap<String, String>();
		userMap.put("userid", CommonUtil.getID(this) + "");
		userMap.put("order", "");
		// state is the tab index 0-4; page starts at 1 and is reset to 1 by tab switches and
		// pull-down, while size stays 60.
		userMap.put("state", panduan + "");
		userMap.put("page", page + "");
		userMap.put("size", PageSize + "");

		// 请求数据
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"https://open.service.example/api/sendflash/listuser");

		// Blocking network call; here it is only reached from OrderGetDataTask.doInBackground.
		String mJson = mGetJsonData.mHttpGetData();
		System.out.println("林     得到的json" + mJson);
		return mJson;
	}

	// 状态切换点击监听
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 设置默认为第一页
			page = 1;
			// Each tab id maps to one state index, and panduan() repaints the labels before the
			// reload starts.
			switch (v.getId()) {
			case R.id.rl_wzf:
				panduan = 0;
				panduan();
				break;
			case R.id.rl_yzf:
				panduan = 1;
				panduan();
				break;
			case R.id.rl_qjps:
				panduan = 2;
				panduan();
				break;
			case R.id.rl_qsdd:
				panduan = 3;
				panduan();
				break;
			case R.id.rl_jdtk:
				panduan = 4;
				panduan();
				break;
			}
			// A tab switch replaces the old state's rows, even while a pull-up is still loading.
			isClear = true;
			orderGetDataTask = new OrderGetDataTask(KdddActivity.this, false);
			orderGetDataTask.execute();
		}
	}

	// 下拉刷新监听器
	private PullToRefreshBase.OnRefreshListener2 rlis = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		// 下拉(刷新)
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets paging and sets the mode to BOTH, so pulling up to load more works
			// again.
			hasMoreData = true;
			lv_kddd.setMode(PullToRefreshBase.Mode.BOTH);
			page = 1;
			isClear = true;
			orderGetDataTask = new OrderGetDataTask(KdddActivity.this, false);
			orderGetDataTask.execute();
		}

		// 上拉(加载)
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// page is raised before the task starts because httpGetData reads it when it runs;
			// isClear false makes this load append, e.g. page 2 adds rows 61-120 after the first
			// 60.
			page = page + 1;
			isClear = false;
			System.out.println("chchchchchchchchchc");
			orderGetDataTask = new OrderGetDataTask(KdddActivity.this, false);
			orderGetDataTask.execute();
		}
	};

	// 异步加载订单列表
	private class OrderGetDataTask extends LoadViewTask {
		// isClear as it was when this load was started
		private final boolean clear = isClear;

		/**
		 * mIsShowDialog is handed to LoadViewTask; every caller in this class passes false.
		 */
		public OrderGetDataTask(Context mContext, boolean mIsShowDialog) {
			super(mContext, mIsShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The JSON string returned here arrives as result in onPostExecute.
			return httpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Drops the activity's reference to the load that just finished.
			orderGetDataTask = null;
			String mStringData = (String) result;
			System.out.println("linwei " + mStringData);
			// 把数据源整理一下
			List<kdxx> list = JsonUtil.KdxxList(mStringData);

			// On a replacing load the old rows are cleared first and the empty label follows the
			// new list; on an appending load both are left alone.
			if (clear == true) {
				adapter.clear();
				if (!list.isEmpty()) {
					tv_zwdd.setVisibility(View.GONE);
				} else {
					tv_zwdd.setVisibility(View.VISIBLE);
				}
			}
			// Resets the shared flag, so later loads replace the list unless a pull-up sets it to
			// false again.
			isClear = true;
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
			// Ends the pull indicator whichever direction started the load.
			lv_kddd.onRefreshComplete();
		}

	};

}
