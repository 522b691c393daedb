// 闪送快递的接口：下单（新单为未支付）、某用户某状态的订单（新的在前，分页）。已有订单来自 seed/courier.json。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourierApi {
	/** 列表的 state 参数 0-4 对应的状态文字 */
	static final String[] STATES = { "未支付", "已支付", "取件配送中", "已签收", "据单退款" };
	/** 所有订单，旧的在前 */
	static final List<JSONObject> orders = new ArrayList<JSONObject>();

	static void register() throws Exception {
		JSONArray seed = ((JSONObject) ShopServer.seed("courier")).getJSONArray("orders");
		for (int i = 0; i < seed.length(); i++) {
			orders.add(seed.getJSONObject(i));
		}
		ShopServer.route("/api/sendflash/add", req -> {
			if (req.p("userid").isEmpty() || req.p("orderno").isEmpty()) {
				return ShopServer.fail("缺少用户或订单号");
			}
			JSONObject o = new JSONObject().put("userid", req.p("userid")).put("storeid", req.p("storeid"))
					.put("order", req.p("orderno")).put("jjname", req.p("jjname")).put("jjuser", req.p("jjuser"))
					.put("jjphone", req.p("jjphone")).put("jjaddress", req.p("jjaddress")).put("sjuser", req.p("sjuser"))
					.put("sjphone", req.p("sjphone")).put("sjaddress", req.p("sjaddress")).put("remark", req.p("remark"))
					.put("qjtype", req.p("qjtype")).put("qjtime", "").put("ddtime", "").put("price", req.p("price"))
					.put("state", STATES[0]).put("paytime", "").put("paymoney", "")
					.put("ordertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("distance", req.p("distance")).put("weight", req.p("weight"));
			synchronized (orders) {
				orders.add(o);
			}
			return ShopServer.ok("True");
		});
		ShopServer.route("/api/sendflash/listuser", req -> {
			int state = req.i("state", 0), page = Math.max(1, req.i("page", 1)), size = Math.max(1, req.i("size", 60));
			List<JSONObject> found = new ArrayList<JSONObject>();
			synchronized (orders) {
				for (int i = orders.size() - 1; i >= 0; i--) {
					JSONObject o = orders.get(i);
					if (o.getString("userid").equals(req.p("userid")) && state >= 0 && state < STATES.length
							&& o.getString("state").equals(STATES[state])
							&& (req.p("order").isEmpty() || o.getString("order").equals(req.p("order")))) {
						found.add(o);
					}
				}
			}
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				list.put(found.get(i));
			}
			return ShopServer.ok(new JSONObject().put("count", found.size()).put("size", size).put("list", list));
		});
	}
}
