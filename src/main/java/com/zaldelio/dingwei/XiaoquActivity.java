/*
 * Two-pane store chooser for one city. It reads cs_name and cs_id from the intent extras and uses
 * LeftAsynctask to load that city's districts into the left list, then loads the first district's
 * stores right away. Tapping a district starts RightAsynctask for its stores and marks the row
 * through the static LeftAdapter.selectIndex. Tapping a store opens a confirm dialog. Confirming
 * saves the store through CommonUtil, clears the DBManager table, may send a chat text on a
 * separate thread, and returns to HomePageActivity. The right list is filled only after the
 * district request has returned.
 */
package com.zaldelio.dingwei;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.DBManager;
import com.zaldelio.jujuxia.HomePageActivity;
import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.adapters.MarketHlvAdapter;
import com.zaldelio.jujuxia.adapters.MarketLvAdapter;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.HttpUtil;
import com.zaldelio.jujuxia.common.JsonUtil;
import com.zaldelio.jujuxia.views.CustomDialog;
import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.MessageListener;

import java.util.List;

public class XiaoquActivity extends BaseActivity implements MessageListener {

	private TextView tv_xiaoqu_name, tv_finish;
	private ListView lvright, lvleft;
	private List<Province> provinces;
	private List<Store> stores;
	private LeftAdapter leftAdapter;
	private ShandianAdapter shandianAdapter;
	/**
	 * City id from the cs_id extra, used as the cid parameter of the district request; in
	 * onItemClick the id parameter hides this field.
	 */
	private int id;
	private DBManager dbManager;
	private IMManager imManager;
	private MarketLvAdapter marketLvAdapter;
	private MarketHlvAdapter marketHlvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoqu);
		dbManager = new DBManager(this);
		tv_xiaoqu_name = (TextView) findViewById(R.id.tv_xiaoqu_name);
		tv_finish = (TextView) findViewById(R.id.tv_xiaoqu_finish);
		lvleft = (ListView) findViewById(R.id.lv_xiaoqu_left);
		lvright = (ListView) findViewById(R.id.lv_xiaoqu_right);
		imManager = IMManager.getInstance(this);
		imManager.setSendMsgListener(this);
		// Expects the starting intent to carry a Bundle with cs_name (String) and cs_id (int).
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("cs_name");
		id = bundle.getInt("cs_id");
		tv_xiaoqu_name.setText(name);
		new LeftAsynctask()
				.execute("http://open.corner-market.example/api/store/district?cid=" + id);
		tv_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Fetches the district list off the UI thread, then binds the left list and chains into
	 * RightAsynctask.
	 */
	class LeftAsynctask extends AsyncTask<String, Void, List<Province>> {
		@Override
		protected List<Province> doInBackground(String... params) {
			String json = HttpUtil.getJsonStrFromNet(params[0]);
			// Written on the worker thread; onPostExecute uses its result parameter instead.
			provinces = JsonUtil.ProvinceList(json);
			return provinces;
		}

		@Override
		protected void onPostExecute(final List<Province> result) {
			leftAdapter = new LeftAdapter(XiaoquActivity.this, result);
			lvleft.setAdapter(leftAdapter);
			lvleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// With a null or empty district list no store request starts, but the tapped
					// row is still marked as selected.
					if (result != null && result.size() > 0)
						new RightAsynctask()
								.execute("http://open.corner-market.example/api/store/store?did="
										+ result.get(position).getId());
					// The static index is shared by every LeftAdapter; notifyDataSetChanged
					// redraws the rows so the highlight moves.
					LeftAdapter.selectIndex = position;
					leftAdapter.notifyDataSetChanged();
				}
			});
			// Load the stores of the first district right away
			if (result != null && result.size() > 0)
				new RightAsynctask()
						.execute("http://open.corner-market.example/api/store/store?did="
								+ result.get(0).getId());

		}
	}

	/**
	 * Each run builds a new adapter and replaces the right list's adapter and click listener, so
	 * the right list shows the result of whichever request finishes last.
	 */
	class RightAsynctask extends AsyncTask<String, Void, List<Store>> {
		@Override
		protected List<Store> doInBackground(String... params) {
			String json = HttpUtil.getJsonStrFromNet(params[0]);
			// Written on the worker thread; onPostExecute uses its result parameter instead.
			stores = JsonUtil.StoreList(json);
			return stores;
		}

		@Override
		protected void onPostExecute(final List<Store> result) {
			// result is final so the listeners below can capture it, and a tapped position indexes
			// straight into it.
			shandianAdapter = new ShandianAdapter(XiaoquActivity.this, result);
			lvright.setAdapter(shandianAdapter);
			lvright.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							XiaoquActivity.this);
					builder.setMessage("你确定进入小区"
							+ result.get(position).getName() + "吗？");
					builder.setTitle("提示");

					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									CommonUtil.setDpname(XiaoquActivity.this,
											result.get(position).getName());
									// The store name is saved through setDpname and again as the
									// second and sixth arguments here, along with id, hours,
									// phone, address, state, city, is_ty, limit and fare.
									CommonUtil.setXiaoqu(
											XiaoquActivity.this,
											result.get(position).getStoreid(),
											result.get(position).getName(),
											result.get(position).getOpen_time(),
											result.get(position)
													.getClose_time(), result
													.get(position).getName(),
											result.get(position).getPhone(),
											result.get(position).getAddr(),
											result.get(position).getState(),
											result.get(position).getCity_name(),
											result.get(position).getIs_ty(),
											result.get(position).getLimit(),
											result.get(position).getFare());
									// Runs after the new store is saved and before
									// HomePageActivity starts.
									dbManager.deletTable();

									// The chat text goes out only when both CommonUtil.getphone
									// and CommonUtil.getDzPhone return non-empty values; the
									// target id is getDzPhone's value prefixed with "0".
									if (!TextUtils.isEmpty(CommonUtil
											.getphone(XiaoquActivity.this))
											&& !TextUtils
													.isEmpty(CommonUtil
															.getDzPhone(XiaoquActivity.this)))
										new Thread(new Runnable() {
											@Override
											public void run() {
												// Runs off the UI thread and is not waited for, so
												// HomePageActivity starts whether or not the send
												// has finished.
												ChatMessage message = new SingleChat();
												message.setTargetId("0"
														+ CommonUtil
																.getDzPhone(XiaoquActivity.this));
												message.setSenderId(CommonUtil
														.getphone(XiaoquActivity.this));
												message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
												message.setContent("小店棒棒哒");
												message.setFromMyself(true);
												if (imManager
														.sendmessage(message)) {
													Message msg = new Message();
													msg.obj = message;
													msg.what = 1;
												}
											}
										}).start();
									Intent itnent = new Intent(
											XiaoquActivity.this,
											HomePageActivity.class);
									// If HomePageActivity is already in the task, every activity
									// above it, this one included, is finished instead of a second
									// copy being stacked.
									itnent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(itnent);
									// Resets the static selection indexes shared by all market
									// adapter instances, so the home screen opens with the first
									// item selected.
									MarketHlvAdapter.selectIndexhv = 0;
									MarketLvAdapter.selectIndex = 0;
								}

							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.create().show();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the DBManager opened in onCreate.
		dbManager.closeDB();
	}

	/**
	 * These three MessageListener callbacks are required by the interface and have empty bodies,
	 * so IMManager results are not handled here.
	 */
	@Override
	public void onReceiveMessage(List messageList) {

	}

	@Override
	public void onSendMsgRespone(ChatMessage msg) {

	}

	@Override
	public void onDownloadAttachedProgress(String msgID, String filePath,
			int total, int loaded) {

	}
}
