/*
 * Fetches data over HTTP in several shapes: an in-memory stream, a response object, a string, a
 * DOM document, raw bytes and a recompressed Bitmap. Instance methods first ask
 * CommonUtil.getNetState with the stored Context and return null when it reports no network. They
 * then build the URL through buildUrl and run the request on a fresh DefaultHttpClient each call.
 * Static methods skip both the network check and the Context. Caught failures come back as null
 * rather than as exceptions.
 */
package com.zaldelio.jujuxia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.zaldelio.jujuxia.constant.Constant;

/**
 * 网络请求工具类
 * 
 */
@SuppressLint("NewApi")
public class HttpUtil {

	/**
	 * Passed to CommonUtil.getNetState before each instance request; the no-arg constructor leaves
	 * it unset.
	 */
	private Context mContext;

	// 禁止解析外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	public HttpUtil(Context context) {
		this.mContext = context;
	}

	public HttpUtil() {
	}

	// SAX http get 访问服务器
	public InputStream SAXDoGet(String url, Map<String, String> map) {
		if (!CommonUtil.getNetState(mContext)) {
			return null;
		}
		url = buildUrl(url, map);

		HttpClient httpclient = new DefaultHttpClient();
		// 设置连接超时和 Socket 超时
		HttpParams hp = httpclient.getParams();
		// Both timeouts use the same constant: one bounds connecting, the other each wait for data
		// on the socket.
		HttpConnectionParams.setConnectionTimeout(hp, Constant.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(hp, Constant.CONNECTION_TIMEOUT);
		HttpGet httpRequest = new HttpGet(url);

		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			return getInputStream(httpResponse);
		} catch (Exception e) {
		}
		return null;
	}

	// http post 访问服务器
	public HttpResponse doGetJson(String url, Map<String, String> map) {
		if (!CommonUtil.getNetState(mContext)) {
			return null;
		}
		// Unlike the GET methods, the parameters go in the request body below rather than through
		// buildUrl.
		HttpPost httpRequest = new HttpPost(url);
		try {
			// A null map sends no entity; otherwise the pairs become a UTF-8 form-encoded body.
			if (map != null) {
				List<NameValuePair> params = changeMapToNameValuePairsList(map);
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			// 设置请求和传输超时时间
			HttpClient httpClient = new DefaultHttpClient();

			HttpParams hp = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(hp, Constant.CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(hp, Constant.CONNECTION_TIMEOUT);

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			return checkHttpResponse(httpResponse);
		} catch (UnsupportedEncodingException e) {

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
		return null;
	}

	/**
	 * 联网获取数据（org.apache.http）
	 * 
	 * @param temp
	 * @return
	 */
	public static String getJsonStrFromNet(String temp) {
		// Static, so there is no network check; a non-200 status or any exception gives null. The
		// body is decoded as GBK, unlike the UTF-8 used by getInputStream.
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(temp);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "gbk");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every status code, 200 or not, passes through unchanged; only an exception while reading the
	 * status line turns the result into null.
	 */
	private HttpResponse checkHttpResponse(HttpResponse resp) {
		try {
			int statusCode = resp.getStatusLine().getStatusCode();
			switch (statusCode) {
			case HttpStatus.SC_OK:

				break;

			default:
				break;
			}
		} catch (Exception e) {
			resp = null;
		}
		return resp;
	}

	public String buildUrl(String url, Map<String, String> map) {

		if (map != null) {
			String paramsurl = URLEncodedUtils.format(changeMapToNameValuePairsList(map), "UTF-8");
			WftLog.i("Httputil", "test--dev:::paramUrl---" + paramsurl);
			url += "?" + paramsurl;
			WftLog.i("Httputil", "tttest---url:" + url);
		}
		return url;

	}

	/**
	 * Pairs follow keySet iteration order, so a HashMap gives no fixed parameter order.
	 */
	private List<NameValuePair> changeMapToNameValuePairsList(Map<String, String> strMap) {
		Set<String> keySet = strMap.keySet();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (String key : keySet) {
			list.add(new BasicNameValuePair(key, strMap.get(key)));
		}
		return list;
	}

	// DOM http get 访问服务器
	public Document DOMDoGet(String url, Map<String, String> map) {
		// doc stays null when offline, on a non-200 status, or when parsing fails.
		Document doc = null;
		if (!CommonUtil.getNetState(mContext)) {
			return doc;
		}
		url = buildUrl(url, map);
		HttpClient httpclient = new DefaultHttpClient();
		// 设置连接超时和 Socket 超时
		HttpParams hp = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(hp, Constant.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(hp, Constant.CONNECTION_TIMEOUT);
		HttpGet httpRequest = new HttpGet(url);

		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			InputStream inpuStream = getInputStream(httpResponse);
			// The parser reads the text that getInputStream re-encoded, not the raw network bytes.
			if (inpuStream != null) {
				DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder myDocBuilder = docBuildFactory.newDocumentBuilder();
				myDocBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
				doc = myDocBuilder.parse(new InputSource(inpuStream));
			}
			return doc;
		} catch (Exception e) {
		}
		return doc;
	}

	// 访问 https 地址读取 XML，证书按系统默认的方式校验
	public Document DOMDoGetHttps(String urlIn) {
		if (!CommonUtil.getNetState(mContext)) {
			return null;
		}
		try {
			// Takes no parameter map and checks no status itself: for an error status,
			// getInputStream throws an IOException, which is caught below as null.
			URL url = new URL(urlIn);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(Constant.CONNECTION_TIMEOUT);
			conn.setReadTimeout(Constant.CONNECTION_TIMEOUT);
			InputStream inStream = conn.getInputStream();
			DocumentBuilder myDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			myDocBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			Document document = myDocBuilder.parse(new InputSource(inStream));
			conn.disconnect();
			return document;
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (ParserConfigurationException e) {
			return null;
		} catch (SAXException e) {
			return null;
		}
	}

	/**
	 * 利用网络流读取服务器返回来的图片
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static Bitmap loadImage(String url, Context context) {
		Bitmap bm = null;
		// Null bytes yield a null Bitmap, and bytes that BitmapFactory cannot decode also return
		// null.
		byte[] data = getImgFromNet(url);
		if (data != null) {
			bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bm == null) {// 不是图片
				return bm;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 质量压缩50
			int options = 50;
			// Steps JPEG quality down by 10 from 50 while the output is over 100 KB. Because of
			// integer division, it continues only from 103,424 bytes (101 × 1024). The qualities
			// tried are 50, 40, 30, 20, 10 and 0, and the loop ends after the quality-0 pass
			// whatever the size.
			while (baos.toByteArray().length / 1024 > 100 && options > 0) // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			{
				baos.reset();// 重置baos即清空baos
				options -= 10;// 每次都减少10
				bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			}
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
			// The result is decoded from the compressed JPEG bytes, so it carries that quality
			// loss.
			bm = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
			Log.i("aaa", "从网络端获得数据。。。");
		} else {
			return bm;
		}
		return bm;
	}

	/** 从网络获取图片 */
	public static byte[] getImgFromNet(String path) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(path);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toByteArray(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the whole body into memory as UTF-8 text and wraps its bytes in a
	 * ByteArrayInputStream, so the caller reads without the connection. Any status other than 200,
	 * or an exception, gives null.
	 */
	private InputStream getInputStream(HttpResponse resp) {
		InputStream inputstream = null;
		try {
			// 判断请求是否成功
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取返回的字符串，按UTF-8编码读取
				String strResult = EntityUtils.toString(resp.getEntity(), "utf-8");

				inputstream = new ByteArrayInputStream(strResult.getBytes());
			}
		} catch (Exception e) {
		}
		return inputstream;
	}

}
