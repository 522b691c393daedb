/*
 * Holds one page of goods from a category query together with the server's total page count. The
 * list starts empty rather than null, so a caller that never sets it can still iterate it.
 */
package com.zaldelio.jujuxia.market;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页分类商品
 */
public class Commodity_data {

	private int totalPage;
	private List<Commodity> commodityList = new ArrayList<Commodity>();

	public Commodity_data() {
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<Commodity> getCommodityList() {
		return commodityList;
	}

	public void setCommodityList(List<Commodity> commodityList) {
		this.commodityList = commodityList;
	}
}
