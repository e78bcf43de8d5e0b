/*
 * Adds a dismiss callback to PopWindowUtil's window and a drop-down alias for showBelow.
 */
package com.lorretec.gt.app.ui.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉式弹出窗口：关闭时回调 onPopDismiss
 */
public abstract class PopWindowReRoundUtil extends PopWindowUtil {

    /**
     * 窗口关闭后调用，isPopShow 为窗口此时是否仍在显示
     */
    public abstract void onPopDismiss(boolean isPopShow);

    @Override
    public void getPopupWindowInstance(int layout, Context context, int width, int height) {
        super.getPopupWindowInstance(layout, context, width, height);
        // The listener is attached after super builds the window, so each new window gets it, and
        // it always reports false.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopDismiss(false);
            }
        });
    }

    public void showAsDropDown(View anchor) {
        showBelow(anchor);
    }
}
