/*
 * Carries one record of 22 fields, built either empty and filled through setters or all at once
 * through the full constructor. Getters return each field unchanged, with no parsing or
 * validation. Numeric-looking values are split across types: ServiceAttitude is a double,
 * ValidOrder and Dispatching are ints, while rate, PickingSpeed, StartingPrice and PickingMoney
 * stay Strings that callers must parse themselves. Implementing Serializable lets the whole record
 * go through Java serialization, for example as an Intent extra.
 */
package com.zaldelio.jujuxia.home;

import java.io.Serializable;

//商家信息类
public class modify implements Serializable {

	private int Id;
	private int StoreId;
	private String SName;
	private String STime;
	private String ETime;
	private String Address;
	private String Phone;
	private String pwd;
	private String bname;
	private String binfo;
	private String bcard;
	private String Notice;
	private String State;
	private String AddTime;
	private String Pic;
	private String rate;
	private String PickingSpeed;//拣货速度
	private double ServiceAttitude;// 服务态度
	private int ValidOrder;// 有效订单
	private String StartingPrice;// 起送价
	private String PickingMoney;// 送货费
	/**
	 * An int, while the neighbouring PickingSpeed is a String, so the two cannot be compared or
	 * formatted the same way without conversion.
	 */
	private int Dispatching;//配送速度
	
	
	
	public int getDispatching() {
		return Dispatching;
	}

	public void setDispatching(int dispatching) {
		Dispatching = dispatching;
	}

	/**
	 * Leaves the ints at 0, ServiceAttitude at 0.0 and all Strings null.
	 */
	public modify() {
		
	}
	/**
	 * Arguments are positional over 22 parameters, and sName through rate are fourteen Strings in
	 * a row, so swapping two of them still compiles and silently stores each value in the wrong
	 * field. The body assigns in a different order from the parameter list, which changes nothing
	 * because each assignment is independent.
	 */
	public modify(int id, int storeId, String sName, String sTime,
			String eTime, String address, String phone, String pwd,
			String bname, String binfo, String bcard, String notice,
			String state, String addTime, String pic, String rate,String PickingSpeed,
			double ServiceAttitude,int ValidOrder,String StartingPrice,String PickingMoney,int Dispatching) {
		// These six parameters have exactly the same names as their fields, so this. is required;
		// without it each parameter would be assigned to itself and the fields would keep their
		// defaults.
		this.Dispatching = Dispatching;
		this.PickingSpeed = PickingSpeed;
		this.ServiceAttitude = ServiceAttitude;
		this.ValidOrder = ValidOrder;
		this.StartingPrice = StartingPrice;
		this.PickingMoney = PickingMoney;
		Id = id;
		StoreId = storeId;
		SName = sName;
		STime = sTime;
		ETime = eTime;
		Address = address;
		Phone = phone;
		this.pwd = pwd;
		this.bname = bname;
		this.binfo = binfo;
		this.bcard = bcard;
		Notice = notice;
		State = state;
		AddTime = addTime;
		Pic = pic;
		this.rate = rate;
	}
	
	public String getStartingPrice() {
		return StartingPrice;
	}

	public void setStartingPrice(String startingPrice) {
		StartingPrice = startingPrice;
	}

	public String getPickingMoney() {
		return PickingMoney;
	}

	public void setPickingMoney(String pickingMoney) {
		PickingMoney = pickingMoney;
	}

	public int getValidOrder() {
		return ValidOrder;
	}

	/**
	 * The parameter shadows the field, which is why this. is used here, unlike in most of the
	 * other setters.
	 */
	public void setValidOrder(int ValidOrder) {
		this.ValidOrder = ValidOrder;
	}

	public String getPickingSpeed() {
		return PickingSpeed;
	}

	public void setPickingSpeed(String pickingSpeed) {
		PickingSpeed = pickingSpeed;
	}

	public double getServiceAttitude() {
		return ServiceAttitude;
	}

	public void setServiceAttitude(double serviceAttitude) {
		ServiceAttitude = serviceAttitude;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getStoreId() {
		return StoreId;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public String getSTime() {
		return STime;
	}

	public void setSTime(String sTime) {
		STime = sTime;
	}

	public String getETime() {
		return ETime;
	}

	public void setETime(String eTime) {
		ETime = eTime;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getBinfo() {
		return binfo;
	}

	public void setBinfo(String binfo) {
		this.binfo = binfo;
	}

	public String getBcard() {
		return bcard;
	}

	public void setBcard(String bcard) {
		this.bcard = bcard;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
	
	
	
	
}
