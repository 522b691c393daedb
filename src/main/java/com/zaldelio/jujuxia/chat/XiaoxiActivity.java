/*
 * Shows one chat conversation, passed in as a serialized ConversationInfo, and lets the user send
 * text to its target. shuaxin rebuilds the messages list from IMManager's conversation list, marks
 * that conversation read and scrolls to the end. fasong builds a SingleChat from the input and
 * sends it. On success it clears the box, reloads the list, sets RESULT_OK and broadcasts
 * action.updateconverstion. The inner XiaoxiAdapter reads the same messages list and chooses the
 * left or right row layout by comparing each sender id with CommonUtil.getphone.
 */
package com.zaldelio.jujuxia.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.jujuxia.R;
import com.zaldelio.jujuxia.common.BaseActivity;
import com.zaldelio.jujuxia.common.CommonUtil;
import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.SingleChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个会话：标题、消息列表（自己的在右边），输入并发送文字消息。
 */
public class XiaoxiActivity extends BaseActivity {
	private TextView tv_xiaoxi_name, tv_xiaoxi_fs;
	private RelativeLayout rl_xiaoxi_left;
	private ListView lv_liaotian;
	private EditText ed_xiaoxi_sr;
	private ConversationInfo cinfo;
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private XiaoxiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liaotian);
		// The conversation must arrive in the conversationInfo extra. Its title and target id are
		// used by every later step.
		cinfo = (ConversationInfo) getIntent().getSerializableExtra("conversationInfo");
		tv_xiaoxi_name = (TextView) findViewById(R.id.tv_xiaoxi_name);
		rl_xiaoxi_left = (RelativeLayout) findViewById(R.id.rl_xiaoxi_left);
		lv_liaotian = (ListView) findViewById(R.id.lv_liaotian);
		ed_xiaoxi_sr = (EditText) findViewById(R.id.ed_xiaoxi_sr);
		tv_xiaoxi_fs = (TextView) findViewById(R.id.tv_xiaoxi_fs);
		tv_xiaoxi_name.setText(cinfo.getConversationTitle());
		adapter = new XiaoxiAdapter(this);
		lv_liaotian.setAdapter(adapter);
		// This runs after setAdapter because shuaxin notifies the adapter and moves the list's
		// selection.
		shuaxin();
		rl_xiaoxi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_xiaoxi_fs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fasong();
			}
		});
	}

	// 从 IMManager 取该会话最新的消息，旧的在上，并记为已读
	private void shuaxin() {
		messages.clear();
		// Conversations are matched by target id rather than by object identity, because IMManager
		// returns its own objects. Up to 100 latest messages are taken from each match.
		for (ConversationInfo info : IMManager.getInstance(this).getConversationList()) {
			if (info.getTargetId().equals(cinfo.getTargetId())) {
				messages.addAll(info.getLastestMessages(0, 100));
				info.markAllRead();
			}
		}
		// The reverse runs once, after every match has been added, so the whole combined list
		// flips together.
		Collections.reverse(messages);
		adapter.notifyDataSetChanged();
		lv_liaotian.setSelection(messages.size() - 1);
	}

	private void fasong() {
		String content = ed_xiaoxi_sr.getText().toString().trim();
		// The input is trimmed first, so whitespace-only text sends nothing.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		ChatMessage message = new SingleChat();
		message.setTargetId(cinfo.getTargetId());
		// The sender id is the stored phone number. getItemViewType compares against the same
		// value to place a message on the right.
		message.setSenderId(CommonUtil.getphone(this));
		message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
		message.setContent(content);
		message.setFromMyself(true);
		// The input text is kept when sending fails, so the user can retry without typing it
		// again.
		if (IMManager.getInstance(this).sendmessage(message)) {
			ed_xiaoxi_sr.setText("");
			shuaxin();
			setResult(RESULT_OK);
			// 会话列表刷新
			sendBroadcast(new Intent("action.updateconverstion"));
		} else {
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	class XiaoxiAdapter extends BaseAdapter {
		private LayoutInflater lif;

		public XiaoxiAdapter(Context context) {
			lif = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 0 对方的，1 自己的
		@Override
		public int getViewTypeCount() {
			// Two view types give the ListView separate recycling pools. A reused view therefore
			// always has the layout of its position's type, which is why the layout is chosen only
			// on inflation.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Comparing the stored phone against the sender id means only messages sent from this
			// number show on the right, as type 1.
			return CommonUtil.getphone(XiaoxiActivity.this).equals(messages.get(position).getSenderId()) ? 1 : 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = lif.inflate(getItemViewType(position) == 1 ? R.layout.list_liaotian_right
						: R.layout.list_liaotian_left, null);
			}
			TextView tv_item_message = (TextView) v.findViewById(R.id.tv_item_message);
			tv_item_message.setText(messages.get(position).getContent());
			return v;
		}
	}
}
