// Stand-in for the IM SDK's MSGTYPE (com.yzxIM.data): the kind of a message.
package com.yzxIM.data;

public enum MSGTYPE {
	MSG_DATA_TEXT
}
