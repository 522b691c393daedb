// 首页的接口：公告、特价/推荐/热卖、我常买、商品搜索、客户端版本。超市商品来自 seed/goods.json（MarketApi 也用）。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeApi {

	static JSONObject seed;

	static void register() throws Exception {
		seed = (JSONObject) ShopServer.seed("goods");
		ShopServer.route("/api/store/placard", req -> ShopServer.ok(new JSONObject()
				.put("storeid", req.i("storeid", 0))
				.put("content", seed.getJSONObject("placard").optString(req.p("storeid")))));
		ShopServer.route("/api/store/offer", req -> page(req, "is_offer"));
		ShopServer.route("/api/store/propose", req -> page(req, "is_propose"));
		ShopServer.route("/api/store/hot", req -> page(req, "is_hot"));
		ShopServer.route("/api/store/hotgoods", req -> ShopServer.ok(new JSONArray(goods(req.i("storeid", 0), "is_hot"))));
		ShopServer.route("/api/store/longbuygoods", req -> ShopServer.ok(longbuy(req.p("phone"))));
		ShopServer.route("/api/store/goodsname", req -> {
			JSONArray list = new JSONArray();
			String name = req.p("name");
			for (JSONObject g : goods(req.i("storeid", 0), null)) {
				if (!name.isEmpty() && g.getString("goods_name").contains(name)) {
					list.put(g);
				}
			}
			return ShopServer.ok(list);
		});
		JSONObject client = seed.getJSONObject("client");
		String file = "/download/" + client.getString("file");
		ShopServer.route("/api/android/client", req -> ShopServer.ok(new JSONObject()
				.put("Version", clientVersion()).put("Content", client.getString("Content"))
				.put("URL", "http://api.shop.example" + file)));
		ShopServer.route(file, req -> new ShopServer.Reply("application/vnd.android.package-archive",
				("client " + clientVersion()).getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 最新客户端的版本号：种子里的，测试可用系统属性 server.client.version 改（服务只在第一个
	 * Robolectric 沙箱里起，别的沙箱改不到这里的静态变量）
	 */
	static int clientVersion() throws Exception {
		return Integer.getInteger("server.client.version", seed.getJSONObject("client").getInt("Version"));
	}

	/** 特价/推荐/热卖的一页：data{count, page, size, list} */
	static JSONObject page(ShopServer.Req req, String flag) throws Exception {
		List<JSONObject> all = goods(req.i("storeid", 0), flag);
		int page = req.i("page", 1), size = req.i("size", 10);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			list.put(all.get(i));
		}
		return ShopServer.ok(new JSONObject().put("count", all.size()).put("page", page)
				.put("size", size).put("list", list));
	}

	/** 该手机号以前订单里的商品（订单在 OrderApi） */
	static JSONArray longbuy(String phone) throws Exception {
		List<Integer> ids = OrderApi.boughtGoods(phone);
		JSONArray list = new JSONArray();
		JSONArray all = seed.getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			if (ids.contains(all.getJSONObject(i).getInt("id"))) {
				list.put(item(all.getJSONObject(i)));
			}
		}
		return list;
	}

	/** 某店的商品（flag 为 null 时全部，否则只要该标记为 True 的） */
	static List<JSONObject> goods(int storeid, String flag) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = seed.getJSONArray("goods");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (g.getInt("store_id") == storeid && (flag == null || "True".equals(g.optString(flag)))) {
				list.add(item(g));
			}
		}
		return list;
	}

	/** 一级分类 id：cid 是二级分类时取它的上级，本身是一级时就是它 */
	static int pid(int cid) throws Exception {
		JSONArray cats = seed.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			if (c.getInt("id") == cid) {
				return cid;
			}
			for (int j = 0; j < c.getJSONArray("sub").length(); j++) {
				if (c.getJSONArray("sub").getJSONObject(j).getInt("id") == cid) {
					return c.getInt("id");
				}
			}
		}
		return 0;
	}

	/** 种子里的一件商品写成 App 读的样子（全是字符串，category 里有 pid） */
	static JSONObject item(JSONObject g) throws Exception {
		int cid = g.getInt("cid");
		return new JSONObject().put("id", String.valueOf(g.getInt("id")))
				.put("goods_name", g.getString("goods_name"))
				.put("store_id", String.valueOf(g.getInt("store_id")))
				.put("old_price", g.getString("price")).put("close_time", "22:00")
				.put("open_time", "08:00").put("is_discount", "False").put("state", "1")
				.put("stock", String.valueOf(g.getInt("stock")))
				.put("pic", ShopServer.img("goods" + g.getInt("id")))
				.put("spec", g.getString("spec")).put("price", g.getString("price"))
				.put("limit_num", g.optString("limit_num", "0"))
				.put("sales", String.valueOf(g.getInt("sales")))
				.put("is_hot", g.optString("is_hot", "False"))
				.put("is_propose", g.optString("is_propose", "False"))
				.put("is_offer", g.optString("is_offer", "False"))
				.put("category", new JSONObject().put("id", cid).put("pid", pid(cid)))
				.put("yljg", g.optString("yljg", "0.00"));
	}
}
