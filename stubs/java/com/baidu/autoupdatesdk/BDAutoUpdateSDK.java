package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Baidu auto-update service (an outside update service, not rebuilt here).
 * Every check answers that there is no new version and nothing downloaded; there is nothing to
 * download or install.
 */
public final class BDAutoUpdateSDK {

    private BDAutoUpdateSDK() {
    }

    /** The silent check at start: no new version, so nothing is shown. */
    public static void silenceUpdateAction(Context context) {
    }

    /** Answers on the main thread, after the caller returns: no update info, no downloaded package. */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    /** There is no update service to download from: the download fails at once. */
    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        callback.onFail(new UnsupportedOperationException("no update service"), "no update service");
    }

    /** No package is ever downloaded, so there is nothing to install. */
    public static void cpUpdateInstall(Context context, String installPath) {
    }
}
