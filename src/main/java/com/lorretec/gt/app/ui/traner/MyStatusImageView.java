/*
 * An ImageView whose height is forced to a fixed size, while its width follows the parent's
 * measure spec.
 */
package com.lorretec.gt.app.ui.traner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class MyStatusImageView extends ImageView{

    //总高度一样
    private final int mActionBarHeight = 230;



    public MyStatusImageView(Context context) {
        super(context);
        init(context);
    }

    public MyStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyStatusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public MyStatusImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Empty, though every constructor still calls it.
     */
    private void init(Context context) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is EXACTLY dip2px(230), plus GlobalVars.getStatusBarHeight on API 19 and
        // above. The incoming height spec is ignored, so any height requested by the parent or XML
        // has no effect here. The sum is cast to int after the addition.
        super.onMeasure(widthMeasureSpec, Build.VERSION.SDK_INT >= 19 ? MeasureSpec.makeMeasureSpec((int) (ScreenUtil.dip2px(getContext(), mActionBarHeight) + GlobalVars.getStatusBarHeight(getContext())), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec((int) (ScreenUtil.dip2px(getContext(), mActionBarHeight)), MeasureSpec.EXACTLY));
    }
}
