/*
 * Static server settings plus blocking HTTP GET helpers. Each call appends a path and query to
 * serverUrl, waits up to 10 s to connect and 10 s to read, and returns the body, or null on any
 * error. These calls block, so on Android they must run off the main thread.
 */
package com.bratevel.reader.service;

import com.bratevel.reader.util.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 内容服务器的HTTP客户端：登录、书籍详情、版本更新和文件连接
 */
public final class AccountService {
	/** 内容服务器地址（设置项，默认是本机，可用系统属性 reader.server 指定） */
	public static String serverUrl;
	/** 登录后加载的书城页面，其后接会话参数 */
	public static String loginUrl;

	static {
		// Runs once when the class loads; the reader.server system property overrides the default.
		setServer(System.getProperty("reader.server", "http://127.0.0.1:8080/"));
	}

	/**
	 * 设置内容服务器地址（以“/”结尾）
	 */
	public static void setServer(String url) {
		serverUrl = url;
		// url is joined to paths without a separator, so it must end in "/" for addresses such as
		// store? and login? to form correctly.
		loginUrl = url + "store?";
	}

	public static HttpURLConnection openConnection(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	/**
	 * 请求服务器，返回应答正文，出错时为 null
	 */
	private String request(String path) {
		try {
			HttpURLConnection conn = openConnection(serverUrl + path);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// getInputStream throws for HTTP error statuses, so those also end in null.
			return FileUtils.readStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String login(String user, String password) {
		// Arguments are appended as given with no encoding, so callers pass values already fit for
		// a query string.
		return request("login?username=" + user + "&password=" + password);
	}

	/**
	 * 书籍详情，query 为书籍ID加会话参数
	 */
	public String fetch(String query) {
		return request("detail?id=" + query);
	}

	public String checkUpdate(String params) {
		return request("update?" + params);
	}
}
