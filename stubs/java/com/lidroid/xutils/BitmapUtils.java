// Stand-in for the xUtils BitmapUtils (com.lidroid.xutils): downloads a picture off the main thread,
// keeps it in a memory cache and sets it on the ImageView on the main thread (if the view still
// wants that URL); a failed load shows the configured failed image.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapUtils {
	/**
	 * Unbounded and in memory only, unlike xUtils, whose memory cache is a size-limited LRU backed
	 * by a disk cache.
	 */
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/** 每个视图当前要显示的地址（只在主线程读写） */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler main = new Handler(Looper.getMainLooper());
	private int defaultFailedRes;

	/**
	 * The context is ignored because this stub keeps no disk cache.
	 */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultFailedRes = resId;
		return this;
	}

	public void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	public void display(ImageView view, String url) {
		display(view, url, null);
	}

	public void display(final ImageView view, final String url, final BitmapDisplayConfig config) {
		final BitmapSize max = config == null ? null : config.getBitmapMaxSize();
		final String key = max == null ? url : url + "#" + max.getWidth() + "x" + max.getHeight();
		wanted.put(view, key);
		Bitmap hit;
		synchronized (cache) {
			hit = cache.get(key);
		}
		if (hit != null) {
			view.setImageBitmap(hit);
			return;
		}
		if (config != null && config.getLoadingDrawable() != null) {
			view.setImageDrawable(config.getLoadingDrawable());
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = load(url, max);
				if (bmp != null) {
					synchronized (cache) {
						cache.put(key, bmp);
					}
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!key.equals(wanted.get(view))) {
							return;
						}
						wanted.remove(view);
						if (bmp != null) {
							view.setImageBitmap(bmp);
						} else if (config != null && config.getLoadFailedDrawable() != null) {
							view.setImageDrawable(config.getLoadFailedDrawable());
						} else if (defaultFailedRes != 0) {
							view.setImageResource(defaultFailedRes);
						}
					}
				});
			}
		});
	}

	/** 下载并解码；有最大尺寸时按 2 的幂缩小。失败返回 null */
	private static Bitmap load(String url, BitmapSize max) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (max != null) {
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int sample = 1;
				while (opts.outWidth / (sample * 2) >= max.getWidth() && opts.outHeight / (sample * 2) >= max.getHeight()) {
					sample *= 2;
				}
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
