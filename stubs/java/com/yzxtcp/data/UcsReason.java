// Stand-in for the IM SDK's UcsReason (com.yzxtcp.data): the result code of a connect.
package com.yzxtcp.data;

public class UcsReason {
	private final int reason;

	public UcsReason(int reason) {
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
