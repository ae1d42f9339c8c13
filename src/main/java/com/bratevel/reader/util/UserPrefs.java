/*
 * Saves the login credentials in a private "user_info" preferences file and reads them back. It
 * builds the query-string suffix of authentication parameters from those values plus the device id
 * and app version, and it reads the stored background drawable id.
 */
package com.bratevel.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratevel.mobileforqinghua.reader.R;
import com.bratevel.reader.model.UserInfo;

public final class UserPrefs
{
    public static UserInfo loadUserInfo(Context context)
    {
        final SharedPreferences pres = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        // Missing keys give null, so before any save every field of the returned UserInfo is null.
        userInfo.setUserId(pres.getString("user_id", null));
        userInfo.setUsername(pres.getString("username", null));
        userInfo.setPasswordMd5(pres.getString("password_md5", null));
        return userInfo;
    }

    public static void saveUserInfo(Context context, String userId, String username, String password_md5)
    {
        final SharedPreferences pres = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pres.edit();
        ed.putString("user_id", userId);
        ed.putString("username", username);
        ed.putString("password_md5", password_md5);
        // commit writes synchronously and returns a success flag, which is ignored here.
        ed.commit();
    }

    /**
     * 获取验证字符串
     * @return
     */
    public static String buildAuthQuery(Context context)
    {
        UserInfo userInfo = UserPrefs.loadUserInfo(context);
        String userId = userInfo.getUserId();
        String password_md5 = userInfo.getPasswordMd5();
        String udid = AppPaths.getDeviceId(context);
        String version = AppPaths.getAppVersionName(context);
        // Returns null until both the user id and the password hash are stored. Otherwise the
        // result begins with "&" so it can be appended to an existing query string.
        return userId == null || password_md5 == null ? null : ("&_user_id=" + userId + "&_udid=" + udid + "&_user_md5=" + password_md5 + "&_version=" + version);
    }

    public static int getBgStyleId(Context context)
    {
        final SharedPreferences pres = context.getSharedPreferences("bg_style", Context.MODE_PRIVATE);
        //注意R的类型是drawable
        return pres.getInt("style_id", R.drawable.epub_bg_baise);
    }
}
