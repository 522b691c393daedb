/*
 * Downloads an image over HTTP and decodes it straight from the response stream, with 10-second
 * connect and read timeouts.
 */
package com.zaldelio.jujuxia.common;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 下载网络图片，失败返回 null。在子线程里调用。
 */
public class BtmapUtils {

	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image, so a null result
			// can mean either a network failure or bad data.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			// Any exception, including a timeout or a malformed URL, falls through to the null
			// return below.
			e.printStackTrace();
		}
		return null;
	}
}
