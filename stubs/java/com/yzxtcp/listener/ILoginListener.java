// Stand-in for the IM SDK's ILoginListener (com.yzxtcp.listener): told the result of a connect.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
	void onLogin(UcsReason reason);
}
