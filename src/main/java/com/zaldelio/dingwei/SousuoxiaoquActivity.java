/*
 * Lets the user search stores by name and switch to one of them. On an editor action it hides the
 * keyboard, fetches a JSON store list for the typed text in an AsyncTask and shows it in the list.
 * Tapping a row opens a confirm dialog. Confirming saves the store through CommonUtil, clears the
 * DBManager table, may send a chat text through IMManager on a separate thread, and returns to
 * HomePageActivity. The DBManager is opened in onCreate and closed in onDestroy, and the activity
 * registers itself as the IMManager send listener.
 */
package com.zaldelio.dingwei;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SousuoxiaoquActivity extends BaseActivity implements
		MessageListener {

	/**
	 * Created in onCreate, cleared with deletTable when a store is confirmed, and closed in
	 * onDestroy.
	 */
	private DBManager dbManager;
	private ListView lv;
	private ImageView ivfanhui;
	private EditText editTxet;
	/**
	 * Written from doInBackground on a worker thread; the UI code reads the task's returned result
	 * instead of this field.
	 */
	private List<Store> stores;
	private SousuoxiaoquAdapter adapter;
	private IMManager imManager;
	private MarketLvAdapter marketLvAdapter;
	private MarketHlvAdapter marketHlvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuoxiaoqu);
		lv = (ListView) findViewById(R.id.lv_xuanzexiaoqu);
		ivfanhui = (ImageView) findViewById(R.id.im_sousuoxiaoqu_fanhui);
		editTxet = (EditText) findViewById(R.id.et_sousuoxiaoqu);
		dbManager = new DBManager(this);
		imManager = IMManager.getInstance(this);
		// This activity receives send callbacks, but its MessageListener methods below have empty
		// bodies, so send results are not handled here.
		imManager.setSendMsgListener(this);

		ivfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editTxet.setFocusable(true);
		// Neither actionId nor the text is checked, so each editor action starts a new request,
		// even when the text is empty.
		editTxet.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Hides the soft keyboard before the search so the result list is not covered.
				InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(editTxet.getWindowToken(), 0);

				// The store-search endpoint gets the typed text through Uri.encode as its name
				// parameter, so spaces and non-ASCII characters reach the server escaped.
				new AsyncTask<String, Void, List<Store>>() {

					@Override
					protected List<Store> doInBackground(String... params) {
						// The HTTP call blocks, so it runs in doInBackground; only onPostExecute
						// touches views.
						String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
						stores = JsonUtil.StoreList(jsonStr);
						return stores;
					}

					@Override
					protected void onPostExecute(final List<Store> result) {
						adapter = new SousuoxiaoquAdapter(
								SousuoxiaoquActivity.this, result);
						lv.setAdapter(adapter);
						// Each search replaces both the adapter and this listener, so positions
						// always refer to the list now shown.
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {

								CustomDialog.Builder builder = new CustomDialog.Builder(
										SousuoxiaoquActivity.this);
								builder.setMessage("你确定进入小区"
										+ result.get(position).getName() + "吗？");
								builder.setTitle("提示");

								builder.setPositiveButton(
										"确定",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// The store name is saved twice: once through
												// setDpname, and as the second and sixth arguments
												// of setXiaoqu, which also takes id, hours, phone,
												// address, state, city, is_ty, limit and fare.
												CommonUtil.setDpname(
														SousuoxiaoquActivity.this,
														result.get(position)
																.getName());
												CommonUtil
														.setXiaoqu(
																SousuoxiaoquActivity.this,
																result.get(
																		position)
																		.getStoreid(),
																result.get(
																		position)
																		.getName(),
																result.get(
																		position)
																		.getOpen_time(),
																result.get(
																		position)
																		.getClose_time(),
																result.get(
																		position)
																		.getName(),
																result.get(
																		position)
																		.getPhone(),
																result.get(
																		position)
																		.getAddr(),
																result.get(
																		position)
																		.getState(),
																result.get(
																		position)
																		.getCity_name(),
																result.get(
																		position)
																		.getIs_ty(),
																result.get(
																		position)
																		.getLimit(),
																result.get(
																		position)
																		.getFare());
												// Runs after the new store is saved and before
												// HomePageActivity starts.
												dbManager.deletTable();
												// The chat text goes out only when both
												// CommonUtil.getphone and CommonUtil.getDzPhone
												// return non-empty values; the target id is
												// getDzPhone's value prefixed with "0".
												if (!TextUtils
														.isEmpty(CommonUtil
																.getphone(SousuoxiaoquActivity.this))
														&& !TextUtils
																.isEmpty(CommonUtil
																		.getDzPhone(SousuoxiaoquActivity.this)))
													new Thread(new Runnable() {
														@Override
														public void run() {
															// Runs off the UI thread and is not waited for, so
															// HomePageActivity starts whether or not the send
															// has finished.
															ChatMessage message = new SingleChat();
															message.setTargetId("0"
																	+ CommonUtil
																			.getDzPhone(SousuoxiaoquActivity.this));
															message.setSenderId(CommonUtil
																	.getphone(SousuoxiaoquActivity.this));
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
														SousuoxiaoquActivity.this,
														HomePageActivity.class);
												// If HomePageActivity is already in the task, every
												// activity above it, this one included, is finished
												// instead of a second copy being stacked.
												itnent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(itnent);
												// Resets the static selection indexes shared by all
												// market adapter instances, so the home screen opens
												// with the first item selected.
												MarketHlvAdapter.selectIndexhv = 0;
												MarketLvAdapter.selectIndex = 0;
											}

										});
								builder.setNegativeButton(
										"取消",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										});
								builder.create().show();
							}
						});
					}

				}.execute("http://open.corner-market.example/api/store/storename?name="
						+ Uri.encode(editTxet.getText().toString()));
				// Returning true marks the editor action as handled.
				return true;
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the DBManager opened in onCreate.
		dbManager.closeDB();
	}

	/**
	 * These three MessageListener callbacks are required by the interface and have empty bodies.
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
