/*
 * Background thread that copies the body of a URL into a file and reports to a handler. Message 10
 * follows every chunk with the running byte count, 11 carries the final count when the copy is
 * done, and 12 with no object is sent if anything throws.
 */
package com.bratevel.reader.net;

import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlFileDownloader
    extends Thread
{
    private String url;

    private Handler handler;

    private String targetPath;

    public UrlFileDownloader(String url, String targetPath, Handler handler)
    {
        this.url = url;
        this.targetPath = targetPath;
        this.handler = handler;
    }

    private void postMessage(int what, Object obj)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void run()
    {
        try
        {
            HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
            InputStream inStream = conn.getInputStream(); // 通过输入流获得数据
            // Truncates any existing file at the target path instead of resuming it.
            FileOutputStream outStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int len = -1;
            long totalLength = 0;
            while ((len = inStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, len);
                totalLength += len;
                // Sends one message per read, so with full 1024-byte reads a 2500-byte file
                // reports 1024, 2048 and 2500.
                postMessage(10, totalLength);
            }
            if (inStream != null)
            {
                inStream.close();
            }
            outStream.close();
            postMessage(11, totalLength);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 12;
            handler.sendMessage(msg);
        }
    }
}
