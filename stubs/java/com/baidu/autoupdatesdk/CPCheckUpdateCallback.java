package com.baidu.autoupdatesdk;

/**
 * Part of the plain stand-in for the Baidu auto-update service: the answer to a check. Both
 * arguments null means no new version.
 */
public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
