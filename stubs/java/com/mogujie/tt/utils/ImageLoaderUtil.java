// Stand-in for the TeamTalk IM client (not served): sets up Universal Image Loader with defaults.
package com.mogujie.tt.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {

	private ImageLoaderUtil() {
	}

	public static void initImageLoaderConfig(Context ctx) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
		}
	}
}
