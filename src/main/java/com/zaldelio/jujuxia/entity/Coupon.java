/*
 * A serializable holder of four coupon values as text, filled through setters only.
 */
package com.zaldelio.jujuxia.entity;

import java.io.Serializable;

/**
 * 子订单用的优惠券
 */
public class Coupon implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String money;
	private String discount;
	private String price;
	private String type;

	public Coupon() {
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(String type) {
		this.type = type;
	}
}
