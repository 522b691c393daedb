/*
 * Keeps a coupon's id, amount, validity and discount, with the amount and discount stored as
 * strings; only cid has a getter.
 */
package com.zaldelio.jujuxia.youhuiquan;

/**
 * 整点抢券的优惠券配置
 */
public class Couponconfig {

	private int cid;
	private String cmoney;
	private int validity;
	private String discount;

	public Couponconfig(int cid, String cmoney, int validity, String discount) {
		this.cid = cid;
		this.cmoney = cmoney;
		this.validity = validity;
		this.discount = discount;
	}

	public int getCid() {
		return cid;
	}
}
