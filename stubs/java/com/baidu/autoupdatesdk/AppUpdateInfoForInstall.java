package com.baidu.autoupdatesdk;

/**
 * Part of the plain stand-in for the Baidu auto-update service: a new version already downloaded
 * and ready to install. The stand-in never has one.
 */
public class AppUpdateInfoForInstall {

    private final String mInstallPath;
    private final String mAppSName;
    private final String mAppVersionName;
    private final String mAppChangeLog;

    AppUpdateInfoForInstall(String installPath, String appSName, String appVersionName, String appChangeLog) {
        mInstallPath = installPath;
        mAppSName = appSName;
        mAppVersionName = appVersionName;
        mAppChangeLog = appChangeLog;
    }

    public String getInstallPath() {
        return mInstallPath;
    }

    public String getAppSName() {
        return mAppSName;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public String getAppChangeLog() {
        return mAppChangeLog;
    }
}
