/*
 * Read-only id and name of one sub-category; MarketFragment sends the id as the sub parameter of a
 * goods request.
 */
package com.zaldelio.jujuxia.market;

/**
 * 商品小类
 */
public class Category1 {

	private int id;
	private String name;

	public Category1(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
