/*
 * Helpers for photo handling: decode a file scaled down by a power of two, JPEG-compress a bitmap
 * into Base64 text, resolve a "jujuxia" folder under the public Pictures directory, ask the media
 * scanner to index a file, and delete a file.
 */
package com.zaldelio.jujuxia.common;

import java.io.ByteArrayOutputStream;
import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

/**
 * 头像图片：缩小读取、压缩成 Base64 上传、相册目录和媒体扫描。
 */
public class PictureUtil {

	// 按 480x800 缩小读取图片
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode with inJustDecodeBounds only fills outWidth and outHeight, without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles the sample size while the next halving would still be at least 800 tall or 480
		// wide. Example: 3000x4000 goes 1→2→4 and stops because 4000/8=500 and 3000/8=375 are both
		// under target, giving about 750x1000.
		while (options.outHeight / (inSampleSize * 2) >= 800
				|| options.outWidth / (inSampleSize * 2) >= 480) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	// 压缩成 JPEG 后转成 Base64 文字
	public static String TwoBitmapToString(Bitmap bitmap) {
		// A null bitmap gives null instead of an exception.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality 60 trades detail for a shorter upload string; Base64.DEFAULT output
		// contains line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "jujuxia");
		if (!dir.exists()) {
			// The folder is created on first use.
			dir.mkdirs();
		}
		return dir;
	}

	// 通知媒体库有新照片
	public static void galleryAddPic(Context context, String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(new File(path)));
		// Broadcasting the file's Uri asks the media scanner to index it so it appears in the
		// gallery.
		context.sendBroadcast(mediaScanIntent);
	}

	public static void deleteTempFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
