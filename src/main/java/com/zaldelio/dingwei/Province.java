/*
 * Holds a province, city or district as an id, its parent's id and a display name.
 */
package com.zaldelio.dingwei;

/**
 * 省、市或区县
 */
public class Province {

	private int id;
	private int parent_id;
	private String name;

	public Province(int id, int parent_id, String name) {
		this.id = id;
		this.parent_id = parent_id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
