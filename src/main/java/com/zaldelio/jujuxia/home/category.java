/*
 * Holds one category record: an int id, the int id of the store it belongs to, a type string and
 * an add-time string, exposed through plain getters and setters with no checks. Implementing
 * Serializable lets an instance go through Java serialization, for example as an Intent extra.
 */
package com.zaldelio.jujuxia.home;

import java.io.Serializable;

// 分类类
public class category implements Serializable {

	private int Id;
	private int NearbyStoreId;
	private String Ctype;
	private String CAddTime;
	
	public category(int id, int nearbyStoreId, String ctype, String cAddTime) {
		super();
		Id = id;
		NearbyStoreId = nearbyStoreId;
		Ctype = ctype;
		CAddTime = cAddTime;
	}
	/**
	 * Leaves both ints at 0 and both strings null, for callers that fill the fields through the
	 * setters.
	 */
	public category(){
		
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getNearbyStoreId() {
		return NearbyStoreId;
	}
	public void setNearbyStoreId(int nearbyStoreId) {
		NearbyStoreId = nearbyStoreId;
	}
	public String getCtype() {
		return Ctype;
	}
	public void setCtype(String ctype) {
		Ctype = ctype;
	}
	public String getCAddTime() {
		return CAddTime;
	}
	public void setCAddTime(String cAddTime) {
		CAddTime = cAddTime;
	}
	
	
}
