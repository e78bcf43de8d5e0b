package com.baidu.autoupdatesdk;

/** Part of the plain stand-in for the Baidu auto-update service: the progress of a download. */
public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onDownloadComplete(String apkPath);

    void onFail(Throwable error, String content);

    void onStop();
}
