/*
 * Draws a mirrored ornament: a small dot on each side, joined to a short slanted leg that ends at
 * an elbow, then a horizontal run. The left dot sits above the vertical center, and its run heads
 * toward the middle; the right side mirrors it below the center. Every draw recomputes all
 * positions from getWidth and getHeight, with fixed offsets converted through ScreenUtil.dip2px.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorretec.gt.app.ui.common.ScreenUtil;

/**
 * Description:我的账户背景view,在两侧绘制圆点和折线
 */
public class MyAccountBgView extends View {
    private Paint dashPaint;
    private Paint bluePaint;

    private Context mContext;

    //最左边距
    private final int MARGIN = 15;
    //button的宽高
    private final int BUTTONWIDTH = 60;
    private final int BUTTONHEIGHT = 25;
    //view的高度
    private final int VIEWHEIGTHT = 200;
    //图片高度
    private final int IMAGEHEIGTHT = 150;
    //两点连线处点的圆,半径
    private final int DOTCIRCLE = 2;
    //两圆点距离中线的距离
    private final int DOTPOSHEIGHT = 3;
    //虚线颜色
    private int dashColor = 0x77ffffff;
    //圆点和折线的颜色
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
     * Every constructor calls this, so both paints exist before the first onDraw and onDraw itself
     * allocates nothing.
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
        // FILL makes the dots solid; drawLine still uses the stroke width of 2 for the legs and
        // runs.
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制左边圆点
        canvas.drawCircle(ScreenUtil.dip2px(mContext, 55), getHeight() / 2 - ScreenUtil.dip2px(mContext, DOTPOSHEIGHT) - ScreenUtil.dip2px(mContext, 12), ScreenUtil.dip2px(mContext, DOTCIRCLE), bluePaint);

        //绘制右边圆圈
        canvas.drawCircle(getWidth() - ScreenUtil.dip2px(mContext, 55), getHeight() / 2 + ScreenUtil.dip2px(mContext, DOTPOSHEIGHT) + ScreenUtil.dip2px(mContext, 12), ScreenUtil.dip2px(mContext, DOTCIRCLE), bluePaint);

        float centerX_left = ScreenUtil.dip2px(mContext, 65);
        // getHeight() / 2 is integer division, so an odd height such as 301 gives 150 before the
        // offset is subtracted.
        float centerY_left = getHeight() / 2 - ScreenUtil.dip2px(mContext, 20);

        // leftY is the vertical rise from the dot to the elbow: converted 20 minus converted 3 and
        // 12, about 5 dp. Dividing it by tan(5.5°), about 0.0963, makes the horizontal run about
        // 10.4 times as long; a rise of 10 px gives a run of about 104 px starting at the elbow.
        float leftY = getHeight() / 2 - ScreenUtil.dip2px(mContext, DOTPOSHEIGHT) - ScreenUtil.dip2px(mContext, 12) - centerY_left;
        float leftX = (float) (centerX_left + (leftY) / Math.tan(Math.toRadians(5.5)));
        Log.e("sin", Math.sin(Math.toRadians((double) 45)) + "");


        canvas.drawLine(ScreenUtil.dip2px(mContext, 55), getHeight() / 2 - ScreenUtil.dip2px(mContext, DOTPOSHEIGHT) - ScreenUtil.dip2px(mContext, 12), centerX_left, centerY_left, bluePaint);
        canvas.drawLine(centerX_left, centerY_left, leftX, centerY_left, bluePaint);

        // The right elbow is also pulled in by DOTCIRCLE, so the two sides differ by that radius
        // and are not exact mirror images.
        float centerX_right = getWidth() - ScreenUtil.dip2px(mContext, 65) - ScreenUtil.dip2px(mContext, DOTCIRCLE);
        float centerY_right = getHeight() / 2 + ScreenUtil.dip2px(mContext, 20);

        float rightY = centerY_right - (getHeight() / 2 + ScreenUtil.dip2px(mContext, DOTPOSHEIGHT) + ScreenUtil.dip2px(mContext, 12));
        // Subtracting the run sends the right horizontal segment leftward, toward the center,
        // mirroring leftX.
        float rigthX = (float) (centerX_right - (rightY) / Math.tan(Math.toRadians(5.5)));

        canvas.drawLine(getWidth() - ScreenUtil.dip2px(mContext, 55), getHeight() / 2 + ScreenUtil.dip2px(mContext, DOTPOSHEIGHT) + ScreenUtil.dip2px(mContext, 12), centerX_right, centerY_right, bluePaint);
        canvas.drawLine(centerX_right, centerY_right, rigthX, centerY_right, bluePaint);


    }
}
