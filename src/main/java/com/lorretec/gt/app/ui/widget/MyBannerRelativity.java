/*
 * A RelativeLayout that sets its own size and ignores the size its parent offers. It is always as
 * wide as GlobalVars.getScreenWidth() and half that width high, so it forms a fixed 2:1 box. Its
 * children are then laid out in that box by the normal RelativeLayout rules. The constructors only
 * pass their arguments on to RelativeLayout.
 */
package com.lorretec.gt.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorretec.gt.app.application.GlobalVars;

public class MyBannerRelativity extends RelativeLayout
{

    public MyBannerRelativity( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        if ( isInEditMode() )
        {
            return;
        }
    }

    public MyBannerRelativity( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        if ( isInEditMode() )
        {
            return;
        }
    }

    public MyBannerRelativity( Context context )
    {
        super( context );
        if ( isInEditMode() )
        {
            return;
        }
    }

    @TargetApi ( Build.VERSION_CODES.LOLLIPOP )
    public MyBannerRelativity( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        if ( isInEditMode() )
        {
            return;
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {

        // Both specs are EXACTLY, so wrap_content or match_parent in the layout file has no
        // effect. For example, a width of 1080 gives 1080 x 540, and a width of 1081 gives 1081 x
        // 540 because the integer division drops the remainder.
        super.onMeasure( MeasureSpec.makeMeasureSpec( GlobalVars.getScreenWidth(), MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec( GlobalVars.getScreenWidth() / 2, MeasureSpec.EXACTLY ) );
    }
}
