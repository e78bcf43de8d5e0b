/*
 * Shows an image forced into a square whose side is half the width given by
 * GlobalVars.getScreenWidth(), whatever size the parent offers.
 */
package com.lorretec.gt.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorretec.gt.app.application.GlobalVars;

public class My2VS3Image extends ImageView{

    public My2VS3Image(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
    }

    public My2VS3Image(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    public My2VS3Image(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public My2VS3Image(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both incoming specs are discarded and replaced with EXACTLY specs, so the layout sizes
        // have no effect. With a width of 1080 the view measures 540 × 540, and an odd width such
        // as 1081 also gives 540 after int division.
        super.onMeasure(MeasureSpec.makeMeasureSpec(GlobalVars.getScreenWidth() / 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(GlobalVars.getScreenWidth() / 2, MeasureSpec.EXACTLY));
    }
}
