/*
 * Draws one horizontal stroke along the bottom edge of the view, from x = 0 to the width returned
 * by GlobalVars.getScreenWidth() rather than to the view's own width. init builds the paints once
 * per instance, and onDraw reuses them on every frame.
 */
package com.lorretec.gt.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;

public class ArcTab extends View {

    private int mWidth;

    private Paint mPaint;
    private Paint mBlackPaint;

    private Context mContext;

    private final float LINE_WIDTH = 2;
    PaintFlagsDrawFilter mSetfil;

    public ArcTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ArcTab(Context context) {
        super(context);
        init(context);
    }

    public ArcTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArcTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Returns before touching resources or creating any paint when the view is shown in a layout
     * editor.
     */
    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        this.mContext = context;

        // Read once here, so the line length does not follow any later change in what
        // getScreenWidth returns until a new view is made.
        mWidth = GlobalVars.getScreenWidth();
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.c_home_border));
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mBlackPaint = new Paint();
        mBlackPaint.setColor(getResources().getColor(R.color.white));
        mBlackPaint.setStrokeWidth(LINE_WIDTH);
        mBlackPaint.setAntiAlias(true);

        // Once onDraw sets it on the canvas, bitmap filtering and dithering are turned on for
        // everything drawn after.
        mSetfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG |
                Paint.DITHER_FLAG);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            canvas.setDrawFilter(mSetfil);
            float des = (float) (mWidth / 5 * 1 / 6 * 4 / 2 - mWidth / 5 * 1 / 6 * 4 / 2
                    * Math.cos(Math.toRadians(45)));
        // The 2-pixel stroke is centred on y = getHeight(), the bottom edge, so half of its width
        // lies below the view's bounds.
        canvas.drawLine(0, getHeight(), (float) (mWidth), getHeight(),mPaint);

    }
}
