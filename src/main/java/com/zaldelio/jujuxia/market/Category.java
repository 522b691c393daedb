/*
 * Read-only holder for a top-level category's id and name plus its sub-category list. The list is
 * stored as passed in, not copied, so later changes by the caller show through getSub.
 */
package com.zaldelio.jujuxia.market;

import java.util.List;

/**
 * 商品大类和它的小类（第一项"全部"是大类自己）
 */
public class Category {

	private int id;
	private String name;
	private List<Category1> sub;

	public Category(int id, String name, List<Category1> sub) {
		this.id = id;
		this.name = name;
		this.sub = sub;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Category1> getSub() {
		return sub;
	}
}
