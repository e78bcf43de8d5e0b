/*
 * Draws a bottom border line broken by two semicircular domes, the first MARGINWIDTH from the left
 * edge and the second mirrored near the right. init derives emptyWidth, the gap between the domes,
 * from the width given by GlobalVars.getScreenWidth(). onDraw then draws line, dome, line, dome,
 * line from left to right. Each dome is filled in the bottom-bar colour, then outlined in the
 * border colour.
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

public class ArcTab2 extends View {

    private final int MARGINWIDTH = 100;
    private final int TABWIDTH = 50;


    private float emptyWidth;

    private int mWidth;

    private Paint mPaint;
    private Paint mBlackPaint;

    private Context mContext;

    private final float LINE_WIDTH = 2;
    PaintFlagsDrawFilter mSetfil;

    public ArcTab2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ArcTab2(Context context) {
        super(context);
        init(context);
    }

    public ArcTab2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArcTab2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

        // Width left after two margins and two domes, (100 + 50) * 2 = 300 before dip2px. The
        // second dome then ends at dip2px(200) + emptyWidth. That equals mWidth - dip2px(100) when
        // dip2px scales linearly, mirroring the first dome's left margin.
        emptyWidth = mWidth - ScreenUtil.dip2px(mContext, (MARGINWIDTH + TABWIDTH) * 2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mSetfil);
        // TABWIDTH / 2 is the int 25, and 50 * sin(22.5°) ≈ 19.13, so des is dip2px of about 5.87.
        // Each line runs des past the end of the dome it meets.
        float des = ScreenUtil.dip2px(mContext, (float) (TABWIDTH / 2 - TABWIDTH
                * Math.sin(Math.toRadians(45) / 2)));
        canvas.drawLine(0, getHeight(), (ScreenUtil.dip2px(mContext, MARGINWIDTH) + des), getHeight(),
                mPaint);
        RectF rectF = new RectF(ScreenUtil.dip2px(mContext, MARGINWIDTH), LINE_WIDTH,
                ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH), ScreenUtil.dip2px(mContext,
                TABWIDTH) + LINE_WIDTH);
        // mBlackPaint keeps the default fill style, so with useCenter false this fills the area
        // between the upper half-arc and its chord. The stroke must come after it or the fill
        // would hide the outline. Start 180 with sweep 180 runs clockwise from the left point over
        // the top.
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

        canvas.drawLine(ScreenUtil.dip2px(mContext, MARGINWIDTH + TABWIDTH * 2) + emptyWidth
                - des, getHeight(), mWidth, getHeight(), mPaint);
    }
}
