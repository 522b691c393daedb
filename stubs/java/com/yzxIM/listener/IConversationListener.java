// Stand-in for the IM SDK's IConversationListener (com.yzxIM.listener): told of conversation changes.
package com.yzxIM.listener;

import com.yzxIM.data.db.ConversationInfo;

public interface IConversationListener {
	void onCreateConversation(ConversationInfo cinfo);

	void onDeleteConversation(ConversationInfo cinfo);

	void onUpdateConversation(ConversationInfo cinfo);
}
