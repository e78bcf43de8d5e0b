/*
 * Converts dp to pixels and reads the screen width from the context's display metrics.
 */
package com.lorretec.gt.app.ui.common;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

    /**
     * dp 转 px，返回浮点值，调用方按需取整
     */
    public static float dip2px(Context context, float dpValue) {
        // The added 0.5 makes an int cast round to nearest: 3 dp at density 1.5 is 4.5 + 0.5 =
        // 5.0, so 5 px. The float returned is 0.5 above the exact product.
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
