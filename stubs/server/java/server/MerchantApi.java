// 周边商家的接口：某小店的商家列表、商家的分类、分类下的商品（分页）。数据来自 seed/merchants.json；
// 商家 id 在 10000000 以上，App 以此分辨购物车里商家的和小店自己的商品；
// 商家商品的 id 从 10001 起，和超市商品（10000 以下）分开，因为购物车按商品 id 存。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantApi {
	static JSONObject seed;

	static void register() throws Exception {
		seed = (JSONObject) ShopServer.seed("merchants");
		ShopServer.route("/api/nearbystore/getdata", req -> {
			JSONArray list = pick("merchants", "StoreId", req.p("storeid"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject m = list.getJSONObject(i);
				m.put("Pic", ShopServer.img(m.getString("Pic")));
			}
			return ShopServer.ok(new JSONObject().put("count", list.length()).put("size", list.length()).put("list", list));
		});
		ShopServer.route("/api/nearbystore/getcategory",
				req -> ShopServer.ok(pick("categories", "NearbyStoreId", req.p("nstoreid"))));
		ShopServer.route("/api/nearbystore/getgoods", req -> {
			JSONArray all = pick("goods", "NearByStoreId", req.p("nstoreid")), found = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.getJSONObject(i);
				if (g.getString("NearByCategoryId").equals(req.p("ncid"))
						&& (req.p("state").isEmpty() || g.getString("GState").equals(req.p("state")))) {
					found.put(g.put("GPic", ShopServer.img(g.getString("GPic"))));
				}
			}
			int page = Math.max(1, req.i("page", 1)), size = Math.max(1, req.i("size", 60));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(found.length(), page * size); i++) {
				list.put(found.get(i));
			}
			return ShopServer.ok(new JSONObject().put("count", found.length()).put("size", size).put("list", list));
		});
	}

	/** 表 table 中 key 等于 value 的条目（副本）。 */
	static JSONArray pick(String table, String key, String value) throws Exception {
		JSONArray rows = seed.getJSONArray(table), out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (String.valueOf(rows.getJSONObject(i).get(key)).equals(value)) {
				out.put(new JSONObject(rows.getJSONObject(i).toString()));
			}
		}
		return out;
	}
}
