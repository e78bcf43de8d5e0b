/*
 * Static helper holder exposing a no-argument startLogin call.
 */
package com.lorretec.gt.app.ui.common;

public class IntentUtil {

    public static void startLogin() {
    }
}
