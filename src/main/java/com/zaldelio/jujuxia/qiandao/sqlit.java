/*
 * Holds one sign-in record as a date string and a flag string. It has getters and setters for
 * both, plus a no-argument constructor for callers that fill the fields later.
 */
package com.zaldelio.jujuxia.qiandao;

/**
 * 签到记录：日期和是否已签
 */
public class sqlit {

	private String date;
	private String isselct;

	public sqlit() {
	}

	public sqlit(String date, String isselct) {
		this.date = date;
		this.isselct = isselct;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIsselct() {
		return isselct;
	}

	public void setIsselct(String isselct) {
		this.isselct = isselct;
	}
}
