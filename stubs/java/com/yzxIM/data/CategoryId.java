// Stand-in for the IM SDK's CategoryId (com.yzxIM.data): the kind of a conversation.
package com.yzxIM.data;

public enum CategoryId {
	PERSONAL, DISCUSSION, GROUP
}
