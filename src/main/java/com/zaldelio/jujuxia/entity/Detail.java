/*
 * A serializable bean for one line item: goods id, name, picture, quantity, price, spec and old
 * price, all stored as text. Only name, quantity, picture and price have getters.
 */
package com.zaldelio.jujuxia.entity;

import java.io.Serializable;

/**
 * 子订单里的商品
 */
public class Detail implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String goods_name;
	/**
	 * The quantity is text here, unlike the int quantity in Detailswzf.
	 */
	private String num;
	private String goods_pic;
	private String price;
	private String goods_spec;
	private String old_price;

	public Detail() {
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}
}
