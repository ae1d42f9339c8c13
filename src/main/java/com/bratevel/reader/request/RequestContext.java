/*
 * Supplies the Handler that receives request results and the current session id.
 */
package com.bratevel.reader.request;

import android.os.Handler;

/**
 * 请求的上下文：回传结果的Handler和会话参数
 */
public interface RequestContext {
	Handler getHandler();

	String getSessionId();
}
