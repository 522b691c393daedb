/*
 * A serializable line item that keeps its ids and quantity as ints and its name, picture, spec,
 * prices and child id as text. Only name, picture, quantity and price can be read back; the rest
 * have setters only.
 */
package com.zaldelio.jujuxia.entity;

import java.io.Serializable;

/**
 * 未支付订单里的商品
 */
public class Detailswzf implements Serializable {

	/**
	 * A fixed serialVersionUID lets these items travel inside a serialized Orderwzf.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int orderId;
	private int goodsId;
	private String goodsName;
	private String goodsPic;
	private String goodsSpec;
	/**
	 * An int, so a quantity that was never set reads as 0.
	 */
	private int num;
	private String price;
	/**
	 * The mixed casing of old_Price and child_Id is part of the setter names.
	 */
	private String old_Price;
	private String child_Id;

	public Detailswzf() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOld_Price(String old_Price) {
		this.old_Price = old_Price;
	}

	public void setChild_Id(String child_Id) {
		this.child_Id = child_Id;
	}
}
