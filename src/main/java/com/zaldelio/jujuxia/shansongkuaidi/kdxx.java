/*
 * A serializable value holder with nineteen String fields and no behaviour of its own. The fields
 * are filled either all at once through the positional constructor, or one by one through setters
 * after the empty constructor. Nothing is parsed or checked, so times, prices, distance and weight
 * stay as raw text, and any field may be null. Implementing Serializable lets an instance travel
 * as a single Intent or Bundle extra.
 */
package com.zaldelio.jujuxia.shansongkuaidi;

import java.io.Serializable;

public class kdxx implements Serializable{
	private String order;
	private String jjname;
	private String jjuser;
	private String jjphone;
	private String jjaddress;
	private String sjuser;
	private String sjphone;
	private String sjaddress;
	private String remark;
	private String qjtype;
	private String qjtime;
	private String ddtime;
	/**
	 * price and paymoney are kept as text; any arithmetic has to parse them first, and a
	 * non-numeric value fails only at that point.
	 */
	private String price;
	private String state;
	/**
	 * paytime, ordertime, qjtime and ddtime hold whatever text the caller supplies, since no date
	 * format is enforced.
	 */
	private String paytime;
	private String paymoney;
	private String ordertime;
	private String distance;
	private String weight;
	/**
	 * Every parameter is a String, so the compiler cannot catch arguments passed in the wrong
	 * order. Note that distance and weight come last, after ordertime.
	 */
	public kdxx(String order, String jjname, String jjuser, String jjphone,
            String jjaddress, String sjuser, String sjphone,
            String sjaddress, String remark, String qjtype, String qjtime,
            String ddtime, String price, String state, String paytime,
            String paymoney, String ordertime,String distance,String weight) {
        super();
        this.order = order;
        this.jjname = jjname;
        this.jjuser = jjuser;
        this.jjphone = jjphone;
        this.jjaddress = jjaddress;
        this.sjuser = sjuser;
        this.sjphone = sjphone;
        this.sjaddress = sjaddress;
        this.remark = remark;
        this.qjtype = qjtype;
        this.qjtime = qjtime;
        this.ddtime = ddtime;
        this.price = price;
        this.state = state;
        this.paytime = paytime;
        this.paymoney = paymoney;
        this.ordertime = ordertime;
        this.distance = distance;
        this.weight = weight;
}
	
	/**
	 * Leaves every field null, so any getter called before the matching setter returns null.
	 */
	public kdxx() {
	}
	/**
	 * Each accessor reads or writes its field directly with no validation, and a null value is
	 * accepted.
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getweight() {
		return weight;
	}
	public void setweight(String weight) {
		this.weight = weight;
	}
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getJjname() {
		return jjname;
	}
	public void setJjname(String jjname) {
		this.jjname = jjname;
	}
	public String getJjuser() {
		return jjuser;
	}
	public void setJjuser(String jjuser) {
		this.jjuser = jjuser;
	}
	public String getJjphone() {
		return jjphone;
	}
	public void setJjphone(String jjphone) {
		this.jjphone = jjphone;
	}
	public String getJjaddress() {
		return jjaddress;
	}
	public void setJjaddress(String jjaddress) {
		this.jjaddress = jjaddress;
	}
	public String getSjuser() {
		return sjuser;
	}
	public void setSjuser(String sjuser) {
		this.sjuser = sjuser;
	}
	public String getSjphone() {
		return sjphone;
	}
	public void setSjphone(String sjphone) {
		this.sjphone = sjphone;
	}
	public String getSjaddress() {
		return sjaddress;
	}
	public void setSjaddress(String sjaddress) {
		this.sjaddress = sjaddress;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getQjtype() {
		return qjtype;
	}
	public void setQjtype(String qjtype) {
		this.qjtype = qjtype;
	}
	public String getQjtime() {
		return qjtime;
	}
	public void setQjtime(String qjtime) {
		this.qjtime = qjtime;
	}
	public String getDdtime() {
		return ddtime;
	}
	public void setDdtime(String ddtime) {
		this.ddtime = ddtime;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	
	
}
