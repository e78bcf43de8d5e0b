/*
 * Builds a popup from a layout, hiding any shown one first. It passes the view to the subclass's
 * initPopLayout, after which show methods place it. getPopupWindowInstance must run before any
 * show method, or mPopupWindow is still null.
 */
package com.lorretec.gt.app.ui.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口工具：getPopupWindowInstance 按布局建窗口并交给 initPopLayout 绑定，再用 show* 显示
 */
public abstract class PopWindowUtil {

    protected PopupWindow mPopupWindow;

    /**
     * 绑定弹出布局里的控件
     */
    public abstract void initPopLayout(int layout, View popView);

    public void getPopupWindowInstance(int layout, Context context, int width, int height) {
        hidePop();
        View popView = LayoutInflater.from(context).inflate(layout, null);
        // The final true makes the window focusable, so it takes key events such as back.
        mPopupWindow = new PopupWindow(popView, width, height, true);
        // A background is needed for outside touches to dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // This runs last, so a subclass can already use mPopupWindow while binding.
        initPopLayout(layout, popView);
    }

    /**
     * 在 parent 所在窗口底部显示
     */
    public void showBottomPop(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 在 anchor 下方显示
     */
    public void showBelow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void hidePop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
