/*
 * A serializable bean for one conversation draft, holding the sender's and target's id, name and
 * picture as strings. Its fields line up with the DRAFT table's columns, except for the draft text
 * column, which has no field here.
 */
package com.zaldelio.db;

import java.io.Serializable;

public class Draft implements Serializable {
	private String send;
	private String target;
	private String send_name;
	private String target_name;
	private String send_pic;
	private String target_pic;
	
	
	/**
	 * Sets all six fields at once; every parameter is a String, so swapping send and target values
	 * compiles without complaint.
	 */
	public Draft(String send, String target, String send_name,
			String target_name, String send_pic, String target_pic) {
		super();
		this.send = send;
		this.target = target;
		this.send_name = send_name;
		this.target_name = target_name;
		this.send_pic = send_pic;
		this.target_pic = target_pic;
	}
	
	/**
	 * Leaves every field null, so the setters must fill it.
	 */
	public Draft() {
		super();
	}

	public String getSend() {
		return send;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getSend_name() {
		return send_name;
	}

	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}

	public String getTarget_name() {
		return target_name;
	}

	public void setTarget_name(String target_name) {
		this.target_name = target_name;
	}

	public String getSend_pic() {
		return send_pic;
	}

	public void setSend_pic(String send_pic) {
		this.send_pic = send_pic;
	}

	public String getTarget_pic() {
		return target_pic;
	}

	public void setTarget_pic(String target_pic) {
		this.target_pic = target_pic;
	}
	
	
	
}
