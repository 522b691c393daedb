// Stand-in for the xUtils BitmapSize (com.lidroid.xutils.bitmap.core): the largest size to decode to.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	private final int width, height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
