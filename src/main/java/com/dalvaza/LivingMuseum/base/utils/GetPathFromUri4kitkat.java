/*
 * Resolves a document or content Uri to a filesystem path, returning null when none can be found.
 * Document Uris from the storage, downloads and media providers are mapped through their document
 * id; any other Uri goes to PictureUtil.getRealFilePath.
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 4.4以上文档Uri转文件路径
 */
public class GetPathFromUri4kitkat {

	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have the form type:rest, e.g. "primary:DCIM/a.jpg" splits into
			// [primary, DCIM/a.jpg].
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume is mapped; other volumes fall through to null.
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// The download id is parsed as a number and appended to the public downloads Uri,
				// whose data column is then queried.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[0]));
				return PictureUtil.queryData(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// Any type other than video or audio, such as image, is looked up among images.
				Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return PictureUtil.queryData(context, contentUri, "_id=?", new String[] { split[1] });
			}
			// A document Uri from any other provider yields no path.
			return null;
		}
		return PictureUtil.getRealFilePath(context, uri);
	}
}
