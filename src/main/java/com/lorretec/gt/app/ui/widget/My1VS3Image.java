package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorretec.gt.app.application.GlobalVars;

/**
 * ImageView measured as the full screen width and half of it in height, the height of one row of
 * two My2VS3Image squares.
 */
public class My1VS3Image extends ImageView {

    public My1VS3Image(Context context) {
        super(context);
    }

    public My1VS3Image(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public My1VS3Image(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(GlobalVars.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(GlobalVars.getScreenWidth() / 2, MeasureSpec.EXACTLY));
    }
}
