/*
 * ImageView that paints a white shape over its content and draws the u_blog_offline bitmap near
 * its top. init, called by all four constructors, sets up the white anti-aliased paint and decodes
 * the bitmap once, scaled to 20 by 20 dp. onDraw draws the image first, then the white shape, then
 * the bitmap centred horizontally 1 dp below the top edge.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class MyColomuOffImageView extends ImageView {

    private Paint mPaint;
    private Bitmap bitmap;
    private Bitmap newBitmap;
    private Context mContext;
    private final float WIDTH = 20;
    private final float HEIGHT = 20;

    public MyColomuOffImageView(Context context) {
        super(context);
        init(context);
    }

    public MyColomuOffImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyColomuOffImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public MyColomuOffImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.u_blog_offline);
        // Scaling with filter set to false skips bilinear filtering; the unscaled decoded bitmap
        // is still kept in the bitmap field.
        newBitmap = Bitmap.createScaledBitmap(bitmap, (int) ScreenUtil.dip2px(mContext,WIDTH), (int) ScreenUtil.dip2px
                        (mContext, HEIGHT), false);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 100 px wide view the circle has centre (50, 50) and radius 50, and the rectangle
        // fills y from 50 down to the full height, so together they form a white block with a
        // rounded top.
        canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()/2, mPaint);
        RectF rectF = new RectF(0,getWidth()/2,getWidth(),getHeight());
        canvas.drawRect(rectF, mPaint);
        canvas.drawBitmap(newBitmap,getWidth()/2-(int)ScreenUtil.dip2px(mContext,10),(int)ScreenUtil.dip2px
                (mContext,1),mPaint);
    }


}
