/*
 * A serializable bean holding a coupon's money, cmoney, type, state and id, all kept as the text
 * received, with a getter and setter for each.
 */
package com.zaldelio.jujuxia.entity;

import java.io.Serializable;

/**
 * 下单时可用的优惠券
 */
public class Coupons implements Serializable {

	/**
	 * A fixed serialVersionUID lets instances be passed in Intents and Bundles and restored.
	 */
	private static final long serialVersionUID = 1L;
	private String money;
	private String cmoney;
	private String type;
	private String state;
	private String id;

	public Coupons() {
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCmoney() {
		return cmoney;
	}

	public void setCmoney(String cmoney) {
		this.cmoney = cmoney;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
