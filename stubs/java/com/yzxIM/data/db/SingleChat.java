// Stand-in for the IM SDK's SingleChat (com.yzxIM.data.db): a message of a one-to-one chat.
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;

public class SingleChat extends ChatMessage {
	private static final long serialVersionUID = 1L;

	@Override
	public CategoryId getCategoryId() {
		return CategoryId.PERSONAL;
	}
}
