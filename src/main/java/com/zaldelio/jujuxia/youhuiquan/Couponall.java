/*
 * Holds one of the user's coupons as a plain value. The constructor sets all ten fields, but only
 * seven have getters, so id, userid and phone are stored yet cannot be read through this class.
 */
package com.zaldelio.jujuxia.youhuiquan;

/**
 * 用户的优惠券
 */
public class Couponall {

	private int id;
	private double money;
	private double cmoney;
	/**
	 * YouhuiquanActivity shows type 2 as a discount coupon and any other type as an amount-off
	 * coupon. discount is in tenths, so 85 displays as 8.5折.
	 */
	private int state;
	private int type;
	private int discount;
	private String start_date;
	private String end_date;
	private int userid;
	private String phone;

	public Couponall(int id, double money, double cmoney, int state, int type, int discount, String start_date, String end_date, int userid, String phone) {
		this.id = id;
		this.money = money;
		this.cmoney = cmoney;
		this.state = state;
		this.type = type;
		this.discount = discount;
		this.start_date = start_date;
		this.end_date = end_date;
		this.userid = userid;
		this.phone = phone;
	}

	public double getMoney() {
		return money;
	}

	public double getCmoney() {
		return cmoney;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public int getDiscount() {
		return discount;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}
}
