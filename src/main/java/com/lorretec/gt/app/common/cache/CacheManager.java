package com.lorretec.gt.app.common.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's persistent caches: public data (lists fetched from the server, first-launch flag,
 * one-time tips), global state (the current user, the role) and the user's own data.
 */
public class CacheManager {

    private static UserCache sPublicDataCache;
    private static UserCache sGlobalCache;
    private static UserCache sUserCache;

    /**
     * Called by MApplication.onCreate; each cache reads what an earlier run stored.
     */
    public static void init(Context context) {
        File root = context.getFilesDir();
        sPublicDataCache = new UserCache(new File(root, "cache_public"));
        sGlobalCache = new UserCache(new File(root, "cache_global"));
        sUserCache = new UserCache(new File(root, "cache_user"));
    }

    public static UserCache getPublicDataCache() {
        return sPublicDataCache;
    }

    public static UserCache getGlobalCache() {
        return sGlobalCache;
    }

    public static UserCache getUserCache() {
        return sUserCache;
    }
}
