package com.lorretec.gt.app.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.user.UserModel;

/**
 * 全局变量: the application context, the server address setting and the screen figures.
 */
public class GlobalVars {

    private static final String KEY_LOGINED_USER = "logined_user_";

    private static Context sContext;
    private static float sDensity = -1.0F;
    private static int sScreenWidth;
    private static int sScreenHeight;

    /**
     * Set first in MApplication.onCreate: several classes read the context in static initialisers.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The server address setting (string resource app_server_url), without a trailing "/".
     */
    public static String getAppServerUrl() {
        String url = sContext.getString(R.string.app_server_url);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static PackageInfo getPackageInfo() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static void saveScreenProps(float density, int width, int height) {
        sDensity = density;
        sScreenWidth = width;
        sScreenHeight = height;
    }

    /**
     * -1.0F until saveScreenProps has run.
     */
    public static float getDensity() {
        return sDensity;
    }

    /**
     * In px; the display's own figure while saveScreenProps has not run.
     */
    public static int getScreenWidth() {
        return sScreenWidth > 0 ? sScreenWidth : sContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return sScreenHeight > 0 ? sScreenHeight : sContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Kept per uid in the persistent global cache.
     */
    public static void saveLoginedUserInfo(UserModel user) {
        CacheManager.getGlobalCache().putCache(KEY_LOGINED_USER + user.getUid(), user);
    }

    /**
     * The user last saved under this uid, or null if none was.
     */
    public static UserModel getLoginedUserInfo(String uid) {
        return (UserModel) CacheManager.getGlobalCache().getCache(KEY_LOGINED_USER + uid);
    }
}
