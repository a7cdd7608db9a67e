/*
 * Finds the file behind a Uri and shrinks images into the app cache. getRealFilePath and queryData
 * read the media data column. compressImage decodes at a power-of-two sample size so the longer
 * side fits MAX_SIDE, then writes a JPEG under cache/compress.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片路径与压缩
 */
public class PictureUtil {
	/**
	 * Upper bound in pixels for the longer side after sampling.
	 */
	private static final int MAX_SIDE = 800;

	/**
	 * Uri对应的文件路径，找不到时为null
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return queryData(context, uri, null, null);
		}
		return null;
	}

	/**
	 * Returns the data column of the first matching row, or null when the query fails or matches
	 * nothing; the cursor is closed on every path.
	 */
	static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按比例缩小并以JPEG保存到缓存目录，返回新文件路径
	 */
	public static String compressImage(Context context, String srcPath, String fileName, int quality)
			throws FileNotFoundException {
		// Checked first so a missing source gives FileNotFoundException rather than a null decode.
		if (!new File(srcPath).isFile()) {
			throw new FileNotFoundException(srcPath);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: reads width and height without allocating pixels.
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		// Doubles until the longer side fits, e.g. 3000x2000 checks 3000, 1500, 750 and ends with
		// sample 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// A file that cannot be decoded is also reported as FileNotFoundException.
		if (bitmap == null) {
			throw new FileNotFoundException("not an image: " + srcPath);
		}
		File dir = new File(context.getCacheDir(), "compress");
		dir.mkdirs();
		// An existing file with the same name is overwritten.
		File out = new File(dir, fileName);
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Recycled after writing to free the pixel memory at once; the bitmap must not be used
			// afterwards.
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}
}
