/*
 * Supplies the image caches. The memory cache is one static, byte-sized LruCache built by the
 * first instance and shared by all later ones. The disk cache is a placard directory under the
 * context's cache directory.
 */
package com.zaldelio.jujuxia.cache;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片缓存：内存里按大小限制的 LruCache，磁盘上的 placard 目录。
 */
public class ImageCacheManager {

	private static LruCache<String, Bitmap> memoryCache;
	private File placardDir;

	public ImageCacheManager(Context context) {
		if (memoryCache == null) {
			// 用八分之一的可用内存
			int size = (int) (Runtime.getRuntime().maxMemory() / 8);
			memoryCache = new LruCache<String, Bitmap>(size) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Each entry is sized in bytes as row bytes times height to match the byte
					// limit. For example, a 100x100 ARGB_8888 bitmap counts 400 x 100 = 40000.
					return value.getRowBytes() * value.getHeight();
				}
			};
		}
		placardDir = new File(context.getCacheDir(), "placard");
		placardDir.mkdirs();
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}

	public File getPlacardFileCache() {
		return placardDir;
	}
}
