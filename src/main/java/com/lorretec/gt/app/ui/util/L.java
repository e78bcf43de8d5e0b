/*
 * Forwards info-level log calls to LogUtil.i.
 */
package com.lorretec.gt.app.ui.util;

import com.lorretec.gt.app.common.utils.LogUtil;

/**
 * Short log calls.
 */
public class L {

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }
}
