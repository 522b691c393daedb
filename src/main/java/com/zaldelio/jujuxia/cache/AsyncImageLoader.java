/*
 * Loads bitmaps by URL in three tiers. It first checks the given LruCache on the calling thread.
 * On a miss, a pool of three threads reads a file from the disk cache directory or downloads the
 * image over HTTP. Results are posted to the main looper, put into the memory cache and set on the
 * ImageView. The pool is created on the first miss. dest shuts it down and drops the reference, so
 * the next miss builds a new pool, while destroy also empties the memory cache.
 */
package com.zaldelio.jujuxia.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 异步加载图片：先查内存缓存，再在后台线程查磁盘缓存或下载，加载完放进 ImageView。
 */
public class AsyncImageLoader {

	private LruCache<String, Bitmap> memoryCache;
	private File fileCache;
	private ExecutorService pool;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context, LruCache<String, Bitmap> memoryCache,
			File fileCache) {
		this.memoryCache = memoryCache;
		this.fileCache = fileCache;
	}

	/**
	 * 有缓存时直接返回图片；否则返回 null，在后台加载后设到 view 上。
	 * useFile: 是否使用磁盘缓存；type 0 表示列表行，只有 view 的 tag 仍是该地址时才设图。
	 */
	public Bitmap loadBitmap(final ImageView view, final String url,
			final boolean useFile, final int type) {
		// A null or empty URL returns null without starting any work.
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bmp = memoryCache.get(url);
		if (bmp != null) {
			return bmp;
		}
		if (pool == null) {
			pool = Executors.newFixedThreadPool(3);
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url, useFile);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						memoryCache.put(url, bitmap);
						// For list rows (type 0), the view may have been recycled for another URL
						// during the load. The bitmap is set only when the tag still equals this
						// URL. Other types always set it.
						if (type != 0 || url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap load(String url, boolean useFile) {
		// The disk file name is the decimal String.hashCode of the URL, so the same URL always
		// maps to the same file.
		File file = new File(fileCache, String.valueOf(url.hashCode()));
		if (useFile && file.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A cached file that fails to decode falls through to a new download, which then
			// overwrites it.
			if (bmp != null) {
				return bmp;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only bytes that decode into a bitmap are written to disk, so data that cannot be
			// decoded is never cached.
			if (bmp != null && useFile) {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
			}
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 取消还没完成的加载
	public void dest() {
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	// 取消加载并清空内存缓存
	public void destroy() {
		dest();
		memoryCache.evictAll();
	}
}
