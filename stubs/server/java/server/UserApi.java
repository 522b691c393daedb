// 用户的接口：短信验证码登录（首次登录即建用户）、头像、性别、昵称、收货地址、小店评价。
// 验证码短信不真发：按 App 的短信接收器读的样子写进服务器日志。种子在 seed/users.json。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class UserApi {
	/** 用户（按手机号）：id、phone、nickname、sex、photo、address{sname, sphone, saddress} */
	static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** 已发出还没用过的验证码（按手机号） */
	private static final Map<String, String> codes = new HashMap<String, String>();
	/** 上传的头像（按手机号） */
	private static final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	/** 每个手机号最近一条短信 */
	private static final Map<String, String> sms = new HashMap<String, String>();
	private static final Random random = new Random();

	static void register() throws Exception {
		JSONArray arr = ((JSONObject) ShopServer.seed("users")).getJSONArray("users");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject u = arr.getJSONObject(i);
			newUser(u.getString("phone")).put("nickname", u.getString("nickname")).put("sex", u.getString("sex"))
					.put("address", u.getJSONObject("address"));
		}
		ShopServer.route("/api/user/sendcode", req -> sendcode(req.p("phone")));
		ShopServer.route("/api/user/logincheck", req -> logincheck(req.p("phone"), req.p("code")));
		ShopServer.route("/api/user/setuserphoto", req -> setphoto(req.p("phone"), req.p("photo")));
		ShopServer.route("/api/user/photo", req -> photos.get(req.p("phone")));
		ShopServer.route("/api/user/setgender", req -> set(req.p("phone"), "sex", req.p("sex")));
		ShopServer.route("/api/user/setnickname", req -> set(req.p("phone"), "nickname", req.p("nickname")));
		ShopServer.route("/api/user/shippingaddress", req -> address(req.p("phone")));
		ShopServer.route("/api/user/addshippingaddress", req -> addAddress(req.p("phone"), new JSONObject()
				.put("sname", req.p("sname")).put("sphone", req.p("sphone")).put("saddress", req.p("saddress"))));
		// 同一路径：POST 是给子订单评价（OrderApi），GET 是小店的评价列表
		ShopServer.route("/api/user/assess", req -> "POST".equals(req.method)
				? ShopServer.ok(OrderApi.assess(req.p("orderno"), req.p("phone"), req.p("content"),
						req.i("speed", 0), req.i("service", 0)))
				: assess(req.p("storeid"), req.i("page", 1)));
	}

	/** 该手机号的用户，没有时 null */
	static synchronized JSONObject user(String phone) {
		return users.get(phone);
	}

	/** 该手机号最近收到的短信（没有时 null） */
	public static synchronized String lastSms(String phone) {
		return sms.get(phone);
	}

	private static JSONObject newUser(String phone) throws Exception {
		JSONObject u = new JSONObject().put("id", String.valueOf(users.size() + 1)).put("phone", phone)
				.put("nickname", "").put("sex", "").put("photo", ShopServer.img("avatar" + (users.size() + 1)))
				.put("address", new JSONObject().put("sname", "").put("sphone", "").put("saddress", ""));
		users.put(phone, u);
		return u;
	}

	static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** 发验证码：四位数字，短信写进日志（发件号 106 开头，验证码在第一个“:”和其后的“,”之间） */
	static synchronized Object sendcode(String phone) {
		if (!isPhone(phone)) {
			return ShopServer.fail("手机号不正确");
		}
		String code = String.format(Locale.US, "%04d", random.nextInt(10000));
		codes.put(phone, code);
		String body = "您的验证码:" + code + ",五分钟内有效，请勿告诉他人。";
		sms.put(phone, body);
		ShopServer.log("短信 发件人 10690000 收件人 " + phone + " 内容 " + body);
		return ShopServer.ok("True");
	}

	/** 登录：只认发给这个手机号的验证码，用过作废；第一次登录建用户 */
	static synchronized Object logincheck(String phone, String code) throws Exception {
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			return ShopServer.fail("验证码错误");
		}
		codes.remove(phone);
		JSONObject u = users.containsKey(phone) ? users.get(phone) : newUser(phone);
		return ShopServer.ok(new JSONObject().put("id", u.getString("id")).put("nickname", u.getString("nickname"))
				.put("phone", phone).put("sex", u.getString("sex")).put("photo", u.getString("photo"))
				.put("IM", new JSONObject().put("loginToken", "im-" + phone).toString()));
	}

	/** 头像：收下 Base64 的图片，回答能取到它的地址 */
	static synchronized Object setphoto(String phone, String photo) throws Exception {
		JSONObject u = users.get(phone);
		if (u == null || photo.isEmpty()) {
			return ShopServer.fail("上传失败");
		}
		photos.put(phone, Base64.getMimeDecoder().decode(photo));
		u.put("photo", "http://api.shop.example/api/user/photo?phone=" + phone + "&v=" + random.nextInt(100000));
		return ShopServer.ok(u.getString("photo"));
	}

	/** 改性别（"0" 男、"1" 女）或昵称，回答新值 */
	static synchronized Object set(String phone, String key, String value) throws Exception {
		JSONObject u = users.get(phone);
		if (u == null || value.isEmpty() || ("sex".equals(key) && !value.matches("[01]"))) {
			return ShopServer.fail("修改失败");
		}
		u.put(key, value);
		return ShopServer.ok(value);
	}

	static synchronized Object address(String phone) throws Exception {
		JSONObject u = users.get(phone);
		return u == null ? ShopServer.fail("用户不存在") : ShopServer.ok(u.getJSONObject("address"));
	}

	static synchronized Object addAddress(String phone, JSONObject address) throws Exception {
		JSONObject u = users.get(phone);
		if (u == null || address.getString("sname").isEmpty() || address.getString("sphone").isEmpty()
				|| address.getString("saddress").isEmpty()) {
			return ShopServer.ok("False");
		}
		u.put("address", address);
		return ShopServer.ok("True");
	}

	/** 小店的评价：该店已评价的子订单，每页 60 条 */
	static Object assess(String storeid, int page) throws Exception {
		int size = 60;
		List<JSONObject> rated = OrderApi.ratedChildOrders();
		JSONArray list = new JSONArray();
		int count = 0;
		for (JSONObject c : rated) {
			if (!c.getString("nstoreid").equals(storeid)) {
				continue;
			}
			if (count >= (page - 1) * size && count < page * size) {
				JSONObject a = c.getJSONObject("assess");
				JSONObject u = user(c.getString("uphone"));
				list.put(new JSONObject().put("nickname", u == null || u.getString("nickname").isEmpty() ? "邻居"
						: u.getString("nickname")).put("photo", u == null ? ShopServer.img("avatar") : u.getString("photo"))
						.put("phone", c.getString("uphone")).put("orderno", c.getString("child_no"))
						.put("speed", a.getInt("speed")).put("service", a.getInt("service"))
						.put("content", a.getString("content")).put("date", a.getString("date")));
			}
			count++;
		}
		return ShopServer.ok(new JSONObject().put("count", count).put("size", size).put("page", page).put("list", list));
	}
}
