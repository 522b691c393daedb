/*
 * Holds the signed-in user's profile as strings set one at a time. The id and photo can only be
 * written here, while phone, sex and nickname can also be read back.
 */
package com.zaldelio.jujuxia.my;

/**
 * 当前登录用户
 */
public class User {

	private String id;
	private String phone;
	private String photo;
	private String sex;
	private String nickname;

	public User() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
