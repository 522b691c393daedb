/*
 * Holds the data for one store: id, name, phone and contact, a state number, opening and closing
 * times, address and stop reason, city and district ids with names, a location description, and
 * the limit, fare and is_ty strings. The full constructor sets all nineteen fields at once.
 * Getters exist for only some of them.
 */
package com.zaldelio.dingwei;

/**
 * 小区（店铺）
 */
public class Store {

	private int storeid;
	private String name;
	private String phone;
	private String contacts;
	private int state;
	private String open_time;
	private String close_time;
	private String open_at;
	private String close_at;
	private String addr;
	private String stop_reason;
	private int city_id;
	private String city_name;
	private int district_id;
	private String district_name;
	private String location_desc;
	private String limit;
	private String fare;
	private String is_ty;

	/**
	 * Leaves every field at its default, so on such an instance each getter returns 0 for ints and
	 * null for strings.
	 */
	public Store() {
	}

	/**
	 * Arguments are assigned in the fields' declaration order. Most of them are Strings, so two
	 * swapped neighbours still compile and go unnoticed.
	 */
	public Store(int storeid, String name, String phone, String contacts, int state, String open_time, String close_time, String open_at, String close_at, String addr, String stop_reason, int city_id, String city_name, int district_id, String district_name, String location_desc, String limit, String fare, String is_ty) {
		this.storeid = storeid;
		this.name = name;
		this.phone = phone;
		this.contacts = contacts;
		this.state = state;
		this.open_time = open_time;
		this.close_time = close_time;
		this.open_at = open_at;
		this.close_at = close_at;
		this.addr = addr;
		this.stop_reason = stop_reason;
		this.city_id = city_id;
		this.city_name = city_name;
		this.district_id = district_id;
		this.district_name = district_name;
		this.location_desc = location_desc;
		this.limit = limit;
		this.fare = fare;
		this.is_ty = is_ty;
	}

	public int getStoreid() {
		return storeid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public int getState() {
		return state;
	}

	public String getOpen_time() {
		return open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public String getAddr() {
		return addr;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getLimit() {
		return limit;
	}

	public String getFare() {
		return fare;
	}

	public String getIs_ty() {
		return is_ty;
	}
}
