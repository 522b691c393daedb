/*
 * Shows the user's instant-messaging conversations in a list, keeps that list in step with the IM
 * SDK, and fills in each row's name and avatar from an HTTP lookup. IMManager supplies the initial
 * list and calls back on conversation create, delete and update, on incoming messages and on send
 * replies. Each callback posts a code to `handler`, which changes the shared `conversationLists`
 * and redraws through `LxrAdapter`. `GetStoreNameAndPhotoTask` sends every conversation's target
 * id to the server and writes the returned name into the title and the photo URL into the
 * draft-message field, which `getView` then uses as the avatar URL. `topNum` counts the pinned
 * entries at the head of the list and is the index where unpinned entries are inserted.
 */
package com.zaldelio.jujuxia.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.zaldelio.jujuxia.common.DateTools;
import com.zaldelio.jujuxia.common.HttpGetJsonData;
import com.zaldelio.jujuxia.common.LoadViewTask;
import com.zaldelio.jujuxia.common.Xutils;
import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.DiscussionInfo;
import com.yzxIM.listener.IConversationListener;
import com.yzxIM.listener.MessageListener;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseActivity implements IConversationListener,
		MessageListener {
	/**
	 * Shared conversation list that every handler case, the adapter and the fetch task read. The
	 * reference is reassigned in onCreate, onResume and the refresh receiver, so readers always
	 * see the latest list from IMManager.
	 */
	private List<ConversationInfo> conversationLists = new ArrayList<ConversationInfo>();
	private ListView lv;
	private LxrAdapter lxrAdapter;
	private View v;
	/**
	 * Count of pinned conversations at the front of the list. updataCinfo and addConvertInfo
	 * insert at this index, the long-press delete decrements it, and it drops to 0 whenever the
	 * list empties.
	 */
	private int topNum = 0;
	/**
	 * Request parameters for the store lookup: "phone" holds the joined target ids and "sign"
	 * holds the daily signature.
	 */
	private Map<String, String> userMap;
	/**
	 * Handler code for incoming messages; it triggers a redraw and a fresh name/photo fetch.
	 */
	private static final int NOTIFAY_VOICE_VIBRATOR = 0x196;
	/**
	 * The fetch in flight; onPostExecute clears it to null.
	 */
	private GetStoreNameAndPhotoTask getStoreNameAndPhotoTask = null;
	private ImageView im_liaotian_left;
	/**
	 * Long-press dialog, kept as a field so the option click handlers can dismiss it.
	 */
	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chat);
		IMManager.getInstance(this);
		// The listeners are registered before the list is read, so no callback fired after the
		// read is missed.
		IMManager.getInstance(ChatFragment.this)
				.setSendMsgListener(ChatFragment.this);
		IMManager.getInstance(this).setConversationListener(this);
		// The list must be loaded before LxrAdapter is built, because the adapter's constructor
		// computes topNum from it.
		conversationLists = IMManager.getInstance(this).getConversationList();
		// While this flag is false, the adapter is allowed to call the real notifyDataSetChanged.
		isDestoryView = false;
		lv = (ListView) findViewById(R.id.lv_lxr);
		lxrAdapter = new LxrAdapter(this);
		lv.setDivider(null);
		lv.setAdapter(lxrAdapter);
 
		// First fetch passes true for isShowDialog; later fetches from new messages or returning
		// from a chat pass false.
		getStoreNameAndPhotoTask = new GetStoreNameAndPhotoTask(this, true);
		getStoreNameAndPhotoTask.execute();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.updateconverstion");
		// Registered here and unregistered in onDestroy; the pair must stay balanced.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		im_liaotian_left = (ImageView) findViewById(R.id.im_liaotian_left);
		im_liaotian_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatFragment.this.finish();

			}
		});

		/** 连接IM服务器 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				UCSManager
						.connect(
								/* 这里必须真实账户id */CommonUtil
										.getToken(ChatFragment.this),
								new ILoginListener() {
									@Override
									public void onLogin(UcsReason reason) {
										if (reason.getReason() == 300107) {
											Message msg = new Message();
											msg.what = 0x78;
											handler.sendMessage(msg);

											if (!TextUtils.isEmpty(CommonUtil
													.getphone(ChatFragment.this))
													&& !TextUtils
															.isEmpty(CommonUtil
																	.getDzPhone(ChatFragment.this))) {
											}
										}
									}
								});
			}
		}).start();

	}

	/**
	 * Copies the draft (avatar URL), last time and, where it applies, the title from the SDK's
	 * copy into the list's own entry, then moves that entry. Pinned entries go to index 0 and
	 * others go to topNum, the first slot after the pinned block. Example: topNum 2 and list
	 * [P1,P2,A,B]; updating B gives [P1,P2,B,A].
	 */
	private void updataCinfo(ConversationInfo cinfoSrc,
			ConversationInfo cinfoDest) {
		synchronized (conversationLists) {
			conversationLists.remove(cinfoDest);
			cinfoDest.setDraftMsg(cinfoSrc.getDraftMsg());
			cinfoDest.setLastTime(cinfoSrc.getLastTime());
			if (cinfoSrc.getCategoryId() == CategoryId.DISCUSSION) {
				cinfoDest.setConversationTitle(cinfoSrc.getConversationTitle());
			} else if (cinfoSrc.getCategoryId() == CategoryId.PERSONAL) {
				List<ChatMessage> mgs = cinfoDest.getLastestMessages(0, 1);
				if (mgs != null && mgs.size() > 0
						&& !TextUtils.isEmpty(mgs.get(0).getNickName())
						&& cinfoDest.getConversationTitle().equals(
								mgs.get(0).getSenderId())) {
					Log.i("TAG", "消息更新时，title = "
							+ cinfoDest.getConversationTitle());
					Log.i("TAG", "消息更新时，SenderId = "
							+ mgs.get(0).getSenderId());
					cinfoDest.setConversationTitle(mgs.get(0).getNickName());
				}
			}
			if (cinfoDest.getIsTop()) {
				conversationLists.add(0, cinfoDest);
			} else {
				conversationLists.add(topNum, cinfoDest);
			}
			lxrAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateConversation(ConversationInfo cinfo) {
		Log.i("TAG", "onCreateConversation title : "
				+ cinfo.getConversationTitle() + ",targetId : "
				+ cinfo.getTargetId());
		Message message = handler.obtainMessage();
		message.what = 0x3;
		message.obj = cinfo;
		handler.sendMessage(message);
	}

	@Override
	public void onDeleteConversation(ConversationInfo cinfo) {
		Log.i("TAG", "onDeleteConversation title : "
				+ cinfo.getConversationTitle() + ",targetId : "
				+ cinfo.getTargetId());
		Message message = handler.obtainMessage();
		message.obj = cinfo;
		message.what = 0x4;
		handler.sendMessage(message);
	}

	@Override
	public void onUpdateConversation(ConversationInfo cinfo) {
		Log.i("TAG", "onUpdateConversation title : "
				+ cinfo.getConversationTitle() + ",targetId : "
				+ cinfo.getTargetId());
		// Discussion titles are refreshed from IMManager's DiscussionInfo before posting; a null
		// info keeps the old title.
		if (cinfo.getCategoryId() == CategoryId.DISCUSSION) {
			DiscussionInfo info = IMManager.getInstance(this)
					.getDiscussionInfo(cinfo.getTargetId());
			if (info != null) {
				cinfo.setConversationTitle(info.getDiscussionName());
			}
		}
		Message message = handler.obtainMessage();
		message.what = 0x14;
		message.obj = cinfo;
		handler.sendMessage(message);
	}

	/**
	 * Central dispatcher for every list change. Code 1 is the follow-up after add, delete and
	 * update; 3 adds; 4 deletes; 6 redraws after a send; 0x14 updates; NOTIFAY_VOICE_VIBRATOR
	 * redraws and refetches.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Once the list is empty, no pinned entries remain, so topNum resets.
				if (conversationLists.size() == 0) {
					if (v != null) {
						v.invalidate();
					}
					System.out.println("aaaassssdddd");
					topNum = 0;
				}
				break;
			case 3: // 添加
				ConversationInfo cinfo = (ConversationInfo) msg.obj;
				addConvertInfo(cinfo);

				handler.sendEmptyMessage(1);
				break;
			// Searches a snapshot but removes from the live list by index. This works because the
			// snapshot is taken just before the loop, so indices match. Only the first entry with
			// the same target id is removed.
			case 4: // 删除
				ConversationInfo delinfo = (ConversationInfo) msg.obj;
				List<ConversationInfo> lists = new ArrayList<ConversationInfo>();
				lists.addAll(conversationLists);
				synchronized (conversationLists) {
					for (int position = 0; position < lists.size(); position++) {
						ConversationInfo conversation = lists.get(position);

						if (conversation.getTargetId().equals(
								delinfo.getTargetId())) {
							conversationLists.remove(position);
							lxrAdapter.notifyDataSetChanged();
							System.out.println("!!!@@@@");
							break;
						}
					}
				}

				handler.sendEmptyMessage(1);
				break;
			case 6: // 发送成功

				lxrAdapter.notifyDataSetChanged();
				break;
			// Updates only when the list already holds an entry with the same target id; other
			// updates are ignored.
			case 0x14: // 更新
				ConversationInfo info = (ConversationInfo) msg.obj;
				ConversationInfo myInfo = getInfo(info);
				if (myInfo != null) {
					updataCinfo(info, myInfo);
				}
				handler.sendEmptyMessage(1);
				break;
			case NOTIFAY_VOICE_VIBRATOR:
				lxrAdapter.notifyDataSetChanged();
				// Refetches without a dialog so new senders get a name and photo.
				getStoreNameAndPhotoTask = new GetStoreNameAndPhotoTask(
						ChatFragment.this, false);
				getStoreNameAndPhotoTask.execute();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Counts the leading pinned entries and stops at the first unpinned one. Example: [top, top,
	 * normal, top] gives 2, so it assumes pinned entries sit at the front.
	 */
	private int getTopNum(List<ConversationInfo> cinfos) {
		int num = 0;
		for (ConversationInfo cinfo : cinfos) {
			if (cinfo.getIsTop()) {
				num++;
			} else {
				break;
			}
		}
		return num;
	}

	@Override
	public void onDownloadAttachedProgress(String messageId, String filePath, int sizeProgress,
			int currentProgress) {
	}

	/**
	 * A personal chat takes its title from ContactTools when one exists; otherwise the SDK title
	 * stays.
	 */
	private void addConvertInfo(ConversationInfo cinfo) {
		if (cinfo.getCategoryId() == CategoryId.GROUP) {
		} else if (cinfo.getCategoryId() == CategoryId.PERSONAL) {
			String title = ContactTools.getConTitle(cinfo.getTargetId());
			if (!TextUtils.isEmpty(title)) {
				cinfo.setConversationTitle(title);
			}
		}
		synchronized (conversationLists) {
			conversationLists.add(topNum, cinfo);
			// This sort overrides the insert position: it orders every entry by lastTime, newest
			// first, ignoring pin state. Example: times 5, 9, 7 become 9, 7, 5. Equal times
			// compare as 0.
			Collections.sort(conversationLists, new Comparator<ConversationInfo>() {
				public int compare(ConversationInfo lhs, ConversationInfo rhs) {
					int flag = 0;
					if (lhs.getLastTime() == rhs.getLastTime()) {
						flag = 0;
					} else if (lhs.getLastTime() > rhs.getLastTime()) {
						flag = -1;
					} else {
						flag = 1;
					}
					return flag;
				}
			});
			lxrAdapter.notifyDataSetChanged();
		}
		lxrAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the first list entry whose target id equals cinfo's, or null when none matches; it
	 * reads a snapshot of the list.
	 */
	private ConversationInfo getInfo(ConversationInfo cinfo) {
		ConversationInfo info = null;
		List<ConversationInfo> clists = new ArrayList<ConversationInfo>();
		clists.addAll(conversationLists);
		synchronized (conversationLists) {
			for (ConversationInfo conversation : clists) {
				if (conversation.getTargetId().equals(cinfo.getTargetId())) {
					info = conversation;
					if (info.getCategoryId() == CategoryId.GROUP) {
						if (TextUtils.isEmpty(info.getConversationTitle())) {
						} else {
						}
					}
					break;
				}
			}
		}
		return info;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the adapter from redrawing after destruction; the receiver is unregistered to
		// match onCreate.
		isDestoryView = true;
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.updateconverstion")) {
				// A reload broadcast replaces the whole list with IMManager's current one.
				conversationLists = IMManager.getInstance(ChatFragment.this)
						.getConversationList();
				lxrAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Reads the outer conversationLists on every call, so a reassigned list shows at the next
	 * notify.
	 */
	class LxrAdapter extends BaseAdapter {
		private LayoutInflater lif;
		private Context context;

		public LxrAdapter(Context context) {
			lif = LayoutInflater.from(context);
			// Recomputes topNum at construction; the fetch task builds a new adapter, so each
			// completed fetch refreshes topNum.
			if (conversationLists.size() != 0) {
				topNum = getTopNum(conversationLists);
			}
			if (mListener != null) {
				mListener.onRefreshUnReadMessage();
			}
		}

		@Override
		public void notifyDataSetChanged() {
			if (mListener != null) {
				mListener.onRefreshUnReadMessage();
			}
			List<ConversationInfo> list = new ArrayList<ConversationInfo>();
			list.addAll(conversationLists);
			synchronized (conversationLists) {
				for (ConversationInfo info : list) {
					List<SortModel> sourceDateList = new ArrayList<SortModel>();
					sourceDateList.addAll(ContactTools.getSourceDateList());
					if (sourceDateList != null) {
						for (SortModel model : sourceDateList) {
							if (info.getTargetId().equals(model.getId())
									&& !info.getConversationTitle().equals(
											model.getName())) {
								info.setConversationTitle(model.getName());
								break;
							}
						}
					}
				}
			}
			// After onDestroy the real redraw is skipped, though the title sync above still runs.
			if (!isDestoryView) {
				super.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return conversationLists.size();
		}

		@Override
		public Object getItem(int position) {
			return conversationLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (v == null) {
				holder = new ViewHolder();
				v = lif.inflate(R.layout.list_lxr_item, null);
				holder.rl_bg = (RelativeLayout) v.findViewById(R.id.rl_lv_lianxi);
				holder.iv_lxr_touxiang = (ImageView) v
						.findViewById(R.id.iv_lxr_touxiang);
				holder.tv_lxr_neirong = (TextView) v
						.findViewById(R.id.tv_lxr_neirong);
				holder.tv_lxr_name = (TextView) v.findViewById(R.id.tv_lxr_name);
				holder.tv_lxr_time = (TextView) v.findViewById(R.id.tv_lxr_time);
				holder.tv_lxr_count = (TextView) v.findViewById(R.id.tv_lxr_count);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final ConversationInfo cinfo = conversationLists.get(position);
			if (cinfo.getIsTop()) {
				v.setBackgroundColor(Color.parseColor("#f0f0f0"));
			} else {
				v.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// Shows the default avatar first; the image loaded from the draft field's URL replaces
			// it when loading succeeds.
			holder.iv_lxr_touxiang.setImageResource(R.drawable.pic_tx2x);

			if (!cinfo.getDraftMsg().equals(
					holder.iv_lxr_touxiang.getTag())) {
				Xutils.bmpUtils.display(holder.iv_lxr_touxiang,
						cinfo.getDraftMsg());

				Xutils.bmpUtils
						.configDefaultLoadFailedImage(R.drawable.pic_tx2x);
				System.out.println("小明   图片加载");
			}

			List<ChatMessage> mgs = new ArrayList<ChatMessage>();

			mgs = cinfo.getLastestMessages(0, 1);
			// The preview shows the content of the newest message, or an empty string when there
			// are none.
			holder.tv_lxr_neirong.setText(mgs != null && mgs.size() > 0 ? mgs.get(0).getContent() : "");
			holder.tv_lxr_name.setText(cinfo.getConversationTitle());

			// lastTime is formatted as "yyyy-MM-dd HH:mm" and then passed through
			// DateTools.formatDate for display.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String time = sdf.format(cinfo.getLastTime());
			time = DateTools.formatDate(time, false);
			holder.tv_lxr_time.setText(time);

			// The unread badge appears only for a count above 0; otherwise it is removed from the
			// layout.
			if (cinfo.getUnreadCount() > 0) {

				holder.tv_lxr_count.setVisibility(View.VISIBLE);
				holder.tv_lxr_count.setText(cinfo.getUnreadCount() + "");
			} else {
				holder.tv_lxr_count.setVisibility(View.GONE);
			}
			// Any touch shows the pressed selector, and ACTION_UP restores a flat colour.
			// Returning false lets the click and long-click listeners still run.
			holder.rl_bg.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.setBackgroundResource(R.drawable.item_press_selector);
					if (MotionEvent.ACTION_UP == event.getAction()) {

						if (cinfo.getIsTop()) {
							v.setBackgroundColor(Color.parseColor("#fffaeb"));
						} else {
							v.setBackgroundColor(Color.parseColor("#ffffff"));
						}
					}
					return false;
				}
			});
			holder.rl_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ChatFragment.this, XiaoxiActivity.class);
					intent.putExtra("conversationInfo", cinfo);
					// Request code 10; onActivityResult refetches names and photos whatever the
					// result.
					startActivityForResult(intent, 10);
				}
			});
			// Opens a two-option dialog: tv1 toggles pinning and tv2 deletes. Returning true
			// consumes the press, so no click follows.
			holder.rl_bg.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					dialog = new AlertDialog.Builder(ChatFragment.this).create();
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
					dialog.getWindow().setContentView(R.layout.dialog_base1);
					TextView tv1 = (TextView) dialog.getWindow().findViewById(
							R.id.dialog_tv1);
					TextView tv2 = (TextView) dialog.getWindow().findViewById(
							R.id.dialog_tv2);
					final Boolean isTop = cinfo.getIsTop();
					if (isTop) {
						tv1.setText("取消置顶");
					} else {
						tv1.setText("置顶聊天");
					}
					tv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Flips the pin, lets IMManager re-sort the list, and recounts
									// topNum from the new order.
									cinfo.setIsTop(!isTop);
									IMManager.getInstance(ChatFragment.this).sortConversationList(conversationLists);
									topNum = getTopNum(conversationLists);
									lxrAdapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							});
						}
					});
					tv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Deletes the conversation in the SDK and removes it from the
									// list, broadcasting action "zzzxxxccc" while the list is
									// locked.
									cinfo.delConversationInfo();
									synchronized (conversationLists) {
										conversationLists.remove(cinfo);
										Intent intent = new Intent();
										intent.setAction("zzzxxxccc");
										sendBroadcast(intent);
									}
									lxrAdapter.notifyDataSetChanged();
									// Decrements topNum only for a pinned entry and never below 0.
									if (cinfo.getIsTop() && topNum > 0) {
										topNum--;
									}
									if (conversationLists.size() == 0) {
										topNum = 0;
									}
									dialog.dismiss();
								}
							});
						}
					});
					return true;
				}
			});

			return v;
		}

		class ViewHolder {
			private RelativeLayout rl_bg;
			private ImageView iv_lxr_touxiang;
			private TextView tv_lxr_neirong;

			private TextView tv_lxr_name;
			private TextView tv_lxr_count;
			private TextView tv_lxr_time;
		}
	}

	/**
	 * Set in onCreate and onDestroy and read by LxrAdapter.notifyDataSetChanged.
	 */
	private boolean isDestoryView = false;

	@Override
	public void onResume() {
		super.onResume();
		/** 刷新未读数及消息列表 */
		conversationLists = IMManager.getInstance(this).getConversationList();
		updateErrorMsgUI();
	}

	/**
	 * Optional listener, called on every adapter notify and from updateErrorMsgUI.
	 */
	private refreshUnReadMessageListener mListener;

	public interface refreshUnReadMessageListener {
		void onRefreshUnReadMessage();
	}

	public void setRefreshUnReadMessageListener(
			refreshUnReadMessageListener listener) {
		mListener = listener;
	}

	public void updateErrorMsgUI() {
		if (mListener != null) {
			mListener.onRefreshUnReadMessage();
		}
		lxrAdapter.notifyDataSetChanged();
	}

	@Override
	public void onReceiveMessage(List msgs) {
		List<ChatMessage> messages = msgs;
		/** 只保留最新一条刷新请求 */
		if (handler.hasMessages(NOTIFAY_VOICE_VIBRATOR)) {
			handler.removeMessages(NOTIFAY_VOICE_VIBRATOR);
		}
		Message msg = handler.obtainMessage();
		
		msg.obj = messages.get(messages.size()-1);
		msg.what = NOTIFAY_VOICE_VIBRATOR;
		handler.sendMessage(msg);
	}

	@Override
	public void onSendMsgRespone(ChatMessage message) {
		handler.sendEmptyMessage(6);
	}

	private class GetStoreNameAndPhotoTask extends LoadViewTask {

		public GetStoreNameAndPhotoTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {

			return httpStoreData();

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			getStoreNameAndPhotoTask = null;

			String mStringData = (String) result;
			System.out.println("小明" + mStringData);

			if (mStringData != null) {
				JSONObject jsonResultData;
				try {
					jsonResultData = new JSONObject(mStringData);
					if ("0000".equals(jsonResultData.getString("code"))) {
						if (!"{}".equals(jsonResultData.getString("data"))) {
							JSONObject obj = new JSONObject(
									jsonResultData.getString("data"));
							if (conversationLists.size() > 0) {
								for (int i = 0; i < conversationLists.size(); i++) {
									String str = conversationLists.get(i)
											.getTargetId();
									System.out.println("我叫小明"
											+ obj.getString(str));

									JSONObject obj2 = new JSONObject(obj
											.getString(str));
									conversationLists.get(i)
											.setConversationTitle(
													obj2.getString("name"));
									conversationLists.get(i).setDraftMsg(
											obj2.getString("photo"));
									System.out.println("小明 "
											+ conversationLists.get(i)
													.getConversationTitle());
									System.out.println("小明 "
											+ conversationLists.get(i)
													.getTargetId());
									System.out.println("小明 "
											+ conversationLists.get(i)
													.getUnreadCount());
								}
								// A fresh adapter recomputes topNum and redraws with the new
								// titles and photos.
								lxrAdapter = new LxrAdapter(ChatFragment.this);
								lv.setAdapter(lxrAdapter);

							}
						}

					} else {
						Toast.makeText(ChatFragment.this, "失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ChatFragment.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Returns the MD5 of the UTF-8 bytes as lowercase hex. Each byte is zero-padded, so byte 0x0a
	 * becomes "0a" and the result is always 32 characters.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Builds "phone" from pinjiePhone and "sign" as the MD5 of a fixed prefix plus today's date in
	 * yyyyMMdd form, so the sign changes each day. It then posts the map and returns the response
	 * string.
	 */
	private String httpStoreData() {
		userMap = null;
		userMap = new HashMap<String, String>();
		System.out.println("小明" + pinjiePhone());
		userMap.put("phone", pinjiePhone());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		System.out.println("str====" + str);
		userMap.put("sign", md5("SIGN_KEY_PLACEHOLDER" + str));
		System.out.println("EncoderByMd5( + str)==" + md5("SIGN_KEY_PLACEHOLDER" + str));
		HttpGetJsonData httpGetJsonData = new HttpGetJsonData(this, userMap,
				"https://open.shop.example/api/nearbystore/info");

		String mStringData = httpGetJsonData.mHttpPostData();
		System.out.println("小明 " + mStringData);

		return mStringData;

	}

	/**
	 * Joins all target ids, each in single quotes, separated by commas, and trims the final comma.
	 * Example: ids a1 and b2 give "'a1','b2'". An empty list returns null.
	 */
	private String pinjiePhone() {
		String phoneData = null;
		if (conversationLists.size() > 0) {
			for (int i = 0; i < conversationLists.size(); i++) {
				if (phoneData == null) {
					phoneData = conversationLists.get(i).getTargetId();
					phoneData = "'" + phoneData + "'" + ",";
				} else {
					String str = conversationLists.get(i).getTargetId();
					phoneData = phoneData + "'" + str + "'" + ",";

				}
			}
			phoneData = phoneData
					.substring(0, phoneData.length() - 1);
			return phoneData;
		} else {

			return phoneData;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("小明  回调了吗");
		getStoreNameAndPhotoTask = new GetStoreNameAndPhotoTask(
				ChatFragment.this, false);
		getStoreNameAndPhotoTask.execute();
	}
}
