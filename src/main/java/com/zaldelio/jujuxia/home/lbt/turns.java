/*
 * Plain data holder for one entry with an id, name, picture, URL, state, add time and store id,
 * where every field but the id is a String. It can be built in one call through the seven-argument
 * constructor, or empty and then filled through the setters. Unlike category and modify it does
 * not implement Serializable, so it cannot be passed as a Serializable Intent extra.
 */
package com.zaldelio.jujuxia.home.lbt;

//关于轮播图的
public class turns {
	
	private int HD_Id;
	private String HD_Name;
	private String  HD_Picture;
	private String HD_URL;
	private String HD_State;
	private String HD_AddTime;
	/**
	 * The store id is a String here, while category and modify keep store ids as ints, so matching
	 * across these classes needs a conversion.
	 */
	private String HD_StoreId;
	public int getHD_Id() {
		return HD_Id;
	}
	public void setHD_Id(int hD_Id) {
		HD_Id = hD_Id;
	}
	public String getHD_Name() {
		return HD_Name;
	}
	public void setHD_Name(String hD_Name) {
		HD_Name = hD_Name;
	}
	public String getHD_Picture() {
		return HD_Picture;
	}
	public void setHD_Picture(String hD_Picture) {
		HD_Picture = hD_Picture;
	}
	public String getHD_URL() {
		return HD_URL;
	}
	public void setHD_URL(String hD_URL) {
		HD_URL = hD_URL;
	}
	public String getHD_State() {
		return HD_State;
	}
	public void setHD_State(String hD_State) {
		HD_State = hD_State;
	}
	public String getHD_AddTime() {
		return HD_AddTime;
	}
	public void setHD_AddTime(String hD_AddTime) {
		HD_AddTime = hD_AddTime;
	}
	public String getHD_StoreId() {
		return HD_StoreId;
	}
	public void setHD_StoreId(String hD_StoreId) {
		HD_StoreId = hD_StoreId;
	}
	public turns(int hD_Id, String hD_Name, String hD_Picture, String hD_URL,
			String hD_State, String hD_AddTime, String hD_StoreId) {
		HD_Id = hD_Id;
		HD_Name = hD_Name;
		HD_Picture = hD_Picture;
		HD_URL = hD_URL;
		HD_State = hD_State;
		HD_AddTime = hD_AddTime;
		HD_StoreId = hD_StoreId;
	}
	/**
	 * Leaves HD_Id at 0 and every String field null until the setters are called.
	 */
	public turns(){
		
	}
	
}
