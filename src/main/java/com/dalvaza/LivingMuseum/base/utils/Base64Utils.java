/*
 * Encodes a string's UTF-8 bytes as single-line Base64, e.g. "pw" becomes "cHc=".
 */
package com.dalvaza.LivingMuseum.base.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
	public static String encodeBase64String(String str) throws UnsupportedEncodingException {
		return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
	}
}
