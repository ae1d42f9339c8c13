/*
 * Applies a login result to the owning WebLoginLayout. It re-enables the login button, then acts
 * on msg.what: 0 shows that the request failed, 1 reports success and clears the form, and 2 shows
 * the response text from msg.obj.
 */
package com.bratevel.reader.view;

import android.os.Handler;
import android.os.Message;

/**
 * 网络登录回调
 */
final class WebLoginHandler extends Handler {
    final WebLoginLayout owner;

    WebLoginHandler(WebLoginLayout owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The button is re-enabled for every message, unknown codes included, so the user can try
        // again.
        owner.loginButton.setEnabled(true);
        switch (msg.what) {
            case 0:
                owner.statusText.setText("登录请求失败");
                owner.callback.showStatus("登录失败,请重新登录！");
                break;

            case 1:
                owner.callback.onLoginSuccess();
                // 登录成功 清空登录账号信息
                owner.usernameEdit.setText("");
                owner.passwordEdit.setText("");
                owner.statusText.setText("");
                break;

            case 2:
                // For code 2, msg.obj must be a String, or this cast fails.
                String response = (String) msg.obj;
                owner.statusText.setText("登录失败\t" + response);
                owner.callback.showStatus("登录失败，请重新登录！");
                break;

            default:
                break;
        }
    }
}
