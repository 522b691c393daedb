package com.zaldelio.jujuxia.common;

import android.util.Log;

public final class WftLog {

	private static final boolean NEED_LOG = true;
	private static final String WFT_TAG = "WFT:";
	private static final String COLON = ":";

	/**
	 * debug级别日志
	 * <p>
	 * 带tag
	 * 
	 * @param tag
	 *            WFT log的tag标签，自动添加到log的tag上
	 * @param msg
	 *            debug级别日志信息
	 */
	public static void d(String tag, String msg) {
		Log.d(WFT_TAG + ((tag != null) ? COLON + tag : ""), msg);
	}

	/**
	 * debug级别日志
	 * <p>
	 * 不带tag
	 * 
	 * @param msg
	 *            debug级别日志信息
	 */
	public static void d(String msg) {
		d(null, msg);
	}

	/**
	 * verbose级别日志
	 * <p>
	 * 带tag
	 * 
	 * @param tag
	 *            WFT log的tag标签，自动添加到log的tag上
	 * @param msg
	 *            verbose级别日志信息
	 */
	public static void v(String tag, String msg) {
		Log.v(WFT_TAG + ((tag != null) ? COLON + tag : ""), msg);
	}

	/**
	 * verbose级别日志
	 * <p>
	 * 不带tag
	 * 
	 * @param msg
	 *            verbose级别日志信息
	 */
	public static void v(String msg) {
		v(null, msg);
	}

	/**
	 * error级别日志
	 * <p>
	 * 带tag
	 * 
	 * @param tag
	 *            WFT log的tag标签，自动添加到log的tag上
	 * @param msg
	 *            error级别日志信息
	 */
	public static void e(String tag, String msg) {
		Log.e(WFT_TAG + ((tag != null) ? COLON + tag : ""), msg);
	}

	/**
	 * error级别日志
	 * <p>
	 * 不带tag
	 * 
	 * @param msg
	 *            error级别日志信息
	 */
	public static void e(String msg) {
		e(null, msg);
	}

	/**
	 * error级别日志
	 * <p>
	 * 带tag
	 * 
	 * @param tag
	 *            WFT log的tag标签，自动添加到log的tag上
	 * @param msg
	 *            error级别日志信息
	 * @param tr
	 *            throwable。打印 tr 里的消息和堆栈跟踪
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(WFT_TAG + ((tag != null) ? COLON + tag : ""), msg, tr);
	}

	/**
	 * error级别日志
	 * <p>
	 * 不带tag
	 * 
	 * @param msg
	 *            error级别日志信息
	 * @param tr
	 *            throwable。打印 tr 里的消息和堆栈跟踪
	 */
	public static void e(String msg, Throwable tr) {
		e(null, msg, tr);
	}

	/**
	 * warning级别日志
	 * <p>
	 * 带tag
	 * 
	 * @param tag
	 *            WFT log的tag标签，自动添加到log的tag上
	 * @param msg
	 *            warning级别日志信息
	 */
	public static void w(String tag, String msg) {
		Log.w(WFT_TAG + ((tag != null) ? COLON + tag : ""), msg);
	}

	/**
	 * warning级别日志
	 * <p>
	 * 不带tag
	 * 
	 * @param msg
	 *            warning级别日志信息
	 */
	public static void w(String msg) {
		w(null, msg);
	}

	/**
	 * info级别日志
	 * <p>
	 * 带tag
	 * 
	 * @param tag
	 *            WFT log的tag标签，自动添加到log的tag上
	 * @param msg
	 *            info级别日志信息
	 */
	public static void i(String tag, String msg) {
		if(msg!=null)
		Log.i(WFT_TAG + ((tag != null) ? COLON + tag : ""), msg);
	}

	/**
	 * info级别日志
	 * <p>
	 * 不带tag
	 * 
	 * @param msg
	 *            info级别日志信息
	 */
	public static void i(String msg) {
		i(null, msg);
	}
}
