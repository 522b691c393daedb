// 家政保洁的接口：预约（新单待处理，state "0"）、某用户的预约（新的在前，分页；没有时 data 为 {}）。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CleaningApi {
	/** 所有预约，旧的在前 */
	static final List<JSONObject> bookings = new ArrayList<JSONObject>();

	static void register() {
		ShopServer.route("/api/jzbj/add", req -> {
			if (req.p("userid").isEmpty() || req.p("orderno").isEmpty()) {
				return ShopServer.fail("缺少用户或订单号");
			}
			JSONObject b = new JSONObject().put("userid", req.p("userid")).put("storeid", req.p("storeid"))
					.put("order", req.p("orderno")).put("type", req.p("typeid")).put("address", req.p("address"))
					.put("phone", req.p("phone")).put("smtime", req.p("smtime")).put("uname", req.p("uname"))
					.put("ordertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("paymoney", "0").put("paytype", "").put("state", "0").put("wctime", "");
			synchronized (bookings) {
				bookings.add(b);
			}
			return ShopServer.ok("True");
		});
		ShopServer.route("/api/jzbj/listuser", req -> {
			int page = Math.max(1, req.i("page", 1)), size = Math.max(1, req.i("size", 30));
			List<JSONObject> found = new ArrayList<JSONObject>();
			synchronized (bookings) {
				for (int i = bookings.size() - 1; i >= 0; i--) {
					JSONObject b = bookings.get(i);
					// state 9 为全部
					if (b.getString("userid").equals(req.p("userid"))
							&& (req.p("state").equals("9") || b.getString("state").equals(req.p("state")))
							&& (req.p("order").isEmpty() || b.getString("order").equals(req.p("order")))) {
						found.add(b);
					}
				}
			}
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				list.put(found.get(i));
			}
			if (list.length() == 0) {
				return ShopServer.ok(null);
			}
			return ShopServer.ok(new JSONObject().put("count", found.size()).put("list", list));
		});
	}
}
