// Stand-in for the IM SDK's ConversationInfo (com.yzxIM.data.db): one conversation with its
// messages, kept in memory by the IMManager stand-in.
package com.yzxIM.data.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.yzxIM.IMManager;
import com.yzxIM.data.CategoryId;

public class ConversationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String targetId;
	private final CategoryId categoryId;
	private String title;
	private String draftMsg = "";
	private long lastTime;
	private boolean isTop;
	private int unread;
	private final List<ChatMessage> messages = new ArrayList<ChatMessage>();

	/** 由 IMManager 替身建立，标题先为对方 id */
	public ConversationInfo(String targetId, CategoryId categoryId) {
		this.targetId = targetId;
		this.categoryId = categoryId;
		this.title = targetId;
	}

	/** 由 IMManager 替身调用：加入一条消息并更新会话时间 */
	public synchronized void addMessage(ChatMessage msg) {
		messages.add(msg);
		if (!msg.isFromMyself()) {
			unread++;
		}
		lastTime = System.currentTimeMillis();
	}

	public String getTargetId() {
		return targetId;
	}

	public CategoryId getCategoryId() {
		return categoryId;
	}

	public String getConversationTitle() {
		return title;
	}

	public void setConversationTitle(String title) {
		this.title = title;
	}

	public String getDraftMsg() {
		return draftMsg;
	}

	public void setDraftMsg(String draftMsg) {
		this.draftMsg = draftMsg == null ? "" : draftMsg;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public boolean getIsTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	/** 最新的在前：跳过 start 条，最多取 count 条 */
	public synchronized List<ChatMessage> getLastestMessages(int start, int count) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		for (int i = messages.size() - 1 - start; i >= 0 && list.size() < count; i--) {
			list.add(messages.get(i));
		}
		return list;
	}

	/** 对方发来、还没读的消息数 */
	public synchronized int getUnreadCount() {
		return unread;
	}

	/** 会话显示出来时调用：对方的消息都已读 */
	public synchronized void markAllRead() {
		unread = 0;
	}

	public int getMsgUnRead() {
		return getUnreadCount();
	}

	public boolean delConversationInfo() {
		return IMManager.getInstance(null).deleteConversation(targetId);
	}
}
