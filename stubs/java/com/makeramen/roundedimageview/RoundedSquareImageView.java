package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for RoundedSquareImageView, which the served roundedimageview 2.2.1 lacks: a
 * RoundedImageView whose height is kept equal to its width.
 */
public class RoundedSquareImageView extends RoundedImageView {

    public RoundedSquareImageView(Context context) {
        super(context);
    }

    public RoundedSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
