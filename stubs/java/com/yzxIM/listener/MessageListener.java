// Stand-in for the IM SDK's MessageListener (com.yzxIM.listener): told of sent and received messages.
package com.yzxIM.listener;

import java.util.List;

import com.yzxIM.data.db.ChatMessage;

public interface MessageListener {
	void onReceiveMessage(List msgs);

	void onSendMsgRespone(ChatMessage msg);

	void onDownloadAttachedProgress(String messageId, String filePath, int sizeProgress, int currentProgress);
}
