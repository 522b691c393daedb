// 小店（小区）的接口：省/市/区、小店列表、按名字搜索、按距离排序、轮播图，以及申请开店的网页。数据来自 seed/stores.json。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StoreApi {
	static JSONObject seed;

	static void register() throws Exception {
		seed = (JSONObject) ShopServer.seed("stores");
		ShopServer.route("/api/store/province", req -> ShopServer.ok(children(0)));
		ShopServer.route("/api/store/city", req -> ShopServer.ok(children(req.i("pid", -1))));
		ShopServer.route("/api/store/district", req -> ShopServer.ok(children(req.i("cid", -1))));
		ShopServer.route("/api/store/store", req -> {
			int did = req.i("did", -1);
			JSONArray out = new JSONArray();
			for (JSONObject s : stores()) {
				if (s.getInt("district_id") == did) {
					out.put(store(s));
				}
			}
			return ShopServer.ok(out);
		});
		ShopServer.route("/api/store/storename", req -> {
			String name = req.p("name").trim();
			JSONArray out = new JSONArray();
			for (JSONObject s : stores()) {
				if (s.getString("name").contains(name)) {
					out.put(store(s));
				}
			}
			return ShopServer.ok(out);
		});
		ShopServer.route("/api/store/storexy", req -> ShopServer.ok(near(req.p("lat"), req.p("lng"))));
		// 系统属性 server.banners.size 可让回答的张数少于所要的（测试用）
		ShopServer.route("/api/turns/get", req -> ShopServer.ok(banners(req.i("storeid", 0),
				Integer.getInteger("server.banners.size", req.i("size", 3)))));
		ShopServer.route("/apply/shop", req -> ShopServer.html(applyPage(req)));
	}

	/** 父级为 parent 的地区（0 = 省）。 */
	static JSONArray children(int parent) throws Exception {
		JSONArray regions = seed.getJSONArray("regions"), out = new JSONArray();
		for (int i = 0; i < regions.length(); i++) {
			if (regions.getJSONObject(i).getInt("parent_id") == parent) {
				out.put(regions.getJSONObject(i));
			}
		}
		return out;
	}

	static List<JSONObject> stores() throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray arr = seed.getJSONArray("stores");
		for (int i = 0; i < arr.length(); i++) {
			list.add(arr.getJSONObject(i));
		}
		return list;
	}

	/** 客户端看到的小店：去掉坐标。 */
	static JSONObject store(JSONObject s) throws Exception {
		JSONObject o = new JSONObject(s.toString());
		o.remove("lat");
		o.remove("lng");
		return o;
	}

	/** 给定点附近（near_km 以内）的小店，由近到远，distance 为公里数。没有有效坐标时为空。 */
	static JSONArray near(String lat, String lng) throws Exception {
		JSONArray out = new JSONArray();
		double la, ln;
		try {
			la = Double.parseDouble(lat);
			ln = Double.parseDouble(lng);
		} catch (NumberFormatException e) {
			return out;
		}
		List<Object[]> found = new ArrayList<Object[]>();
		for (JSONObject s : stores()) {
			double km = km(la, ln, s.getDouble("lat"), s.getDouble("lng"));
			if (km <= seed.getDouble("near_km")) {
				found.add(new Object[] { km, s });
			}
		}
		found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
		for (Object[] f : found) {
			out.put(store((JSONObject) f[1]).put("distance", String.format(Locale.US, "%.3f", (Double) f[0])));
		}
		return out;
	}

	/** 两点间的球面距离（公里）。 */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double dLat = r2 - r1, dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 小店的轮播图，要几张给几张（按该店的图轮流）。 */
	static JSONArray banners(int storeid, int size) throws Exception {
		JSONArray names = seed.getJSONObject("banners").optJSONArray(storeid + ""), out = new JSONArray();
		if (names == null) {
			return out;
		}
		for (int i = 0; i < size; i++) {
			out.put(new JSONObject().put("HD_Id", storeid * 100 + i)
					.put("HD_Name", names.getString(i % names.length()))
					.put("HD_Picture", ShopServer.img("banner_" + storeid + "_" + i))
					.put("HD_URL", "").put("HD_State", "1").put("HD_AddTime", "2015-09-01 10:00:00")
					.put("HD_StoreId", storeid + ""));
		}
		return out;
	}

	/** 申请开店的网页：先是表单，提交后是结果页（同一地址，step=done）。 */
	static String applyPage(ShopServer.Req req) {
		String body;
		if ("done".equals(req.p("step"))) {
			body = "<h3>申请已提交</h3><p>" + esc(req.p("name")) + "，我们会尽快给 " + esc(req.p("phone"))
					+ " 回电。</p><a href=\"/apply/shop\">返回</a>";
		} else {
			body = "<h3>申请开店</h3><form action=\"/apply/shop\" method=\"get\">"
					+ "<input type=\"hidden\" name=\"step\" value=\"done\">"
					+ "<p>姓名 <input name=\"name\"></p><p>电话 <input name=\"phone\"></p>"
					+ "<p>店铺地址 <input name=\"addr\"></p><button type=\"submit\">提交申请</button></form>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>申请开店</title></head><body>" + body
				+ "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
