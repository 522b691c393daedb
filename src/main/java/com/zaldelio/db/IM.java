/*
 * A serializable bean pairing a user's phone, name and picture with a business's phone, name and
 * picture, plus the store id. Its seven fields match the IM table's columns apart from that
 * table's autoincrement _id.
 */
package com.zaldelio.db;

import java.io.Serializable;

public class IM  implements Serializable{
private String user_phone;
private String business_phone;
private String user_name;
private String business_name;
private String user_pic;
private String business_pic;
private String store_id;
/**
 * Arguments run user_phone, business_phone, user_name, business_name, user_pic, business_pic,
 * store_id, which differs from the IM table's column order (store_id first). All are Strings, so a
 * misordered call still compiles.
 */
public IM(String user_phone, String business_phone, String user_name,
		String business_name, String user_pic, String business_pic,
		String store_id) {
	super();
	this.user_phone = user_phone;
	this.business_phone = business_phone;
	this.user_name = user_name;
	this.business_name = business_name;
	this.user_pic = user_pic;
	this.business_pic = business_pic;
	this.store_id = store_id;
}

/**
 * Leaves all seven fields null for filling through the setters.
 */
public IM() {
	super();
}

public String getUser_phone() {
	return user_phone;
}
public void setUser_phone(String user_phone) {
	this.user_phone = user_phone;
}
public String getBusiness_phone() {
	return business_phone;
}
public void setBusiness_phone(String business_phone) {
	this.business_phone = business_phone;
}
public String getUser_name() {
	return user_name;
}
public void setUser_name(String user_name) {
	this.user_name = user_name;
}
public String getBusiness_name() {
	return business_name;
}
public void setBusiness_name(String business_name) {
	this.business_name = business_name;
}
public String getUser_pic() {
	return user_pic;
}
public void setUser_pic(String user_pic) {
	this.user_pic = user_pic;
}
public String getBusiness_pic() {
	return business_pic;
}
public void setBusiness_pic(String business_pic) {
	this.business_pic = business_pic;
}
public String getStore_id() {
	return store_id;
}
public void setStore_id(String store_id) {
	this.store_id = store_id;
}

}
