/*
 * Draws a gray vertical dashed line in a view whose size onMeasure fixes at 1dp wide and 47dp
 * tall, whatever the parent asks. Each constructor calls init, so mPaint is set before onDraw
 * runs.
 */
package com.lorretec.gt.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.gt.app.ui.common.ScreenUtil;

public class GTDashLine extends View {
    /**
     * Dash length in dp; every drawn coordinate is converted with dip2px.
     */
    private final int LINE_WIDTH = 5;
    /**
     * Gap between dashes in dp.
     */
    private final int LINE_GAP = 2;
    /**
     * View height in dp; it also sets the dash count through integer division.
     */
    private final int HEIGHT = 47;
    private Paint mPaint;

    @TargetApi(21)
    public GTDashLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public GTDashLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GTDashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GTDashLine(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.GRAY);
        mPaint.setAntiAlias(true);
        // Stroke width in pixels, not converted from dp like the dash lengths.
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 竖直方向绘制虚线：每段线长LINE_WIDTH，间隔LINE_GAP
        for (int i = 0; i < HEIGHT/(LINE_WIDTH+LINE_GAP); i++) {
            float x0 = 0;
            // Dash i starts at i × (gap + length) converted to pixels; with 47 / (5 + 2) = 6
            // dashes, the last spans 35dp to 40dp, leaving the bottom 7dp blank.
            float y0 = i*ScreenUtil.dip2px(getContext(),LINE_GAP)+ i *ScreenUtil.dip2px(getContext(),LINE_WIDTH);
            float x1 = 0;
            float y1 = i*ScreenUtil.dip2px(getContext(),LINE_GAP) + i *ScreenUtil.dip2px(getContext(),LINE_WIDTH) + ScreenUtil.dip2px(getContext(),LINE_WIDTH);
            canvas.drawLine(x0, y0, x1, y1, mPaint);
        }
    }

    /**
     * Both specs are replaced with EXACTLY values, so layout_width and layout_height from XML have
     * no effect on this view's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽固定为1dp，高固定为HEIGHT dp
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) ScreenUtil.dip2px(getContext(), 1),MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) ScreenUtil.dip2px(getContext(), HEIGHT),MeasureSpec.EXACTLY));
    }
}
