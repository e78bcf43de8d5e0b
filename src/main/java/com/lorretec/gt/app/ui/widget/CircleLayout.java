/*
 * Clips everything its children draw to the oval inscribed in the view's current bounds, which is
 * a circle when width equals height. The path is rebuilt on every draw, so a change of size needs
 * no extra handling.
 */
package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆形框：子视图按本视图的内切椭圆裁剪显示
 */
public class CircleLayout extends FrameLayout {

    private final Path mClip = new Path();

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mClip.reset();
        mClip.addOval(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
        // Save and restore limit the clip to the children's drawing only.
        canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
