/*
 * Thin wrappers over one private SharedPreferences file, shared by all screens, holding the
 * logged-in user, the selected shop, banner image URLs, saved coordinates and two sets of address
 * fields. Every setter writes with commit, so the value is on disk before the call returns, and
 * every getter reads back the same key. Each text getter goes through get(), so a missing key
 * comes back as "" rather than null. clean() removes only the user-related keys, so shop and
 * location data survive a logout. The class also holds a static click-debounce timestamp and a
 * network check.
 */
package com.zaldelio.jujuxia.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 保存在 SharedPreferences "user_message_pref_zscs" 里的用户、小区和地址信息。
 * 文字取值未保存时为 ""，小区 id 未保存时为 0。
 */
public class CommonUtil {

	/**
	 * The single file name every accessor opens; changing it makes all previously saved values
	 * unreachable.
	 */
	private static final String PREF = "user_message_pref_zscs";
	/**
	 * Shared by every caller of isFastDoubleClick because it is static; starts at 0, so the first
	 * call is never treated as a double click.
	 */
	private static long lastClickTime;

	/**
	 * Opens the preferences on each call instead of caching them, so any Context can be passed.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	/**
	 * Missing keys come back as "", so callers test with isEmpty instead of a null check.
	 */
	private static String get(Context context, String key) {
		return sp(context).getString(key, "");
	}

	private static void put(Context context, String key, String value) {
		// commit writes synchronously on the calling thread.
		sp(context).edit().putString(key, value).commit();
	}

	// 用户
	public static String getphone(Context context) {
		return get(context, "phone");
	}

	public static void setphone(Context context, String phone) {
		put(context, "phone", phone);
	}

	public static String getID(Context context) {
		return get(context, "id");
	}

	public static void setID(Context context, String id) {
		put(context, "id", id);
	}

	public static String getnickname(Context context) {
		return get(context, "nickname");
	}

	public static void setnickname(Context context, String nickname) {
		put(context, "nickname", nickname);
	}

	public static String getphoto(Context context) {
		return get(context, "photo");
	}

	public static void setphoto(Context context, String photo) {
		put(context, "photo", photo);
	}

	public static String getSex(Context context) {
		return get(context, "sex");
	}

	public static void setSex(Context context, String sex) {
		put(context, "sex", sex);
	}

	// 聊天登录 token
	public static String getToken(Context context) {
		// Read under key "token", which setLoginToken writes and clean removes.
		return get(context, "token");
	}

	public static void setLoginToken(Context context, String token) {
		put(context, "token", token);
	}

	// 推送 clientid
	public static String getClientid(Context context) {
		// Key "clientid" is not written by any setter here and is not removed by clean.
		return get(context, "clientid");
	}

	// 收货地址
	public static String getSaddress(Context context) {
		return get(context, "saddress");
	}

	public static void setSaddress(Context context, String saddress) {
		put(context, "saddress", saddress);
	}

	public static String getSname(Context context) {
		return get(context, "sname");
	}

	public static void setSname(Context context, String sname) {
		put(context, "sname", sname);
	}

	public static String getSphone(Context context) {
		return get(context, "sphone");
	}

	public static void setSphone(Context context, String sphone) {
		put(context, "sphone", sphone);
	}

	// 选中的小区（店铺）
	public static void setXiaoqu(Context context, int storeid, String name,
			String open_time, String close_time, String dpname, String phone,
			String addr, int state, String city_name, String is_ty,
			String limit, String fare) {
		// All shop fields go through one editor and one commit. The phone parameter is stored
		// under "dzphone", not "phone", so picking a shop does not overwrite the user's own phone
		// number.
		sp(context).edit().putInt("storeid", storeid).putString("name", name)
				.putString("open_time", open_time)
				.putString("close_time", close_time)
				.putString("dpname", dpname).putString("dzphone", phone)
				.putString("addr", addr).putInt("state", state)
				.putString("city_name", city_name).putString("is_ty", is_ty)
				.putString("limit", limit).putString("fare", fare).commit();
	}

	public static int getStoreid(Context context) {
		// 0 means no shop has been saved yet; HomeFragment puts this value straight into its
		// request URLs.
		return sp(context).getInt("storeid", 0);
	}

	public static String getName(Context context) {
		return get(context, "name");
	}

	/**
	 * Updates only the "dpname" key, leaving the other shop fields as setXiaoqu left them.
	 */
	public static void setDpname(Context context, String dpname) {
		put(context, "dpname", dpname);
	}

	public static String getDzPhone(Context context) {
		return get(context, "dzphone");
	}

	public static String getAddr(Context context) {
		return get(context, "addr");
	}

	public static String getOpen_time(Context context) {
		return get(context, "open_time");
	}

	public static String getClose_time(Context context) {
		return get(context, "close_time");
	}

	public static int getState(Context context) {
		// Defaults to 0. HomeFragment opens its pause screen for any value other than 1, so an
		// unsaved state counts as not open.
		return sp(context).getInt("state", 0);
	}

	public static String getIs_ty(Context context) {
		return get(context, "is_ty");
	}

	public static String getLimit(Context context) {
		return get(context, "limit");
	}

	public static String getFare(Context context) {
		return get(context, "fare");
	}

	// 首页轮播图
	public static void setLunbotu(Context context, String pic1, String pic2,
			String pic3) {
		// Always writes all three keys, so passing null or "" for one clears that banner slot.
		sp(context).edit().putString("lunbotu1", pic1)
				.putString("lunbotu2", pic2).putString("lunbotu3", pic3)
				.commit();
	}

	/**
	 * Always returns three elements in slot order; a slot never saved is "". HomeFragment skips
	 * empty slots.
	 */
	public static String[] getLunbotu(Context context) {
		return new String[] { get(context, "lunbotu1"), get(context, "lunbotu2"),
				get(context, "lunbotu3") };
	}

	// 当前定位
	public static String getjingdu(Context context) {
		return get(context, "jingdu");
	}

	public static String getweidu(Context context) {
		return get(context, "weidu");
	}

	/**
	 * Longitude and latitude are kept as strings and written together, so both always come from
	 * the same update.
	 */
	public static void setJingWei(Context context, String jingdu, String weidu) {
		sp(context).edit().putString("jingdu", jingdu)
				.putString("weidu", weidu).commit();
	}

	// 闪送寄件地址
	public static void setjisong(Context context, String dizhi, String xiangxi) {
		// Stores dizhi under "ji" and xiangxi under "shou". These keys are separate from the
		// "jijingdu"/"jiweidu" coordinates, which have their own setter.
		sp(context).edit().putString("ji", dizhi).putString("shou", xiangxi)
				.commit();
	}

	public static String getji(Context context) {
		return get(context, "ji");
	}

	public static String getshou(Context context) {
		return get(context, "shou");
	}

	public static void setjiJingWei(Context context, String jingdu, String weidu) {
		sp(context).edit().putString("jijingdu", jingdu)
				.putString("jiweidu", weidu).commit();
	}

	public static String getjijingdu(Context context) {
		return get(context, "jijingdu");
	}

	public static String getjiweidu(Context context) {
		return get(context, "jiweidu");
	}

	// 闪送收件地址
	public static void setjisong1(Context context, String dizhi, String xiangxi) {
		// Same layout as setjisong, but with a "1" suffix on the keys, so the two address sets
		// never overwrite each other.
		sp(context).edit().putString("ji1", dizhi).putString("shou1", xiangxi)
				.commit();
	}

	public static String getji1(Context context) {
		return get(context, "ji1");
	}

	public static String getshou1(Context context) {
		return get(context, "shou1");
	}

	public static void setshouJingWei(Context context, String jingdu,
			String weidu) {
		sp(context).edit().putString("shoujingdu", jingdu)
				.putString("shouweidu", weidu).commit();
	}

	public static String getshoujingdu(Context context) {
		return get(context, "shoujingdu");
	}

	public static String getshouweidu(Context context) {
		return get(context, "shouweidu");
	}

	// 退出登录：清除用户信息，保留小区和引导页记录
	public static void clean(Context context) {
		// Removes exactly nine user keys. The shop fields, banner URLs, both coordinate pairs, the
		// "ji"/"shou" address keys and "clientid" are kept.
		sp(context).edit().remove("phone").remove("id").remove("nickname")
				.remove("photo").remove("sex").remove("token")
				.remove("saddress").remove("sname").remove("sphone").commit();
	}

	public static boolean getNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both report false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 防止 800 毫秒内重复点击
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Example: a click at 1000 ms is accepted and stored; one at 1500 ms (500 < 800) is
		// rejected and does not move lastClickTime, so a click at 1900 ms (900 since 1000) is
		// accepted again.
		if (time - lastClickTime < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static String Gettime() {
		// Fourteen digits, year through seconds, in the device's default time zone; a new
		// formatter is built per call.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
