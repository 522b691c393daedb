/*
 * Pairs a Store with its distance, which is kept as a ready-made string rather than a number.
 */
package com.zaldelio.dingwei;

/**
 * 附近的小区和距离
 */
public class Storexy {

	private Store store;
	private String distance;

	public Storexy(Store store, String distance) {
		this.store = store;
		this.distance = distance;
	}

	public Store getStore() {
		return store;
	}

	public String getDistance() {
		return distance;
	}
}
