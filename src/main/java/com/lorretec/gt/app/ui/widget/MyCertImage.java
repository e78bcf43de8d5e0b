/*
 * Sizes the photo slot from the width the parent offers and ignores the height spec. A 300 px
 * width gives 200 px of height, and integer division truncates, so 100 px gives 66.
 */
package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 证件照片位：宽度随父布局，高度为宽度的 2/3
 */
public class MyCertImage extends ImageView {

    public MyCertImage(Context context) {
        super(context);
    }

    public MyCertImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCertImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken whatever the spec mode, so an AT_MOST width is used as exact.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 2 / 3, MeasureSpec.EXACTLY));
    }
}
