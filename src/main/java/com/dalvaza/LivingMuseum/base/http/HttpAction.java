/*
 * Sends one blocking HTTP POST with form-encoded parameters and returns the response body as a
 * UTF-8 string. A non-200 status and any exception both give null, so callers see a failed
 * connection and a server error the same way. Because the call blocks for up to both timeouts, it
 * has to run off the main thread.
 */
package com.dalvaza.LivingMuseum.base.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求：参数以表单POST，返回应答内容，失败返回null
 */
public class HttpAction {
	/**
	 * Applied separately to connecting and to reading, in milliseconds, so a stalled call can wait
	 * about 15 s in each phase.
	 */
	private static final int TIMEOUT = 15000;

	public HttpAction(Context context) {
	}

	/**
	 * With null params no body is written and the POST goes out empty; otherwise each key and
	 * value is percent-encoded, e.g. {a: "x y"} becomes a=x+y.
	 */
	public String syncConnect(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value is sent as an empty field ("key=") instead of reaching
					// URLEncoder, which cannot encode null.
					String value = e.getValue() == null ? "" : e.getValue();
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
				// Output must be enabled before getOutputStream, and the header set before the
				// body is written, because headers go out once writing starts.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
			}
			// Only 200 counts as success; any other status, such as 204, returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies the body in 4 KB chunks until read reports no more bytes.
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
