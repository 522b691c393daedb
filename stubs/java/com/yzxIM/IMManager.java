// Stand-in for the IM SDK's IMManager (com.yzxIM). No IM server is rebuilt: one instance keeps the
// conversations and their messages in memory; a sent message goes into its target's conversation
// (created on first use) and the listeners are told on the main thread: a message from this user as
// a send response, one from the other side as a received message.
package com.yzxIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.DiscussionInfo;
import com.yzxIM.listener.IConversationListener;
import com.yzxIM.listener.MessageListener;

public class IMManager {
	private static IMManager instance;

	private final Map<String, ConversationInfo> conversations = new LinkedHashMap<String, ConversationInfo>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private MessageListener msgListener;
	private IConversationListener conversationListener;

	private IMManager() {
	}

	public static synchronized IMManager getInstance(Context context) {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	public void setSendMsgListener(MessageListener listener) {
		msgListener = listener;
	}

	public void setConversationListener(IConversationListener listener) {
		conversationListener = listener;
	}

	/** 置顶的在前，其余按最后时间新的在前 */
	public List<ConversationInfo> getConversationList() {
		List<ConversationInfo> list;
		synchronized (conversations) {
			list = new ArrayList<ConversationInfo>(conversations.values());
		}
		sortConversationList(list);
		return list;
	}

	public boolean sortConversationList(List<ConversationInfo> list) {
		Collections.sort(list, new Comparator<ConversationInfo>() {
			@Override
			public int compare(ConversationInfo a, ConversationInfo b) {
				if (a.getIsTop() != b.getIsTop()) {
					return a.getIsTop() ? -1 : 1;
				}
				return a.getLastTime() == b.getLastTime() ? 0 : (a.getLastTime() > b.getLastTime() ? -1 : 1);
			}
		});
		return true;
	}

	/** 本替身没有讨论组 */
	public DiscussionInfo getDiscussionInfo(String targetId) {
		return null;
	}

	public boolean sendmessage(final ChatMessage msg) {
		String target = msg.getTargetId();
		if (target == null || target.length() == 0) {
			return false;
		}
		final ConversationInfo cinfo;
		final boolean created;
		synchronized (conversations) {
			ConversationInfo c = conversations.get(target);
			created = c == null;
			if (created) {
				c = new ConversationInfo(target, msg.getCategoryId());
				conversations.put(target, c);
			}
			c.addMessage(msg);
			cinfo = c;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (conversationListener != null) {
					if (created) {
						conversationListener.onCreateConversation(cinfo);
					} else {
						conversationListener.onUpdateConversation(cinfo);
					}
				}
				if (msgListener != null && msg.isFromMyself()) {
					msgListener.onSendMsgRespone(msg);
				} else if (msgListener != null) {
					msgListener.onReceiveMessage(Collections.singletonList(msg));
				}
			}
		});
		return true;
	}

	/** ConversationInfo.delConversationInfo 调用：删除该会话及其消息 */
	public boolean deleteConversation(String targetId) {
		final ConversationInfo removed;
		synchronized (conversations) {
			removed = conversations.remove(targetId);
		}
		if (removed == null) {
			return false;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (conversationListener != null) {
					conversationListener.onDeleteConversation(removed);
				}
			}
		});
		return true;
	}
}
