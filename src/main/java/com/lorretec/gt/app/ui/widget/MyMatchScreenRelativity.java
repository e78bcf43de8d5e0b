/*
 * A RelativeLayout that replaces the specs from its parent with exact ones. Its width comes from
 * GlobalVars.getScreenWidth(). Its height is GlobalVars.getScreenHeight() minus 50 dp, converted
 * to pixels by ScreenUtil.dip2px. The constructors only forward to RelativeLayout.
 */
package com.lorretec.gt.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class MyMatchScreenRelativity extends RelativeLayout
{

    public MyMatchScreenRelativity( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    public MyMatchScreenRelativity( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public MyMatchScreenRelativity( Context context )
    {
        super( context );
    }

    @TargetApi ( Build.VERSION_CODES.LOLLIPOP )
    public MyMatchScreenRelativity( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {

        // The 50 dp are converted with this view's context, so the number of pixels taken off
        // depends on the device density. For example, if dip2px gives 150 and the screen height is
        // 1920, the layout is exactly 1770 pixels high.
        super.onMeasure( MeasureSpec.makeMeasureSpec( GlobalVars.getScreenWidth(), MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec(
                        (int) ( GlobalVars.getScreenHeight() - ScreenUtil.dip2px( getContext(), 50.0F ) ),
                        MeasureSpec.EXACTLY ) );
    }
}
