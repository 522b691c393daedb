// Stand-in for the IM SDK's ChatMessage (com.yzxIM.data.db): one chat message.
package com.yzxIM.data.db;

import java.io.Serializable;

import com.yzxIM.data.CategoryId;
import com.yzxIM.data.MSGTYPE;

public abstract class ChatMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String targetId = "";
	private String senderId = "";
	private MSGTYPE msgType;
	private String content = "";
	private boolean fromMyself;

	/** 所属会话的类别 */
	public abstract CategoryId getCategoryId();

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setMsgType(MSGTYPE msgType) {
		this.msgType = msgType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setFromMyself(boolean fromMyself) {
		this.fromMyself = fromMyself;
	}

	public boolean isFromMyself() {
		return fromMyself;
	}

	/** 本替身不保存用户资料，没有昵称 */
	public String getNickName() {
		return "";
	}
}
