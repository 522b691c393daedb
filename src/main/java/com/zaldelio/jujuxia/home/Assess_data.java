/*
 * Holds one page of reviews together with count, size and page numbers set separately.
 */
package com.zaldelio.jujuxia.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页评价
 */
public class Assess_data {

	private int count;
	private int size;
	private int page;
	/**
	 * Starts as an empty list, so getAssessList returns empty rather than null unless null is set.
	 */
	private List<Assess> assessList = new ArrayList<Assess>();

	public Assess_data() {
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

	public void setPage(int page) {
		this.page = page;
	}

	public List<Assess> getAssessList() {
		return assessList;
	}

	public void setAssessList(List<Assess> assessList) {
		this.assessList = assessList;
	}
}
