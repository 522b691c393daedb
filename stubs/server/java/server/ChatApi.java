// 聊天对象的名字和头像：phone 为加引号、逗号连接的会话 id（"0"+小店电话、"8"+商家电话），
// sign 须为 md5(密钥 + 今天 yyyyMMdd)。每个 id 都有一项，认不出的用 id 作名字。
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatApi {
	static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

	static void register() {
		ShopServer.route("/api/nearbystore/info", req -> {
			if (!req.p("sign").equals(md5(SIGN_KEY + new SimpleDateFormat("yyyyMMdd").format(new Date())))) {
				return ShopServer.fail("签名错误");
			}
			JSONObject data = new JSONObject();
			for (String id : req.p("phone").split(",")) {
				id = id.trim().replace("'", "");
				if (!id.isEmpty()) {
					data.put(id, who(id));
				}
			}
			return ShopServer.ok(data.length() == 0 ? null : data);
		});
	}

	/** 小店或商家的 name 和 photo */
	static JSONObject who(String id) throws Exception {
		String phone = id.substring(1);
		if (id.startsWith("0")) {
			JSONArray stores = ((JSONObject) ShopServer.seed("stores")).getJSONArray("stores");
			for (int i = 0; i < stores.length(); i++) {
				JSONObject s = stores.getJSONObject(i);
				if (s.getString("phone").equals(phone)) {
					return new JSONObject().put("name", s.getString("name"))
							.put("photo", ShopServer.img("store_" + s.getInt("storeid")));
				}
			}
		} else if (id.startsWith("8")) {
			JSONArray merchants = ((JSONObject) ShopServer.seed("merchants")).getJSONArray("merchants");
			for (int i = 0; i < merchants.length(); i++) {
				JSONObject m = merchants.getJSONObject(i);
				if (m.getString("Phone").equals(phone)) {
					return new JSONObject().put("name", m.getString("SName")).put("photo", ShopServer.img(m.getString("Pic")));
				}
			}
		}
		return new JSONObject().put("name", id).put("photo", ShopServer.img("user"));
	}

	static String md5(String s) throws Exception {
		byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, hash));
	}
}
