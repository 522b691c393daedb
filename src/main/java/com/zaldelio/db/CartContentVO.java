/*
 * One shopping-cart item kept as a serializable bean with getters and setters only and no logic.
 * Each field has a column of the same name in the CartContentVO table that DBHelper creates.
 * Prices, stock, times and flags are held as strings, and only the ids and the quantity are ints.
 */
package com.zaldelio.db;

import java.io.Serializable;

public class CartContentVO implements Serializable{

	/**
	 * Capitalized like the StartingPrice and PickingMoney columns of DBHelper's cart table, unlike
	 * the lower-case fields below.
	 */
	private String PickingMoney;
	private String StartingPrice;
	public String getPickingMoney() {
		return PickingMoney;
	}
	public void setPickingMoney(String pickingMoney) {
		PickingMoney = pickingMoney;
	}
	public String getStartingPrice() {
		return StartingPrice;
	}
	public void setStartingPrice(String startingPrice) {
		StartingPrice = startingPrice;
	}
	/**
	 * An int stored in the INTEGER column nstoreid, separate from the String store_id field, which
	 * maps to a VARCHAR column.
	 */
	private int nstoreid;
	
	
	private String sales;
	/**
	 * Like is_propose and is_offer, a String flag whose accepted values are not checked anywhere
	 * in this class.
	 */
	private String is_hot;//是否热销
	
	private String is_propose;//是否推荐
	private String is_offer;//是否特价
   
	
	public int getNstoreid() {
		return nstoreid;
	}
	public void setNstoreid(int nstoreid) {
		this.nstoreid = nstoreid;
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
	
		/**
		 * Starts at 0 until set; in the table, _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
		 * assigns the real key when a row is inserted without one.
		 */
		private int _id=0;//主健产生  
		private int shangpin_id ;
		private int dalei_id;
		/**
		 * Quantity defaults to 0, unlike the String fields, which default to null.
		 */
		private int num = 0;
	    private String store_id ;
		private String goods_name;
		private String spec;
		private String pic;
		/**
		 * Prices are strings here and TEXT/VARCHAR in the table, so any arithmetic on old_price or
		 * price needs parsing first, and a malformed value fails only at that point.
		 */
		private String old_price;
		private String close_time;
		private String is_discount;
		
		private String state;
		private String stock;
		private String open_time;
		private String price    ;
		private String limit_num;
	    
		public int get_id() {
			return _id;
		}
		public void set_id(int _id) {
			this._id = _id;
		}
		public int getShangpin_id() {
			return shangpin_id;
		}
		public void setShangpin_id(int shangpin_id) {
			this.shangpin_id = shangpin_id;
		}
		public int getDalei_id() {
			return dalei_id;
		}
		public void setDalei_id(int dalei_id) {
			this.dalei_id = dalei_id;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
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
	    
		/**
		 * Leaves every String field null and every int at 0, with _id and num at their explicit 0;
		 * callers fill the item through the setters.
		 */
		public CartContentVO() {
			super();
		}
		
}
