/*
 * Draws a bottom border line broken by three semicircular domes, spaced evenly across the width
 * given by GlobalVars.getScreenWidth(). init works out emptyWidth, the gap between neighbouring
 * domes. onDraw then draws line, dome, line, dome, line, dome, line from left to right. Each dome
 * is filled in the bottom-bar colour first and then outlined in the border colour, so the outline
 * stays on top.
 */
package com.lorretec.gt.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class ArcTab3 extends View {

    /**
     * Space before the first dome and after the last one; both values pass through
     * ScreenUtil.dip2px before drawing.
     */
    private final int MARGINWIDTH = 80;
    private final int TABWIDTH = 50;


    private float emptyWidth;

    private int mWidth;

    private Paint mPaint;
    private Paint mBlackPaint;

    private Context mContext;

    private final float LINE_WIDTH = 2;
    PaintFlagsDrawFilter mSetfil;

    public ArcTab3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ArcTab3(Context context) {
        super(context);
        init(context);
    }

    public ArcTab3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArcTab3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        this.mContext = context;

        mWidth = GlobalVars.getScreenWidth();
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.c_home_border));
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mBlackPaint = new Paint();
        mBlackPaint.setColor(getResources().getColor(R.color.c_home_bottom_bar));
        mBlackPaint.setStrokeWidth(LINE_WIDTH);
        mBlackPaint.setAntiAlias(true);

        mSetfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG |
                Paint.DITHER_FLAG);

        // The 2.0f keeps the halving in floating point. Example, taking dip2px as ×3 and mWidth as
        // 1080: dip2px(310) = 930, so emptyWidth = 75. The domes then span 240–390, 465–615 and
        // 690–840, and 1080 - 840 = 240 matches the left margin.
        emptyWidth = (mWidth - ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH * 3 + MARGINWIDTH)) / 2.0f;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mSetfil);
        // 25 - 50 * sin(22.5°) ≈ 5.87 before dip2px. Each connecting line reaches des past the end
        // of every dome it touches.
        float des = ScreenUtil.dip2px(mContext, (float) (TABWIDTH / 2 - TABWIDTH
                * Math.sin(Math.toRadians(45) / 2)));
        canvas.drawLine(0, getHeight(), (ScreenUtil.dip2px(mContext, MARGINWIDTH) + des), getHeight(),
                mPaint);

        RectF rectF = new RectF(ScreenUtil.dip2px(mContext, MARGINWIDTH), LINE_WIDTH,
                ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH), ScreenUtil.dip2px(mContext,
                TABWIDTH) + LINE_WIDTH);
        // mBlackPaint has the default fill style, so this fills the half-oval under the arc. The
        // outline drawn next must follow it; start 180 with sweep 180 is the upper half of the
        // oval.
        canvas.drawArc(rectF, 180, 180, false, mBlackPaint);
        canvas.drawArc(rectF, 180, 180, false, mPaint);

        canvas.drawLine(ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH) - des, getHeight(),
                ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH) + emptyWidth + des,
                getHeight(), mPaint);
        RectF rectF2 = new RectF(ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH) + emptyWidth,
                LINE_WIDTH, ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH * 2) + emptyWidth,
                ScreenUtil.dip2px(mContext, TABWIDTH) + LINE_WIDTH);
        canvas.drawArc(rectF2, 180, 180, false, mBlackPaint);
        canvas.drawArc(rectF2, 180, 180, false, mPaint);

        // The middle line spans the second gap, ending des past the third dome's left edge at
        // dip2px(180) + 2 * emptyWidth.
        canvas.drawLine(ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH * 2) + emptyWidth
                - des, getHeight(), ScreenUtil.dip2px(mContext,
                MARGINWIDTH + TABWIDTH * 2) + emptyWidth + emptyWidth + des,
                getHeight(), mPaint);

        RectF rectF3 = new RectF(ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH * 2) +
                emptyWidth + emptyWidth, LINE_WIDTH, ScreenUtil.dip2px(mContext, MARGINWIDTH +
                TABWIDTH * 3) + emptyWidth + emptyWidth,
                ScreenUtil.dip2px(mContext, TABWIDTH) + LINE_WIDTH);
        canvas.drawArc(rectF3, 180, 180, false, mBlackPaint);
        canvas.drawArc(rectF3, 180, 180, false, mPaint);

        // The final segment runs to mWidth, the screen width read in init, not to getWidth().
        canvas.drawLine(ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH * 3)  +
                emptyWidth + emptyWidth - des, getHeight(), mWidth, getHeight(), mPaint);
    }
}
