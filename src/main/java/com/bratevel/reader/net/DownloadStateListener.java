package com.bratevel.reader.net;

public interface DownloadStateListener
{
    public abstract void onDownloadSuccess();

    public abstract void onDownloadFailure();
}
