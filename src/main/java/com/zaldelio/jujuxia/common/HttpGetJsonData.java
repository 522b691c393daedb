/*
 * Sends the key/value map given at construction either as a GET query string or as a UTF-8
 * form-encoded POST body. Both paths build their pairs from params() and pass the request to
 * execute(), which uses a fresh HttpClient each time and returns the body only for status 200.
 * Every failure, including a non-200 status, yields null, so callers cannot tell the causes apart.
 */
package com.zaldelio.jujuxia.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import android.content.Context;

import com.zaldelio.jujuxia.constant.Constant;

/**
 * 带参数访问接口：mHttpGetData 把参数拼在地址后，mHttpPostData 以表单提交。
 * 返回接口的文字，失败时返回 null。在子线程里调用。
 */
public class HttpGetJsonData {

	private Map<String, String> mMap;
	private String mUrl;

	/**
	 * The Context parameter is accepted but not stored.
	 */
	public HttpGetJsonData(Context context, Map<String, String> map, String url) {
		this.mMap = map;
		this.mUrl = url;
	}

	public String mHttpGetData() {
		String url = mUrl;
		List<NameValuePair> params = params();
		if (!params.isEmpty()) {
			url += (url.contains("?") ? "&" : "?")
					+ URLEncodedUtils.format(params, "UTF-8");
		}
		try {
			return execute(new HttpGet(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String mHttpPostData() {
		try {
			HttpPost post = new HttpPost(mUrl);
			post.setEntity(new UrlEncodedFormEntity(params(), "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private List<NameValuePair> params() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (mMap != null) {
			for (Map.Entry<String, String> e : mMap.entrySet()) {
				// A null map value is sent as an empty parameter rather than being dropped.
				String value = e.getValue() == null ? "" : e.getValue();
				list.add(new BasicNameValuePair(e.getKey(), value));
			}
		}
		return list;
	}

	private String execute(HttpUriRequest request) throws Exception {
		// A new client is created per request and shut down in the finally block, so its
		// connections are released on a return, on the non-200 path and on an exception alike.
		HttpClient client = new DefaultHttpClient();
		HttpParams hp = client.getParams();
		// The same constant bounds both the connect phase and each socket read.
		HttpConnectionParams.setConnectionTimeout(hp, Constant.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(hp, Constant.CONNECTION_TIMEOUT);
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			// 未注明编码时按 UTF-8
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
