// 活动和服务的接口：意见反馈、每日签到积分、整点抢券和我的优惠券、快递代收（待收件数、送货时间、记录）、申请开店。
// 种子在 seed/activity.json。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ActivityApi {
	/** 每次签到得的积分 */
	static final int POINTS = 5;
	/** 反馈：storeid、phone、content、date */
	static final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** 签到：phone、date（yyyy-MM-dd HH:mm:ss） */
	static final List<JSONObject> signins = new ArrayList<JSONObject>();
	/** 优惠券配置：cid、cmoney、validity（天）、discount，另有门槛 money 和类型 type（1 满减，2 折扣） */
	static final List<JSONObject> configs = new ArrayList<JSONObject>();
	/** 用户的优惠券：id、cid、phone、start_date、end_date、used */
	static final List<JSONObject> coupons = new ArrayList<JSONObject>();
	/** 抢过的券：手机号|场次|cid */
	static final Set<String> grabbed = new HashSet<String>();
	/** 待收快递件数（按手机号） */
	static final Map<String, Integer> parcels = new HashMap<String, Integer>();
	/** 代收记录：phone、ssd_date（提交时间）、ssh_date（送货时间段） */
	static final List<JSONObject> history = new ArrayList<JSONObject>();
	/** 开店申请 */
	static final List<JSONObject> applications = new ArrayList<JSONObject>();

	static void register() throws Exception {
		JSONObject seed = (JSONObject) ShopServer.seed("activity");
		add(configs, seed.getJSONArray("couponconfigs"));
		add(feedback, seed.getJSONArray("feedback"));
		JSONArray arr = seed.getJSONArray("signins");
		for (int i = 0; i < arr.length(); i++) {
			// 种子按“几天前”记，日期从今天算
			JSONObject s = arr.getJSONObject(i);
			signins.add(new JSONObject().put("phone", s.getString("phone"))
					.put("date", LocalDate.now().minusDays(s.getInt("days_ago")) + " " + s.getString("time")));
		}
		add(history, seed.getJSONArray("parcel_history"));
		arr = seed.getJSONArray("coupons");
		for (int i = 0; i < arr.length(); i++) {
			coupons.add(arr.getJSONObject(i).put("id", coupons.size() + 1));
		}
		arr = seed.getJSONArray("parcels");
		for (int i = 0; i < arr.length(); i++) {
			parcels.put(arr.getJSONObject(i).getString("phone"), arr.getJSONObject(i).getInt("count"));
		}
		ShopServer.route("/api/store/feedback", req -> "POST".equals(req.method)
				? feedback(req.p("storeid"), req.p("phone"), req.p("content"))
				: feedbackList(req.p("storeid"), req.p("phone")));
		ShopServer.route("/api/user/signin", req -> ShopServer.ok(signState(req.p("phone"))));
		// 两处调用：签到日历 GET uphone，读 data 作提示；旧签到页 POST phone，读 data 的 {is_sign, sign_in}
		ShopServer.route("/api/user/SignIn_NEW", req -> "POST".equals(req.method) ? signOld(req.p("phone"))
				: signNew(req.p("uphone")));
		ShopServer.route("/api/user/GetSignIn_NEW", req -> signins(req.p("uphone"), req.p("sdate"), req.p("edate")));
		ShopServer.route("/api/store/couponconfig", req -> couponconfig());
		ShopServer.route("/api/store/grabcoupon", req -> ShopServer.ok(grab(req.p("phone"), req.i("cid", 0))));
		ShopServer.route("/api/user/couponall", req -> couponall(req.p("phone")));
		ShopServer.route("/api/express/usercurrget", req -> usercurrget(req.p("uphone")));
		ShopServer.route("/api/express/setushdate", req -> ShopServer.ok(setushdate(req.p("uphone"), req.p("ushdate"),
				req.p("uaddress"))));
		ShopServer.route("/api/express/userhisget", req -> userhisget(req.p("uphone"), req.i("page", 1),
				req.i("size", 60)));
		ShopServer.route("/api/store/applyshop", req -> applyshop(req.p("name"), req.p("phone"), req.p("city"),
				req.p("address")));
	}

	private static void add(List<JSONObject> list, JSONArray arr) throws Exception {
		for (int i = 0; i < arr.length(); i++) {
			list.add(arr.getJSONObject(i));
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	// ---------- 意见反馈 ----------

	static synchronized Object feedback(String storeid, String phone, String content) throws Exception {
		if (content.trim().isEmpty()) {
			return ShopServer.fail("内容不能为空");
		}
		feedback.add(new JSONObject().put("storeid", storeid).put("phone", phone).put("content", content)
				.put("date", now()));
		return ShopServer.ok(new JSONObject().put("sname", OrderApi.storeName(Integer.parseInt("0" + storeid))));
	}

	/** 该手机号给该店的反馈，新的在前 */
	static synchronized Object feedbackList(String storeid, String phone) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = feedback.size() - 1; i >= 0; i--) {
			JSONObject f = feedback.get(i);
			if (f.getString("storeid").equals(storeid) && f.getString("phone").equals(phone)) {
				list.put(new JSONObject().put("content", f.getString("content")).put("date", f.getString("date")));
			}
		}
		return ShopServer.ok(list);
	}

	// ---------- 签到 ----------

	/** 该手机号签到过的日子 */
	private static Set<String> signDays(String phone) throws Exception {
		Set<String> days = new HashSet<String>();
		for (JSONObject s : signins) {
			if (s.getString("phone").equals(phone)) {
				days.add(s.getString("date").substring(0, 10));
			}
		}
		return days;
	}

	/** 今天签了没有，和到今天（今天没签则到昨天）为止连续签到的天数 */
	static synchronized JSONObject signState(String phone) throws Exception {
		Set<String> days = signDays(phone);
		LocalDate d = LocalDate.now();
		boolean today = days.contains(d.toString());
		if (!today) {
			d = d.minusDays(1);
		}
		int n = 0;
		while (days.contains(d.toString())) {
			n++;
			d = d.minusDays(1);
		}
		return new JSONObject().put("is_sign", today ? "True" : "False").put("sign_in", String.valueOf(n));
	}

	/** 签到，一天一次；签上了回答 true */
	private static boolean sign(String phone) throws Exception {
		if (!UserApi.isPhone(phone) || signDays(phone).contains(LocalDate.now().toString())) {
			return false;
		}
		signins.add(new JSONObject().put("phone", phone).put("date", now()));
		return true;
	}

	static synchronized Object signNew(String phone) throws Exception {
		if (!UserApi.isPhone(phone)) {
			return ShopServer.fail("手机号不正确");
		}
		return sign(phone) ? ShopServer.ok("签到成功，积分+" + POINTS) : ShopServer.fail("今天已经签到过了");
	}

	static synchronized Object signOld(String phone) throws Exception {
		boolean ok = sign(phone);
		return ShopServer.ok(signState(phone).put("is_sign", ok ? "True" : "False"));
	}

	/** sdate 到 edate（含）的签到记录、总积分、今天签了没有 */
	static synchronized Object signins(String phone, String sdate, String edate) throws Exception {
		if (!UserApi.isPhone(phone)) {
			return ShopServer.fail("手机号不正确");
		}
		JSONArray list = new JSONArray();
		int total = 0;
		for (int i = 0; i < signins.size(); i++) {
			JSONObject s = signins.get(i);
			if (!s.getString("phone").equals(phone)) {
				continue;
			}
			total += POINTS;
			String day = s.getString("date").substring(0, 10);
			if (day.compareTo(sdate) >= 0 && day.compareTo(edate) <= 0) {
				list.put(new JSONObject().put("Id", i + 1).put("UPhone", phone).put("Date", s.getString("date"))
						.put("Integral", String.valueOf(POINTS)));
			}
		}
		return ShopServer.ok(new JSONObject().put("count", list.length()).put("size", list.length())
				.put("integral", total).put("signin", signState(phone).getString("is_sign"))
				.put("list", list.length() == 0 ? new JSONObject() : list));
	}

	// ---------- 优惠券 ----------

	static synchronized Object couponconfig() throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : configs) {
			list.put(new JSONObject().put("cid", c.getInt("cid")).put("cmoney", c.getString("cmoney"))
					.put("validity", c.getInt("validity")).put("discount", c.getString("discount")));
		}
		return ShopServer.ok(new JSONObject().put("list", list));
	}

	/** 抢券：每种券每场（12 点场、19 点场）每人一张 */
	static synchronized String grab(String phone, int cid) throws Exception {
		JSONObject config = config(cid);
		String session = LocalDate.now() + (LocalTime.now().getHour() < 19 ? "-12" : "-19");
		if (config == null || !UserApi.isPhone(phone) || !grabbed.add(phone + "|" + session + "|" + cid)) {
			return "False";
		}
		LocalDate today = LocalDate.now();
		coupons.add(new JSONObject().put("id", coupons.size() + 1).put("cid", cid).put("phone", phone)
				.put("start_date", today.toString()).put("end_date", today.plusDays(config.getInt("validity")).toString())
				.put("used", false));
		return "True";
	}

	private static JSONObject config(int cid) throws Exception {
		for (JSONObject c : configs) {
			if (c.getInt("cid") == cid) {
				return c;
			}
		}
		return null;
	}

	/** 状态：1 未使用，2 已使用，3 已过期 */
	private static int state(JSONObject c) throws Exception {
		if (c.getBoolean("used")) {
			return 2;
		}
		return c.getString("end_date").compareTo(LocalDate.now().toString()) < 0 ? 3 : 1;
	}

	/** 一张券给 App 的样子 */
	private static JSONObject coupon(JSONObject c) throws Exception {
		JSONObject config = config(c.getInt("cid"));
		JSONObject u = UserApi.user(c.getString("phone"));
		return new JSONObject().put("id", c.getInt("id")).put("money", Double.parseDouble(config.getString("money")))
				.put("cmoney", Double.parseDouble(config.getString("cmoney"))).put("state", state(c))
				.put("type", config.getInt("type")).put("discount", Integer.parseInt(config.getString("discount")))
				.put("start_date", c.getString("start_date")).put("end_date", c.getString("end_date"))
				.put("userid", u == null ? 0 : Integer.parseInt(u.getString("id"))).put("phone", c.getString("phone"));
	}

	static synchronized Object couponall(String phone) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = coupons.size() - 1; i >= 0; i--) {
			if (coupons.get(i).getString("phone").equals(phone)) {
				list.put(coupon(coupons.get(i)));
			}
		}
		return ShopServer.ok(list);
	}

	/** 该手机号未用、未过期的券：id、money（门槛）、cmoney、type、discount、start_date、end_date 等 */
	public static synchronized List<JSONObject> unusedCoupons(String phone) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : coupons) {
			if (c.getString("phone").equals(phone) && state(c) == 1) {
				list.add(coupon(c));
			}
		}
		return list;
	}

	/** 用掉一张券；不是该手机号未用的券时回答 false */
	public static synchronized boolean useCoupon(String phone, int id) throws Exception {
		for (JSONObject c : coupons) {
			if (c.getInt("id") == id && c.getString("phone").equals(phone) && state(c) == 1) {
				c.put("used", true);
				return true;
			}
		}
		return false;
	}

	// ---------- 快递代收 ----------

	static synchronized Object usercurrget(String phone) throws Exception {
		Integer n = parcels.get(phone);
		return ShopServer.ok(n == null || n == 0 ? null : new JSONObject().put("count", String.valueOf(n)));
	}

	/** 给待收的快递定送货时间段：记入代收记录，不再待收 */
	static synchronized String setushdate(String phone, String slot, String address) throws Exception {
		Integer n = parcels.get(phone);
		if (n == null || n == 0 || slot.isEmpty() || address.isEmpty()) {
			return "False";
		}
		parcels.put(phone, 0);
		String now = now();
		history.add(new JSONObject().put("phone", phone).put("ssd_date", now)
				.put("ssh_date", now.substring(0, 10) + " " + slot).put("address", address).put("count", n));
		return "True";
	}

	static synchronized Object userhisget(String phone, int page, int size) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject h : history) {
			if (h.getString("phone").equals(phone)) {
				mine.add(0, h);
			}
		}
		if (mine.isEmpty()) {
			return ShopServer.ok(null);
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.size(), page * size); i++) {
			list.put(new JSONObject().put("ssd_date", mine.get(i).getString("ssd_date"))
					.put("ssh_date", mine.get(i).getString("ssh_date")));
		}
		return ShopServer.ok(new JSONObject().put("count", String.valueOf(mine.size())).put("list", list));
	}

	// ---------- 申请开店 ----------

	static synchronized Object applyshop(String name, String phone, String city, String address) throws Exception {
		if (!UserApi.isPhone(phone) || name.isEmpty() || city.isEmpty() || address.isEmpty()) {
			return ShopServer.fail("请输入真实的手机号");
		}
		applications.add(new JSONObject().put("name", name).put("phone", phone).put("city", city)
				.put("address", address).put("date", now()));
		return ShopServer.ok("True");
	}
}
