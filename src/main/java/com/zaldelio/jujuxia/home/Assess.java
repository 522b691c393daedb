/*
 * A serializable record of one review. The full constructor sets all eight fields, while only
 * speed, service and content can be changed afterwards.
 */
package com.zaldelio.jujuxia.home;

import java.io.Serializable;

/**
 * 订单评价
 */
public class Assess implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized reviews readable.
	 */
	private static final long serialVersionUID = 1L;
	private String nickname;
	private String photo;
	private String phone;
	private String orderno;
	/**
	 * speed and service are ints, so instances built with the no-arg constructor read 0 for both.
	 */
	private int speed;
	private int service;
	private String content;
	private String date;

	public Assess() {
	}

	public Assess(String nickname, String photo, String phone, String orderno, int speed, int service, String content, String date) {
		this.nickname = nickname;
		this.photo = photo;
		this.phone = phone;
		this.orderno = orderno;
		this.speed = speed;
		this.service = service;
		this.content = content;
		this.date = date;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhone() {
		return phone;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}
}
