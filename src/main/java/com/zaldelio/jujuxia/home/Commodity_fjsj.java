/*
 * Serializable holder for one goods record, with every field kept as a String, a full-argument
 * constructor, an empty constructor, and a getter and setter per field. Being Serializable lets it
 * travel as the "commodity" intent extra that FjsjspxqActivity reads, where several
 * numeric-looking fields are parsed with Integer.parseInt.
 */
package com.zaldelio.jujuxia.home;

import java.io.Serializable;

public class Commodity_fjsj implements Serializable
{
	/**
	 * Id is parsed as an int for the cart row and is also used as the cart lookup key, so it must
	 * hold digits.
	 */
	private String Id;
	private String NearByStoreId;
	/**
	 * Parsed as an int and offset by 10000 before it is stored as the cart's dalei_id; for example
	 * "3" becomes 10003.
	 */
	private String NearByCategoryId;
	private String GName;
	private String GPic;
	private String GBuyIn;
	private String GPrice;
	private String GSpec;
	/**
	 * Stock is compared with the exact string "0" in one place and parsed with Integer.parseInt in
	 * another, so text such as "00" is not treated as "0" by the first use.
	 */
	private String GStock;
	private String GState;
	private String GIsNew;
	private String GAddTime;
	public Commodity_fjsj(String id, String nearByStoreId, String nearByCategoryId, String gName, String gPic, String gBuyIn, String gPrice, String gSpec, String gStock, String gState, String gIsNew, String gAddTime) {
		super();
		Id = id;
		NearByStoreId = nearByStoreId;
		NearByCategoryId = nearByCategoryId;
		GName = gName;
		GPic = gPic;
		GBuyIn = gBuyIn;
		GPrice = gPrice;
		GSpec = gSpec;
		GStock = gStock;
		GState = gState;
		GIsNew = gIsNew;
		GAddTime = gAddTime;
	}
	/**
	 * Leaves every field null; callers must fill the fields through the setters before the detail
	 * screen reads them.
	 */
	public Commodity_fjsj()
	{
		
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getNearByStoreId() {
		return NearByStoreId;
	}
	public void setNearByStoreId(String nearByStoreId) {
		NearByStoreId = nearByStoreId;
	}
	public String getNearByCategoryId() {
		return NearByCategoryId;
	}
	public void setNearByCategoryId(String nearByCategoryId) {
		NearByCategoryId = nearByCategoryId;
	}
	public String getGName() {
		return GName;
	}
	public void setGName(String gName) {
		GName = gName;
	}
	public String getGPic() {
		return GPic;
	}
	public void setGPic(String gPic) {
		GPic = gPic;
	}
	public String getGBuyIn() {
		return GBuyIn;
	}
	public void setGBuyIn(String gBuyIn) {
		GBuyIn = gBuyIn;
	}
	public String getGPrice() {
		return GPrice;
	}
	public void setGPrice(String gPrice) {
		GPrice = gPrice;
	}
	public String getGSpec() {
		return GSpec;
	}
	public void setGSpec(String gSpec) {
		GSpec = gSpec;
	}
	public String getGStock() {
		return GStock;
	}
	public void setGStock(String gStock) {
		GStock = gStock;
	}
	public String getGState() {
		return GState;
	}
	public void setGState(String gState) {
		GState = gState;
	}
	public String getGIsNew() {
		return GIsNew;
	}
	public void setGIsNew(String gIsNew) {
		GIsNew = gIsNew;
	}
	public String getGAddTime() {
		return GAddTime;
	}
	public void setGAddTime(String gAddTime) {
		GAddTime = gAddTime;
	}
	
}
