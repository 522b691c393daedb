// Stand-in for the shop's server: one small HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) server answering every
// host the app names, which stubs/server/hosts points at this machine. State lives in memory in the route classes
// (one per area, each with a static register()), seeded from stubs/server/seed/*.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {

	public interface Route {
		Object handle(Req req) throws Exception;
	}

	/** A reply with its own content type (an HTML page, a file). */
	public static final class Reply {
		final String type;
		final byte[] body;

		public Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	static final String[] AREAS = { "StoreApi", "HomeApi", "MarketApi", "MerchantApi", "OrderApi", "UserApi",
			"ActivityApi", "CourierApi", "CleaningApi", "ChatApi" };
	private static final Map<String, Route> routes = new HashMap<String, Route>();
	private static final Map<String, Boolean> secure = new HashMap<String, Boolean>();
	private static boolean started;

	public static synchronized void start() throws Exception {
		// 每个 Robolectric 沙箱有自己的一份静态变量，端口只能绑一次：整个进程只起一个服务
		if (started || System.getProperty("shop.server.started") != null) {
			return;
		}
		for (String area : AREAS) {
			try {
				Class.forName("server." + area).getDeclaredMethod("register").invoke(null);
			} catch (ClassNotFoundException e) {
				// 该区域还没有接口
			}
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", ShopServer::serve);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "shop-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
		started = true;
		System.setProperty("shop.server.started", "true");
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		// Robolectric 把 Conscrypt 放在安全提供者的第一位，JDK 的 TLS 初始化椭圆曲线参数时会因它失败：
		// 先在没有它的情况下建一次 SSLEngine，让这些类用 JDK 自己的实现初始化
		Provider[] providers = Security.getProviders();
		for (Provider p : providers) {
			if (p.getClass().getName().startsWith("org.conscrypt")) {
				Security.removeProvider(p.getName());
			}
		}
		try {
			ctx.createSSLEngine();
		} finally {
			for (int i = 0; i < providers.length; i++) {
				if (providers[i].getClass().getName().startsWith("org.conscrypt")) {
					Security.insertProviderAt(providers[i], i + 1);
				}
			}
		}
		return ctx;
	}

	public static synchronized void route(String path, Route route) {
		routes.put(path, route);
	}

	public static JSONObject ok(Object data) {
		return reply("0000", "成功", data);
	}

	public static JSONObject fail(String msg) {
		return reply("0001", msg, null);
	}

	private static JSONObject reply(String code, String msg, Object data) {
		try {
			return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static Reply html(String page) {
		return new Reply("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** The seed file stubs/server/seed/NAME.json, parsed anew (a JSONObject or a JSONArray). */
	public static Object seed(String name) {
		try {
			String dir = System.getProperty("server.seed.dir", "stubs/server/seed");
			return new JSONTokener(new String(Files.readAllBytes(Paths.get(dir, name + ".json")), StandardCharsets.UTF_8))
					.nextValue();
		} catch (Exception e) {
			throw new IllegalStateException("seed " + name, e);
		}
	}

	/** A picture address this server answers with a placeholder image. */
	public static String img(String name) {
		return "http://api.shop.example/img/" + name + ".png";
	}

	/** Whether the last request on this path came over HTTPS (null: none yet). */
	public static synchronized Boolean secure(String path) {
		return secure.get(path);
	}

	public static void log(String line) {
		System.out.println("[server] " + line);
	}

	private static void serve(HttpExchange ex) {
		try {
			Req req = new Req(ex);
			Object out;
			Route route;
			synchronized (ShopServer.class) {
				route = routes.get(req.path);
				secure.put(req.path, ex instanceof HttpsExchange);
			}
			if (req.path.startsWith("/img/")) {
				out = png(req.path.hashCode());
			} else if (route == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no route " + req.path).getBytes(StandardCharsets.UTF_8));
				return;
			} else {
				out = route.handle(req);
			}
			if (out instanceof Reply) {
				send(ex, 200, ((Reply) out).type, ((Reply) out).body);
			} else if (out instanceof byte[]) {
				send(ex, 200, "image/png", (byte[]) out);
			} else {
				send(ex, 200, "application/json; charset=utf-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// 连接已断开
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A 64x64 picture of one solid colour taken from the seed. */
	static byte[] png(int seed) throws Exception {
		int w = 64;
		byte[] raw = new byte[w * (w * 3 + 1)];
		for (int y = 0; y < w; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (w * 3 + 1) + 1 + x * 3;
				raw[i] = (byte) (seed >> 16 | 0x40);
				raw[i + 1] = (byte) (seed >> 8 | 0x40);
				raw[i + 2] = (byte) (seed | 0x40);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int[] v = { data.length, (int) crc.getValue() };
		out.write(new byte[] { (byte) (v[0] >> 24), (byte) (v[0] >> 16), (byte) (v[0] >> 8), (byte) v[0] });
		out.write(t);
		out.write(data);
		out.write(new byte[] { (byte) (v[1] >> 24), (byte) (v[1] >> 16), (byte) (v[1] >> 8), (byte) v[1] });
	}

	/** A request: its method, host, path, and query and form fields in one map. */
	public static final class Req {
		public final String method, host, path;
		public final byte[] body;
		private final Map<String, String> params = new HashMap<String, String>();

		Req(HttpExchange ex) throws Exception {
			method = ex.getRequestMethod();
			host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			path = ex.getRequestURI().getRawPath();
			parse(ex.getRequestURI().getRawQuery());
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.contains("x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String q) throws Exception {
			if (q == null || q.isEmpty()) {
				return;
			}
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}

		/** A query or form field, "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int i(String name, int def) {
			try {
				return Integer.parseInt(p(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}
}
