/*
 * Relative layout forced to the same fixed height: 230 dp, plus the status bar height from KitKat
 * on, with the width spec passed through unchanged.
 */
package com.lorretec.gt.app.ui.traner.main.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class MyStatusView extends RelativeLayout {
    private final int mActionBarHeight = 230;

    public MyStatusView(Context context) {
        super(context);
        init(context);
    }

    public MyStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public MyStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Empty, although each of the four constructors calls it.
     */
    private void init(Context context) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The EXACTLY spec ignores the parent's height limit. For example, with dip2px giving 460
        // px and a 50 px status bar, the layout measures 510 px tall on API 19 and up and 460 px
        // tall on older releases.
        super.onMeasure(widthMeasureSpec, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? MeasureSpec.makeMeasureSpec((int) (ScreenUtil.dip2px(getContext(), mActionBarHeight) + GlobalVars.getStatusBarHeight(getContext())), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec((int) (ScreenUtil.dip2px(getContext(), mActionBarHeight)), MeasureSpec.EXACTLY));
    }
}
