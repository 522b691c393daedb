/*
 * Holds one HttpUtils and one BitmapUtils for the whole app, both created by init.
 */
package com.zaldelio.jujuxia.common;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 共享的xUtils工具实例
 */
public class Xutils {

	/**
	 * httpUtils工具类，用于请求服务器接口
	 */
	public static HttpUtils httpUtils;
	/**
	 * 用于加载图片
	 */
	public static BitmapUtils bmpUtils;

	/**
	 * Repeat calls keep the first instances; context is used only on the first call.
	 */
	public static void init(Context context) {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		if (bmpUtils == null) {
			bmpUtils = new BitmapUtils(context);
		}
	}
}
