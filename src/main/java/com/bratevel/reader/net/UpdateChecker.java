/*
 * Background thread that asks the server whether a newer app version exists and reports the answer
 * through the handler. It signs the request with an MD5 hex key of the app id, client id and OEM
 * id, then sends those values with the local version code. The reply is read into a VersionInfo.
 * Message 8 carries that VersionInfo when the server's latest version is higher and its OEM and
 * app ids match. Message 9 means no update or an empty reply, and 0 means the reply could not be
 * parsed.
 */
package com.bratevel.reader.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bratevel.reader.model.VersionInfo;
import com.bratevel.reader.service.AccountService;
import com.bratevel.reader.util.AppPaths;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * 更新检查
 */
public final class UpdateChecker extends Thread {

	private Context context;
	private Handler handler;
	private final String clientId = "YOUR_CLIENT_KEY";
	private final String oemId = "17";

	private final String appId = "0";

	private int localVersion = -1;
	private String key = "";

	public UpdateChecker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	/**
	 * Keeps only the low byte of each char, then writes each digest byte as two lowercase hex
	 * digits: byte -1 becomes 255 and "ff", and byte 10 becomes "0a". Returns an empty string if
	 * the digest cannot be made.
	 */
	private static String md5Hex(String inputStr) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			char[] cArray = inputStr.toCharArray();
			byte[] bArray = new byte[cArray.length];
			for (int i = 0; i < cArray.length; i++) {
				bArray[i] = (byte) cArray[i]; // 这里强制把char型转换为byte型
			}
			byte[] resultStr = md.digest(bArray);

			StringBuffer md5str = new StringBuffer();
			int digital;
			for (int i = 0; i < resultStr.length; i++) {
				digital = resultStr[i];

				if (digital < 0) {
					digital += 256;
				}
				if (digital < 16) {
					md5str.append("0");
				}
				md5str.append(Integer.toHexString(digital));
			}

			return md5str.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void run() {
		this.key = md5Hex(appId + clientId + oemId);
		localVersion = AppPaths.getAppVersionCode(context);
		String param = "&_oemid=" + oemId + "&_appid=" + appId + "&_version=" + localVersion + "&_key=" + key;
		AccountService httpClient = new AccountService();

		String jsonStr = httpClient.checkUpdate(param);
		// An empty body or the literal text null is treated the same as no update.
		if (jsonStr == null || jsonStr.equals("") || jsonStr.equals("null")) {
			handler.sendEmptyMessage(9);
		} else {
			try {
				JSONObject jObj = new JSONObject(jsonStr);
				VersionInfo updateItem = new VersionInfo();

				updateItem.setVersion(jObj.optInt("version"));
				updateItem.setLatestVersion(jObj.optInt("latestversion"));
				updateItem.setOemId(jObj.optString("oemid"));
				updateItem.setAppId(jObj.optString("appid"));
				updateItem.setDownUrl(jObj.optString("downurl"));
				updateItem.setUpdateContent(jObj.optString("updatecontent"));
				updateItem.setSize(jObj.optLong("size"));

				// optString gives an empty string for a missing field, so a reply without oemid or
				// appid fails the id checks and sends 9.
				if (localVersion < updateItem.getLatestVersion() && oemId.equals(updateItem.getOemId())
						&& appId.equals(updateItem.getAppId())) {
					Message msg = new Message();
					msg.what = 8;
					msg.obj = updateItem;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}

}
