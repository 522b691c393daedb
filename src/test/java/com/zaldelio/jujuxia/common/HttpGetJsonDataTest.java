/*
 * Drives HttpGetJsonData and HttpUtil against ShopServer, started once for the class, and feeds
 * the replies to JsonUtil parsers. One path chains two GETs: the first province's id becomes the
 * "pid" parameter of the city request. Other tests check a UTF-8 form POST read back by a GET,
 * that an HTTPS read leaves the JVM-wide default SSLSocketFactory as it was, and that a non-image
 * reply or an unknown path gives null.
 */
package com.zaldelio.jujuxia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.zaldelio.dingwei.Province;
import com.zaldelio.dingwei.Storexy;

/** 带参数访问接口（GET、POST）和解析接口返回的数据 */
@RunWith(RobolectricTestRunner.class)
public class HttpGetJsonDataTest {

	@BeforeClass
	public static void server() throws Exception {
		server.ShopServer.start();
	}

	/**
	 * A GET through HttpGetJsonData; a null map is passed straight through, as the province
	 * request does.
	 */
	private static String get(String url, Map<String, String> map) {
		return new HttpGetJsonData(RuntimeEnvironment.getApplication(), map, url).mHttpGetData();
	}

	@Test
	public void getSendsTheMapAsAQueryAndJsonUtilReadsTheReply() {
		List<Province> provinces = JsonUtil.ProvinceList(get("https://api.shop.example/api/store/province", null));
		assertFalse(provinces.isEmpty());
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", String.valueOf(provinces.get(0).getId()));
		List<Province> cities = JsonUtil.ProvinceList(get("https://api.shop.example/api/store/city", map));
		assertFalse(cities.isEmpty());
		// The city name must differ from the province name, showing that the pid parameter changed
		// the reply.
		assertFalse(cities.get(0).getName().equals(provinces.get(0).getName()));
		// 附近小区按距离由近到远
		List<Storexy> near = JsonUtil.storexy(HttpUtil.getJsonStrFromNet(
				"https://api.shop.example/api/store/storexy?lat=30.2080&lng=120.2120"));
		assertEquals("江南小店", near.get(0).getStore().getName());
	}

	@Test
	public void anHttpsReadLeavesTheProcesssCertificateChecksAlone() {
		// Captured before the call and compared by identity afterwards, so replacing the
		// process-wide default factory, even with an equivalent one, fails the test.
		SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
		new HttpUtil(RuntimeEnvironment.getApplication()).DOMDoGetHttps("https://api.shop.example/api/store/province");
		assertSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
	}

	@Test
	public void postSendsFormFieldsInUtf8() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", "13900000077");
		map.put("storeid", "2");
		// The value holds non-ASCII text and an "&", which would split the form field if it were
		// not encoded, so finding it intact in the later list shows both UTF-8 and escaping held.
		map.put("content", "希望多进些水果 & 牛奶");
		String reply = new HttpGetJsonData(RuntimeEnvironment.getApplication(), map,
				"http://open.shop.example/api/store/feedback").mHttpPostData();
		assertEquals("0000", new JSONObject(reply).getString("code"));
		// With content removed, the GET asks for the list by phone and store id only.
		map.remove("content");
		String list = get("http://open.shop.example/api/store/feedback", map);
		assertTrue(list, list.contains("希望多进些水果 & 牛奶"));
	}

	/** 回的不是图片时 loadImage 给 null */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loadImageOfANonImageGivesNull() {
		// NATIVE graphics mode makes bitmap decoding real, so the null comes from decoding a JSON
		// reply and not from a stubbed decoder.
		assertNull(HttpUtil.loadImage("https://api.shop.example/api/store/province", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void failureGivesNull() {
		Map<String, String> map = new HashMap<String, String>();
		// A null map value is sent together with a path the server does not have; the failure must
		// come back as null rather than as an exception.
		map.put("storeid", null);
		assertNull(get("https://api.shop.example/api/no/such/path", map));
	}
}
