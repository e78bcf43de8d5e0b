/*
 * Draws a thin two-segment connector: a short horizontal stub along the top or bottom edge, then a
 * diagonal across the rest of the view to the far corner on the opposite edge. Two integers, read
 * from XML attributes or set through setters, pick the shape: lineHorizonStart picks the side the
 * stub starts from (0 left, 1 right), and lineVerticalStart picks the edge it lies on (2 bottom, 3
 * top). onDraw recomputes all geometry from the current size on each pass, so the line stretches
 * to whatever size the view is given.
 */
package com.lorretec.gt.app.ui.main.homefra;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.common.ScreenUtil;

/**
 * 连接折线
 */

public class MyBrokenLine extends View {

    /**
     * Created in init with the colour c_home_line, anti-aliasing and a 1.5 px stroke, and used for
     * both segments.
     */
    private Paint mPaint;
    /**
     * 折线以菱形为中心开始拐角的角度
     */
    private int angle = 45;

    /**
     * 0 draws from the left edge and 1 from the right edge; any other value makes onDraw draw
     * nothing.
     */
    private int lineHorizonStart;

    /**
     * Y of the top edge (always 0) and of the bottom edge (the view height), both recomputed on
     * each draw.
     */
    private int startHeight;
    private int startHeightBottom;
    /**
     * Length in pixels of the horizontal stub, converted from 10 dp on each draw.
     */
    private int horizonWidth;

    /**
     * 2 puts the stub on the bottom edge and 3 on the top edge; other values draw nothing.
     */
    private int lineVerticalStart;


    private int mWidth, mHeight;

    /**
     * 没用的构造方法
     */
    public MyBrokenLine(Context context) {
        // Does not run init, so no attributes are read and no paint is created.
        super(context);
    }

    /**
     * @param attrs 反射调用的构造方法
     */
    public MyBrokenLine(Context context, AttributeSet attrs) {
        // Used when the view is inflated from XML; it delegates with a default style of 0, so init
        // runs.
        this(context, attrs, 0);
    }

    public MyBrokenLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    /**
     * 解析属性和创建画笔
     */
    private void init(AttributeSet attrs, Context context) {
        //获取属性对象
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyBrokenLine);
        //开始位置朝向
        lineHorizonStart = typedArray.getInteger(0, 0);
        // Attributes are read by index into the MyBrokenLine styleable, defaulting to 0 (left) and
        // 2 (bottom) when the XML omits them.
        lineVerticalStart = typedArray.getInteger(1, 2);
        //回收
        typedArray.recycle();
        //创建画笔
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.c_home_line));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1.5f);

    }

    /**
     * Example for a 100 x 40 px view whose stub converts to 20 px, with lineHorizonStart 0 and
     * lineVerticalStart 2: the stub runs from (0,40) to (20,40), then the diagonal runs from
     * (20,40) to (100,0).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取宽度和高度,设置折的底和高
        mWidth = getWidth();
        mHeight = getHeight();
        //平行线的起始位置
        startHeight = 0;
        startHeightBottom = mHeight;
        //水平段的长度
        horizonWidth = (int) ScreenUtil.dip2px(getContext(), 10);
        //方向，如果为0，就是从左到右
        if (lineHorizonStart == 0) {
            //第二个维度的方向
            //如果为2，那么就是下,那么就是折线底部在下面一条线上
            if (lineVerticalStart == 2) {
                //两条线
                canvas.drawLine(0, startHeightBottom, horizonWidth, startHeightBottom, mPaint);
                canvas.drawLine(horizonWidth, startHeightBottom, mWidth, 0, mPaint);
            } else if (lineVerticalStart == 3) {//第二个维度的方向，如果为3，那么就是上
                //两条线
                canvas.drawLine(0, startHeight, horizonWidth, startHeight, mPaint);
                // The same 100 x 40 view with the stub on top draws (0,0) to (20,0), then (20,0)
                // to (100,40).
                canvas.drawLine(horizonWidth, startHeight, mWidth, mHeight, mPaint);
            }
            //如果是1，那么就是从右到左
        } else if (lineHorizonStart == 1) {
            //第二个维度的方向
            //如果为2，那么就是下,那么就是折线底部在下面一条线上
            if (lineVerticalStart == 2) {
                //两条线
                canvas.drawLine(mWidth, startHeightBottom, mWidth - horizonWidth, startHeightBottom, mPaint);
                // Mirrored case: for the same 100 x 40 view with a 20 px stub, the stub runs from
                // (100,40) to (80,40) and the diagonal from (80,40) to (0,0).
                canvas.drawLine(mWidth - horizonWidth, startHeightBottom, 0, 0, mPaint);
            } else if (lineVerticalStart == 3) {//第二个维度的方向，如果为3，那么就是上
                //两条线
                canvas.drawLine(mWidth, startHeight, mWidth - horizonWidth, startHeight, mPaint);
                canvas.drawLine(mWidth - horizonWidth, startHeight, 0, mHeight, mPaint);
            }
        }
    }

    /**
     * Only stores the value; the change appears on the next draw, which this setter does not
     * request.
     */
    public void setLineHorizonStart(int lineHorizonStart) {
        this.lineHorizonStart = lineHorizonStart;
    }

    public void setLineVerticalStart(int lineVerticalStart) {
        this.lineVerticalStart = lineVerticalStart;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reassigning the fields from their own getters leaves them unchanged; invalidate then
        // requests a redraw so the lines follow the new size.
        lineHorizonStart = getLineHorizonStart();
        lineVerticalStart = getLineVerticalStart();
        invalidate();
    }

    //从左到右还是从右到左,0是从左到右，1是从右到左
    public int getLineHorizonStart() {
        return lineHorizonStart;
    }

    //折线向上还是向下,2是向下，3是向上
    public int getLineVerticalStart() {
        return lineVerticalStart;
    }

}
