/*
 * Callbacks that a download thread calls when its download ends.
 */
package com.bratevel.reader.net;

public interface DownloadStateListener
{
    void onDownloadSuccess();

    void onDownloadFailure();
}
