/*
 * Every public method ends in request, which opens one HttpURLConnection, sends an optional UTF-8
 * body and reads the reply as UTF-8 text. httpPostListQuest and httpPostQuest2 only forward to
 * httpPostQuest, so all three send the same form body. Before connecting, target may swap scheme
 * and host for school.api, and the connection is disconnected in finally whenever it was opened.
 */
package com.my.student_for_androidphone.content.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求：把参数提交到 url + "/" + path，返回服务器的应答文本，网络失败时返回 null。
 * The system property school.api (a base such as http://127.0.0.1:8090), when set, takes the
 * place of the scheme and host of every URL; the path is kept.
 */
public class HttpQuery {

	private static final int TIMEOUT = 15000;

	/**
	 * 以表单提交 map 中的参数
	 */
	public static String httpPostQuest(String url, String path, Map map) {
		return request("POST", join(url, path), form(map), "application/x-www-form-urlencoded");
	}

	/**
	 * 与 httpPostQuest 相同，用于提交答题列表等较长的参数
	 */
	public static String httpPostListQuest(String url, String path, Map map) {
		return httpPostQuest(url, path, map);
	}

	public static String httpPostQuest2(String url, String path, Map map) {
		return httpPostQuest(url, path, map);
	}

	/**
	 * 以 JSON 文本作为请求体提交
	 */
	public static String httpPostQuestinfo(String url, String path, String json) {
		return request("POST", join(url, path), json, "application/json");
	}

	/**
	 * 验证码：以 GET 把参数作为查询串发到完整的 url
	 */
	public static String httpGetAuthCode(int count, String url, Map map) {
		Log.i("HttpQuery", "authCode " + count);
		String query = form(map);
		// An empty query, from a null or empty map, leaves url without a trailing "?".
		return request("GET", "".equals(query) ? url : url + "?" + query, null, null);
	}

	private static String join(String url, String path) {
		if (url.endsWith("/") || path.startsWith("/")) {
			return url + path;
		}
		return url + "/" + path;
	}

	/**
	 * Replaces the scheme and host of the URL by the base named in school.api.
	 */
	private static String target(String url) {
		String base = System.getProperty("school.api");
		if (base == null || "".equals(base)) {
			return url;
		}
		URI uri = URI.create(url);
		String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
	}

	private static String form(Map map) {
		StringBuilder sb = new StringBuilder();
		if (map == null) {
			return "";
		}
		try {
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
		} catch (Exception e) {
			// If encoding throws, the loop stops and form returns the pairs appended before it.
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static String request(String method, String url, String body, String type) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(target(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type + "; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 or above reads the error stream, so a server error page comes back as
			// text like a normal reply; null results only when there is no stream or an exception
			// occurs.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} catch (Exception e) {
			Log.i("HttpQuery", "网络异常：" + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
