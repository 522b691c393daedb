/*
 * Holds one housekeeping order as text fields filled through setters. Every value, including money
 * and times, stays a String, so any parsing or formatting happens in the callers. Only the order
 * time, state and type can be read back from this class; the other fields are write-only here.
 */
package com.zaldelio.jujuxia.jiazhengbaojie;

/**
 * 家政保洁订单
 */
public class BaoJieOrderData {

	private String address;
	private String order;
	private String ordertime;
	/**
	 * The amount paid is kept as text, with no numeric check or rounding done here.
	 */
	private String paymoney;
	private String paytype;
	private String phone;
	private String smtime;
	private String state;
	private String type;
	private String wctime;
	private String uname;

	public BaoJieOrderData() {
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSmtime(String smtime) {
		this.smtime = smtime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWctime(String wctime) {
		this.wctime = wctime;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
