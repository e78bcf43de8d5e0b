package com.lorretec.gt.app.ui.util;

/**
 * String checks.
 */
public class StrUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for a whole number that fits an int, such as "120" or "-3".
     */
    public static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
