/*
 * Builds the intents for picking or taking a picture and turns their results back into file paths.
 * takeBigPicture stores its planned file path in its own intent, so retrievePath needs that same
 * intent when the camera returns no data.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalvaza.LivingMuseum.base.Constant;

import java.io.File;

/**
 * 选图、拍照
 */
public class ImageUtil {

	/**
	 * 从相册选择
	 */
	public static Intent choosePicture(String type) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type);
		return intent;
	}

	/**
	 * 拍照，照片路径放在extra "photoPath"
	 */
	public static Intent takeBigPicture() {
		// Named by the current time in milliseconds, so successive photos get distinct files.
		File file = new File(Constant.DIR_PHOTO_PATH, System.currentTimeMillis() + ".jpg");
		// Creates the photo directory if it is missing, so the camera has somewhere to write.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("photoPath", file.getAbsolutePath());
		return intent;
	}

	/**
	 * 拍照返回的图片路径
	 */
	public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
		// A picker result carries a Uri; a camera given EXTRA_OUTPUT may return no data, and then
		// the stored path is used.
		if (data != null && data.getData() != null) {
			String path = PictureUtil.getRealFilePath(context, data.getData());
			if (path != null) {
				return path;
			}
		}
		// Null when the source intent was not built by takeBigPicture.
		return sourceIntent.getStringExtra("photoPath");
	}

	public static Uri newPictureUri(String path) {
		return Uri.fromFile(new File(path));
	}
}
