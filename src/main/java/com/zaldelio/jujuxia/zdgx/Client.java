/*
 * Holds the version number, description text and download address of a client release, with a
 * no-argument constructor and one getter and setter per field, so it can be created empty and
 * filled in field by field.
 */
package com.zaldelio.jujuxia.zdgx;

/**
 * 服务器上的客户端版本信息
 */
public class Client {

	private int Version;
	private String Content;
	private String URL;

	public Client() {
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int Version) {
		this.Version = Version;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
