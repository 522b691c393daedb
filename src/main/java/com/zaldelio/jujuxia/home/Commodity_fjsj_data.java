/*
 * Holds one page of Commodity_fjsj items plus the count and size values.
 */
package com.zaldelio.jujuxia.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页周边商家商品
 */
public class Commodity_fjsj_data {

	private int count;
	private int size;
	/**
	 * Initialized to an empty list, so an unfilled page reads as empty rather than null.
	 */
	private List<Commodity_fjsj> commodity_fjsjlist = new ArrayList<Commodity_fjsj>();

	public Commodity_fjsj_data() {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<Commodity_fjsj> getCommodity_fjsjlist() {
		return commodity_fjsjlist;
	}

	public void setCommodity_fjsjlist(List<Commodity_fjsj> commodity_fjsjlist) {
		this.commodity_fjsjlist = commodity_fjsjlist;
	}
}
