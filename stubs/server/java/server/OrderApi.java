// 订单的接口：下单（未支付，按店拆成子订单）、未支付列表、取消、子订单列表（进行中/已完成）、确认收货、评价、
// 下单前读小店、可用优惠券。种子在 seed/orders.json（样例手机号的订单），小店来自 seed/stores.json。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderApi {
	/** 主订单（未支付的列在 notpaid）：App 读的字段，另有 uphone、paid */
	static final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** 子订单（每店一个）：App 读的字段，另有 uphone */
	static final List<JSONObject> children = new ArrayList<JSONObject>();
	private static int seq;

	static void register() throws Exception {
		JSONObject seed = (JSONObject) ShopServer.seed("orders");
		JSONArray arr = seed.getJSONArray("orders");
		for (int i = 0; i < arr.length(); i++) {
			orders.add(arr.getJSONObject(i));
		}
		arr = seed.getJSONArray("children");
		for (int i = 0; i < arr.length(); i++) {
			children.add(child(arr.getJSONObject(i)));
		}
		ShopServer.route("/api/order/add", req -> add(new JSONObject(req.p("param"))));
		ShopServer.route("/api/order/notpaid", req -> notpaid(req.p("uphone"), req.i("page", 1), req.i("size", 10)));
		ShopServer.route("/api/store/cancelorder", req -> ShopServer.ok(cancel(req.p("order"), req.p("phone"))));
		ShopServer.route("/api/childorder/nuser", req -> nuser(req.p("uphone"), req.i("state", 0), req.i("page", 1),
				req.i("size", 10)));
		ShopServer.route("/api/childorder/nstate", req -> ShopServer.ok(nstate(req.p("childno"), req.p("state"))));
		ShopServer.route("/api/store/getstore", req -> getstore(req.i("storeid", 0)));
		ShopServer.route("/api/user/couponuse_new", req -> couponuse(req.p("phone"), req.p("money")));
	}

	/** 这个订单的子订单，即服务器收到的各部分 */
	public static synchronized List<JSONObject> childOrders(String orderNo) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : children) {
			if (c.getString("order_id").equals(orderNo)) {
				list.add(c);
			}
		}
		return list;
	}

	/** 已评价的子订单（assess 为 {service, speed, content, date}，uphone 为评价人），新的在前 */
	public static synchronized List<JSONObject> ratedChildOrders() throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : children) {
			if (c.getJSONObject("assess").length() > 0) {
				list.add(0, c);
			}
		}
		return list;
	}

	/** 该手机号下过的订单里的商品 id（不重复，取消的不算） */
	public static synchronized List<Integer> boughtGoods(String phone) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (JSONObject c : children) {
			if (c.getString("uphone").equals(phone) && c.opt("details") instanceof JSONArray) {
				JSONArray d = c.getJSONArray("details");
				for (int i = 0; i < d.length(); i++) {
					int id = d.getJSONObject(i).getInt("goods_id");
					if (!ids.contains(id)) {
						ids.add(id);
					}
				}
			}
		}
		return ids;
	}

	/** 下单：param 是 App 拼的 JSON；每个 ChildOrder 成为一个未支付子订单，返回订单号 */
	static synchronized JSONObject add(JSONObject p) throws Exception {
		String now = now();
		String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%04d", ++seq);
		JSONObject o = new JSONObject().put("order_no", orderNo).put("store_id", p.getString("StoreId"))
				.put("coupon_id", "0").put("order_time", now).put("user_name", p.getString("UserName"))
				.put("user_phone", p.getString("UserPhone")).put("address", p.getString("UserAddress"))
				.put("picking_type", p.getString("PickingType")).put("remark", p.getString("Remark"))
				.put("uphone", p.getString("UPhone")).put("paid", false);
		JSONArray kids = p.optJSONArray("ChildOrder");
		JSONArray details = new JSONArray();
		double price = 0, picking = 0, real = 0;
		for (int i = 0; kids != null && i < kids.length(); i++) {
			JSONObject k = kids.getJSONObject(i);
			boolean isStore = "True".equals(k.getString("IsStore"));
			String childNo = orderNo + String.format(Locale.US, "%02d", i + 1);
			double goods = 0, fare = num(k.getString("PMoney"));
			JSONArray cd = new JSONArray();
			JSONArray ds = k.getJSONArray("Detail");
			for (int j = 0; j < ds.length(); j++) {
				JSONObject d = ds.getJSONObject(j);
				goods += d.getInt("Num") * num(d.getString("Price"));
				details.put(new JSONObject().put("Id", details.length() + 1).put("OrderId", seq)
						.put("GoodsId", d.getInt("GoodsId")).put("GoodsName", d.getString("GoodsName"))
						.put("GoodsPic", d.getString("GoodsPic")).put("GoodsSpec", d.getString("GoodsSpec"))
						.put("Num", d.getInt("Num")).put("Price", d.getString("Price"))
						.put("Old_Price", d.getString("BuyInPrice")).put("Child_Id", childNo));
				cd.put(new JSONObject().put("goods_id", String.valueOf(d.getInt("GoodsId")))
						.put("goods_name", d.getString("GoodsName")).put("num", String.valueOf(d.getInt("Num")))
						.put("goods_pic", d.getString("GoodsPic")).put("price", d.getString("Price"))
						.put("goods_spec", d.getString("GoodsSpec")).put("old_price", d.getString("BuyInPrice")));
			}
			// 优惠券只用在本小店的子订单上
			double off = 0;
			JSONObject coupon = isStore ? coupon(p.getString("UPhone"), k.getString("CouponId")) : null;
			if (coupon != null && goods >= coupon.getDouble("money")) {
				off = coupon.getInt("type") == 2 ? Math.min(goods * 0.5, coupon.getDouble("cmoney"))
						: coupon.getDouble("cmoney");
				ActivityApi.useCoupon(o.getString("uphone"), coupon.getInt("id"));
				o.put("coupon_id", String.valueOf(coupon.getInt("id")));
			}
			price += goods + fare;
			picking += fare;
			real += goods + fare - off;
			children.add(child(new JSONObject().put("child_no", childNo).put("order_id", orderNo)
					.put("is_store", isStore ? "True" : "False").put("nstoreid", String.valueOf(k.getInt("NStoreId")))
					.put("nstore", storeName(k.getInt("NStoreId"))).put("cmoney", money(goods))
					.put("rmoney", money(goods + fare - off)).put("picking_price", money(fare)).put("cstate", "0")
					.put("user_name", o.getString("user_name")).put("user_phone", o.getString("user_phone"))
					.put("address", o.getString("address")).put("picking_type", o.getString("picking_type"))
					.put("order_time", now).put("uphone", o.getString("uphone")).put("details", cd)
					.put("coupon", off == 0 ? new JSONObject() : new JSONObject().put("money", money(coupon.getDouble("money")))
							.put("discount", money(off)).put("price", money(goods)).put("type", String.valueOf(coupon.getInt("type"))))));
		}
		o.put("price", money(price)).put("picking_price", money(picking)).put("real_money", money(real))
				.put("details", details);
		orders.add(o);
		return ShopServer.ok(orderNo);
	}

	/** 该手机号的未支付订单，新的在前；没有时 data 为 {} */
	static synchronized Object notpaid(String phone, int page, int size) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : orders) {
			if (o.getString("uphone").equals(phone) && !o.getBoolean("paid")) {
				mine.add(0, o);
			}
		}
		if (mine.isEmpty()) {
			return ShopServer.ok(null);
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.size(), page * size); i++) {
			list.put(mine.get(i));
		}
		// 我的页面按 GBK 读这个回复取件数，中文写成 Unicode 转义
		return ascii(ShopServer.ok(new JSONObject().put("count", String.valueOf(mine.size())).put("list", list)));
	}

	/** 取消未支付订单：订单和它的子订单都去掉 */
	static synchronized String cancel(String orderNo, String phone) throws Exception {
		for (JSONObject o : orders) {
			if (o.getString("order_no").equals(orderNo) && o.getString("uphone").equals(phone) && !o.getBoolean("paid")) {
				orders.remove(o);
				for (int i = children.size() - 1; i >= 0; i--) {
					if (children.get(i).getString("order_id").equals(orderNo)) {
						children.remove(i);
					}
				}
				return "True";
			}
		}
		return "False";
	}

	/** 子订单：state 0 进行中（已支付 1、2，配送中 7），1 已完成（已送达 3，已拒单 4） */
	static synchronized JSONObject nuser(String phone, int state, int page, int size) throws Exception {
		String want = state == 0 ? ",1,2,7," : ",3,4,";
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject c : children) {
			if (c.getString("uphone").equals(phone) && want.contains("," + c.getString("cstate") + ",")) {
				mine.add(0, c);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.size(), page * size); i++) {
			list.put(mine.get(i));
		}
		return ShopServer.ok(new JSONObject().put("count", mine.size()).put("page", page).put("size", size)
				.put("list", list));
	}

	/** 改子订单状态（确认收货为 3） */
	static synchronized String nstate(String childNo, String state) throws Exception {
		for (JSONObject c : children) {
			if (c.getString("child_no").equals(childNo) && !"0".equals(c.getString("cstate"))) {
				c.put("cstate", state);
				if ("3".equals(state)) {
					c.put("qr_time", now());
				}
				return "True";
			}
		}
		return "False";
	}

	/** 给已送达的子订单评价（路由 /api/user/assess 在 UserApi：POST 到这里，GET 是小店评价列表） */
	static synchronized String assess(String childNo, String phone, String content, int speed, int service)
			throws Exception {
		for (JSONObject c : children) {
			if (c.getString("child_no").equals(childNo) && c.getString("uphone").equals(phone)
					&& "3".equals(c.getString("cstate"))) {
				c.put("assess", new JSONObject().put("service", service).put("speed", speed).put("content", content)
						.put("date", now()));
				return "True";
			}
		}
		return "False";
	}

	/** 小店信息（App 按 GBK 读这个回复，所以中文写成 Unicode 转义） */
	static String getstore(int storeid) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray stores = ((JSONObject) ShopServer.seed("stores")).getJSONArray("stores");
		for (int i = 0; i < stores.length(); i++) {
			JSONObject s = stores.getJSONObject(i);
			if (s.getInt("storeid") == storeid) {
				s.remove("lat");
				s.remove("lng");
				out.put(s);
			}
		}
		return ascii(ShopServer.ok(out));
	}

	/** 回复里的非 ASCII 字符写成 Unicode 转义 */
	static String ascii(JSONObject reply) {
		StringBuilder sb = new StringBuilder();
		for (char ch : reply.toString().toCharArray()) {
			sb.append(ch < 128 ? String.valueOf(ch) : String.format(Locale.US, "\\u%04x", (int) ch));
		}
		return sb.toString();
	}

	/** 该用户的一张未用优惠券（券在 ActivityApi；没有时 null） */
	static JSONObject coupon(String phone, String id) throws Exception {
		for (JSONObject c : ActivityApi.unusedCoupons(phone)) {
			if (String.valueOf(c.getInt("id")).equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** 该用户满足金额门槛的未用优惠券：[{money, cmoney, type, state, id}]，没有时 data 为 {} */
	static JSONObject couponuse(String phone, String money) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : ActivityApi.unusedCoupons(phone)) {
			if (c.getDouble("money") <= num(money)) {
				list.put(new JSONObject().put("money", money(c.getDouble("money")))
						.put("cmoney", money(c.getDouble("cmoney"))).put("type", String.valueOf(c.getInt("type")))
						.put("state", "1").put("id", String.valueOf(c.getInt("id"))));
			}
		}
		return ShopServer.ok(list.length() == 0 ? null : list);
	}

	static String storeName(int storeid) throws Exception {
		JSONArray stores = ((JSONObject) ShopServer.seed("stores")).getJSONArray("stores");
		for (int i = 0; i < stores.length(); i++) {
			if (stores.getJSONObject(i).getInt("storeid") == storeid) {
				return stores.getJSONObject(i).getString("name");
			}
		}
		return "";
	}

	/** 种子或新建的子订单补齐 App 要读的全部字段 */
	static JSONObject child(JSONObject c) throws Exception {
		String[] keys = { "child_id", "child_no", "order_id", "is_store", "nstoreid", "nstore", "nphone", "nrate",
				"cmoney", "jsmoney", "rmoney", "picking_price", "cstate", "user_name", "user_phone", "address",
				"picking_type", "order_time", "pay_time", "cancel_time", "refuse_time", "ps_time", "sd_time", "qr_time",
				"creason" };
		for (String k : keys) {
			if (!c.has(k)) {
				c.put(k, "");
			}
		}
		if (c.getString("child_id").isEmpty()) {
			c.put("child_id", String.valueOf(children.size() + 1));
		}
		for (String k : new String[] { "coupon", "details", "assess" }) {
			if (!c.has(k)) {
				c.put(k, new JSONObject());
			}
		}
		return c;
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
