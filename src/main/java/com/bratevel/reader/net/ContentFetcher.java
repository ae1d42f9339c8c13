/*
 * Background thread that fetches one download item's JSON, using the given prefix followed by the
 * request's session id, and reports to the request's handler. A null response sends message 5. A
 * status ending in 1 with a parsable item sends 6, which carries the DownloadItem. Any other
 * status, a null parse result or a parse exception sends 7, which carries the error text.
 */
package com.bratevel.reader.net;

import android.os.Message;

import com.bratevel.reader.model.DownloadItem;
import com.bratevel.reader.request.RequestContext;
import com.bratevel.reader.service.AccountService;
import com.bratevel.reader.util.AppPaths;

import org.json.JSONObject;

/**
 * 请求并解析下载项
 */
public final class ContentFetcher
    extends Thread
{

    private String requestPrefix;

    private AccountService httpClient;

    private RequestContext request;

    public ContentFetcher(String requestPrefix, RequestContext request)
    {
        this.requestPrefix = requestPrefix;
        this.request = request;
        this.httpClient = new AccountService();
    }

    @Override
    public void run()
    {
        String result = httpClient.fetch(requestPrefix + request.getSessionId());
        if (result == null)
        {
            request.getHandler().sendEmptyMessage(5);
        }
        else
        {
            Message msg = new Message();
            try
            {
                JSONObject jObj = new JSONObject(result);
                // endsWith accepts "1" and also any longer value ending in 1, such as "01".
                if (jObj.get("status").toString().endsWith("1"))
                {
                    DownloadItem downloadItem = AppPaths.parseBookItem(jObj);
                    if (downloadItem == null)
                    {
                        msg.what = 7;
                        msg.obj = "数据出错！";
                    }
                    else
                    {
                        msg.what = 6;
                        msg.obj = downloadItem;
                    }
                }
                else
                {
                    msg.what = 7;
                    // JSONObject.get throws when error_msg is missing, and that case falls into
                    // the catch with the generic text.
                    msg.obj = jObj.get("error_msg").toString();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                msg.what = 7;
                msg.obj = "数据出错！";
            }
            catch (Error e)
            {
                e.printStackTrace();
            }
            request.getHandler().sendMessage(msg);
        }
    }
}
