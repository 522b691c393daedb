/*
 * Holds one goods record as a serializable bean, so a whole record can be passed between
 * components or stored in one piece. Apart from the int dalei_id, every field is a String,
 * including prices, stock, sales, limits, times and the is_ flags, so callers must parse these
 * values themselves. An instance is filled either in one go through the nineteen-argument
 * constructor or field by field through the setters, and it is read back through the matching
 * getters.
 */
package com.zaldelio.jujuxia.market;

import java.io.Serializable;

public class Commodity implements Serializable{
	 /**
	  * The only numeric field; it stays 0 when the no-argument constructor is used and no setter
	  * is called.
	  */
	 private int dalei_id;
	 private String id;
	 private String store_id;
	 private String goods_name;
	 private String spec;
	 private String pic;
	 /**
	  * Kept as text next to price, so comparing the two prices needs both parsed first: as plain
	  * strings "12.50" sorts before "9.90" because '1' comes before '9'.
	  */
	 private String old_price;
	 private String close_time;
	 private String is_discount;
	 private String state;
	 private String stock;
	 private String open_time;
	 private String price;
	 private String limit_num;
	 private String sales;
	 private String is_hot;
	 private String is_propose;//推荐
	 private String is_offer;
	 private String yljg;
	 /**
	  * Arguments are assigned strictly by position, and eighteen of them are Strings, so swapping
	  * two of them, such as price and old_price, still compiles without any error; yljg comes last
	  * here even though its getter and setter sit ahead of the others.
	  */
	 public Commodity(int dalei_id, String id, String store_id,
			String goods_name, String spec, String pic, String old_price,
			String close_time, String is_discount, String state, String stock,
			String open_time, String price, String limit_num, String sales,
			String is_hot, String is_propose, String is_offer,String yljg) {
		super();
		this.dalei_id = dalei_id;
		this.id = id;
		this.store_id = store_id;
		this.goods_name = goods_name;
		this.spec = spec;
		this.pic = pic;
		this.old_price = old_price;
		this.close_time = close_time;
		this.is_discount = is_discount;
		this.state = state;
		this.stock = stock;
		this.open_time = open_time;
		this.price = price;
		this.limit_num = limit_num;
		this.sales = sales;
		this.is_hot = is_hot;
		this.is_propose = is_propose;
		this.is_offer = is_offer;
		this.yljg=yljg;
	}
	 
	 public String getYljg() {
			return yljg;
		}

		public void setYljg(String yljg) {
			this.yljg = yljg;
		}

	/**
	 * Leaves every String field null and dalei_id at 0, so values then come only from the setters.
	 */
	public Commodity() {
		super();
	}
	public int getDalei_id() {
		return dalei_id;
	}
	public void setDalei_id(int dalei_id) {
		this.dalei_id = dalei_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getOld_price() {
		return old_price;
	}
	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}
	public String getClose_time() {
		return close_time;
	}
	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}
	public String getIs_discount() {
		return is_discount;
	}
	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getOpen_time() {
		return open_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLimit_num() {
		return limit_num;
	}
	public void setLimit_num(String limit_num) {
		this.limit_num = limit_num;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	public String getIs_propose() {
		return is_propose;
	}
	public void setIs_propose(String is_propose) {
		this.is_propose = is_propose;
	}
	public String getIs_offer() {
		return is_offer;
	}
	public void setIs_offer(String is_offer) {
		this.is_offer = is_offer;
	}
	
	
}
