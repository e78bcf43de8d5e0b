package com.lorretec.gt.app.ui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The status bar's look.
 */
public class StatusBarUtil {

    /**
     * Asks for dark status bar icons on a light bar; returns 3 when the system (Android 6+) took
     * it, 0 when it can't.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        return 0;
    }
}
