package com.lorretec.gt.app.application;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorretec.gt.app.common.cache.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: readies the global context, the persistent caches and the image loader.
 */
public class MApplication extends Application {

    private static MApplication sInstance;

    public static MApplication getInstance() {
        return sInstance;
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) sInstance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // First: UserProfileManager and MessageNotificationManager read the context when loaded.
        GlobalVars.init(this);
        CacheManager.init(this);
        // The default downloader reads http(s), file and assets:// URIs.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
