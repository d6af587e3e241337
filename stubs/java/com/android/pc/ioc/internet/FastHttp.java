// Stand-in for LoonAndroid's com.android.pc.ioc.internet.FastHttp: real HTTP through HttpURLConnection;
// asynchronous results go once to AjaxCallBack.callBack on the main looper.
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class FastHttp {

	public static ResponseEntity get(String url) {
		return request(url, null, new InternetConfig());
	}

	public static ResponseEntity get(String url, LinkedHashMap<String, String> params, InternetConfig cfg) {
		return request(withQuery(url, params, cfg), null, cfg);
	}

	/** Blocking POST of the map as a JSON object: the callers' keys and values are already JSON text. */
	public static ResponseEntity postEx(String url, LinkedHashMap<String, String> params, InternetConfig cfg) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.length() > 1 ? "," : "").append(e.getKey()).append(':').append(e.getValue());
		}
		return request(url, sb.append('}').toString(), cfg);
	}

	public static void ajaxGet(final String url, final InternetConfig cfg, AjaxCallBack cb) {
		async(cb, new Job() {
			public ResponseEntity run() {
				return request(url, null, cfg);
			}
		});
	}

	public static void ajaxPost(final String url, final LinkedHashMap<String, String> params, final InternetConfig cfg, AjaxCallBack cb) {
		async(cb, new Job() {
			public ResponseEntity run() {
				return postEx(url, params, cfg);
			}
		});
	}

	/** A form request: POST of k=v&... for request type 0, else a GET with the same query. */
	public static void ajax(final String url, final LinkedHashMap<String, String> params, final InternetConfig cfg, AjaxCallBack cb) {
		async(cb, new Job() {
			public ResponseEntity run() {
				if (cfg.requestType != 0) {
					return get(url, params, cfg);
				}
				return request(url, withQuery("", params, cfg).replaceFirst("^\\?", ""), cfg);
			}
		});
	}

	private interface Job {
		ResponseEntity run();
	}

	private static void async(final AjaxCallBack cb, final Job job) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final ResponseEntity re = job.run();
				main.post(new Runnable() {
					public void run() {
						if (!cb.stop()) {
							cb.callBack(re);
						}
					}
				});
			}
		}).start();
	}

	private static String withQuery(String url, Map<String, String> params, InternetConfig cfg) {
		StringBuilder sb = new StringBuilder(url);
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), cfg.charset))
						.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), cfg.charset));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return sb.toString();
	}

	/** GET when body is null, else POST of body; never returns null. */
	private static ResponseEntity request(String url, String body, InternetConfig cfg) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(cfg.timeout);
			conn.setReadTimeout(cfg.timeout);
			conn.setRequestProperty("Content-Type", cfg.contentType);
			for (Map.Entry<String, String> h : cfg.head.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(cfg.charset));
				out.close();
			}
			if (conn.getResponseCode() / 100 != 2) {
				return new ResponseEntity(url, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			return new ResponseEntity(url, new String(buf.toByteArray(), cfg.charset));
		} catch (Exception e) {
			return new ResponseEntity(url, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
