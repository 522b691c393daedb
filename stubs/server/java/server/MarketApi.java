// 超市的接口：分类（一级带二级）和分类商品（分页，count 是总页数）。商品来自 seed/goods.json，由 HomeApi 读入
// （ShopServer 先注册 HomeApi）。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketApi {

	static void register() throws Exception {
		ShopServer.route("/api/store/category", req -> ShopServer.ok(HomeApi.seed.getJSONArray("categories")));
		ShopServer.route("/api/store/categorygoods", req -> {
			int category = req.i("category", 0), sub = req.i("sub", category);
			int page = req.i("page", 1), size = req.i("size", 10);
			JSONArray list = new JSONArray();
			int n = 0;
			for (JSONObject g : HomeApi.goods(req.i("storeid", 0), null)) {
				JSONObject c = g.getJSONObject("category");
				// “全部”的 sub 就是一级分类自己
				if (c.getInt("pid") == category && (sub == category || c.getInt("id") == sub)) {
					if (n >= (page - 1) * size && n < page * size) {
						list.put(g);
					}
					n++;
				}
			}
			return ShopServer.ok(new JSONObject().put("count", (n + size - 1) / size).put("list", list));
		});
	}
}
