/*
 * A serializable order record: order number, shop id, several money amounts, coupon id, time,
 * contact name and phone, address, picking type, remark and its list of Detailswzf items. Every
 * scalar field is text. store_id, coupon_id and remark have setters only.
 */
package com.zaldelio.jujuxia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 未支付订单
 */
public class Orderwzf implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized orders readable, including their nested Detailswzf
	 * list, which is also Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String order_no;
	private String store_id;
	private String price;
	/**
	 * price, picking_price and real_money are separate text amounts; this class does not compute
	 * one from another.
	 */
	private String picking_price;
	private String real_money;
	private String coupon_id;
	private String order_time;
	private String user_name;
	private String user_phone;
	private String address;
	private String picking_type;
	private String remark;
	/**
	 * Stays null until setDetailswzf is called, so callers must handle a null list.
	 */
	private List<Detailswzf> detailswzf;

	public Orderwzf() {
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicking_price() {
		return picking_price;
	}

	public void setPicking_price(String picking_price) {
		this.picking_price = picking_price;
	}

	public String getReal_money() {
		return real_money;
	}

	public void setReal_money(String real_money) {
		this.real_money = real_money;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPicking_type() {
		return picking_type;
	}

	public void setPicking_type(String picking_type) {
		this.picking_type = picking_type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show up in this order.
	 */
	public List<Detailswzf> getDetailswzf() {
		return detailswzf;
	}

	public void setDetailswzf(List<Detailswzf> detailswzf) {
		this.detailswzf = detailswzf;
	}
}
