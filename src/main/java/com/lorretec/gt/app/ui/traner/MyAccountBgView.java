/*
 * Draws a decorative background of two blue connector paths, one above the vertical center on the
 * left and a mirrored one below it on the right. Each path starts at a small filled dot, runs
 * diagonally to a bend point and then runs horizontally toward the middle of the view. All
 * positions are recomputed in onDraw from the current width and height, with dp amounts passed
 * through ScreenUtil.dip2px, so the drawing follows whatever size layout gives the view.
 */
package com.lorretec.gt.app.ui.traner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.gt.app.ui.common.ScreenUtil;

public class MyAccountBgView extends View {

    private Context mContext;
    private Paint bluePaint;

    private Paint dashPaint;

    private final int MARGIN = 15;
    private final int BUTTONWIDTH = 60;
    private final int BUTTONHEIGHT = 25;

    private final int VIEWHEIGTHT = 200;

    private final int IMAGEHEIGTHT = 150;

    private final int DOTCIRCLE = 2;

    private final int DOTPOSHEIGHT = 3;


    private int dashColor = 0x77ffffff;
    private int blueColor = 0xff4e9d9f;

    public MyAccountBgView(Context context) {
        super(context);
        init(context);
    }

    public MyAccountBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyAccountBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public MyAccountBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The paints are built once here so that onDraw, which can run on every frame, does not
     * allocate; bluePaint is a filled, anti-aliased style used for both the dots and the lines.
     */
    private void init(Context context) {
        mContext = context;

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1);

        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(blueColor);
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setStrokeWidth(2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Vertical center in pixels; getHeight() is 0 before layout, which collapses this center
        // to 0.
        int y = getHeight() / 2;

        int circleXOffset = 12;

        // dots at the start of the left and right connector lines
        canvas.drawCircle(ScreenUtil.dip2px(mContext,70-MARGIN),y - ScreenUtil.dip2px(mContext,DOTPOSHEIGHT) - ScreenUtil.dip2px(mContext,circleXOffset),ScreenUtil.dip2px(mContext,DOTCIRCLE),bluePaint);
        canvas.drawCircle(getWidth() - ScreenUtil.dip2px(mContext,70-MARGIN),y + ScreenUtil.dip2px(mContext,DOTPOSHEIGHT) + ScreenUtil.dip2px(mContext,circleXOffset),ScreenUtil.dip2px(mContext,DOTCIRCLE),bluePaint);


        // Horizontal end of the left path: half the width passed through dip2px, minus 75, minus
        // the scaled image height divided by sin 45° (about 0.707, so roughly 1.414 times it),
        // minus 5. If dip2px returned its input and the width were 720, this gives 360 - 75 -
        // 212.1 - 5, about 67.9.
        float leftX = (float) (ScreenUtil.dip2px(mContext,getWidth() / 2) - 75 - ScreenUtil.dip2px(mContext,IMAGEHEIGTHT) / Math.sin(Math.toRadians(45)) - 5);

        float path0X = ScreenUtil.dip2px(mContext,65);
        float path0Y = y - ScreenUtil.dip2px(mContext,20);

        canvas.drawLine(ScreenUtil.dip2px(mContext,70-MARGIN),y - ScreenUtil.dip2px(mContext,DOTPOSHEIGHT) - ScreenUtil.dip2px(mContext,circleXOffset),path0X,path0Y,bluePaint);

        canvas.drawLine(path0X,path0Y,leftX,path0Y,bluePaint);

        // Mirrors leftX about the width, so both horizontal segments stop the same distance from
        // their own side.
        float rightX = (float) (getWidth() - (ScreenUtil.dip2px(mContext,getWidth() / 2) - 75 - ScreenUtil.dip2px(mContext,IMAGEHEIGTHT) / Math.sin(Math.toRadians(45)) - 5));

        float path1X  = getWidth() - ScreenUtil.dip2px(mContext,65) - ScreenUtil.dip2px(mContext,DOTCIRCLE);
        float path1Y = y + ScreenUtil.dip2px(mContext,20);
        canvas.drawLine(getWidth() - ScreenUtil.dip2px(mContext,70-MARGIN),y + ScreenUtil.dip2px(mContext,DOTPOSHEIGHT) + ScreenUtil.dip2px(mContext,circleXOffset),path1X,path1Y,bluePaint);
        canvas.drawLine(path1X,path1Y,rightX,path1Y,bluePaint);

    }
}
