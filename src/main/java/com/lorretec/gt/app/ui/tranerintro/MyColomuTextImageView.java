/*
 * Draws a custom shape over the normal ImageView content: a circle whose diameter equals the
 * view's width at the top, a rectangle from the circle's centre down to the bottom, and a small
 * icon near the top. Whichever constructor runs calls init, which prepares the paint and a scaled
 * copy of the icon once per instance, and onDraw reuses both on every pass.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class MyColomuTextImageView extends ImageView {
    private Bitmap bitmap,newBitmap;
    private Paint mPaint;
    private Context mContext;
    /**
     * Icon size before it goes through ScreenUtil.dip2px; onDraw subtracts WIDTH/2 the same way so
     * the icon sits across the horizontal centre.
     */
    private final float WIDTH=20;
    private final float HEIGHT=20;

    public MyColomuTextImageView(Context context) {
        super(context);
        init(context);
    }

    public MyColomuTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyColomuTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyColomuTextImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        mContext=context;
        mPaint=new Paint();
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.u_blog_translation);
        // Scaled once here rather than in onDraw, so each draw only copies newBitmap; the false
        // argument turns off filtering while scaling.
        newBitmap=Bitmap.createScaledBitmap(bitmap,(int)ScreenUtil.dip2px(mContext,WIDTH),(int)ScreenUtil.dip2px(mContext,HEIGHT),false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // white circle on top, rectangle filling the lower half, icon centred near the top
        canvas.drawCircle(getWidth()/2,getWidth()/2,getWidth()/2,mPaint);
        // With a 100x160 view, the circle has centre (50,50) and radius 50, and this rect spans y
        // 50 to 160, so the two overlap into a tab with a rounded top.
        RectF rectF=new RectF(0,getWidth()/2,getWidth(),getHeight());
        canvas.drawRect(rectF,mPaint);
        canvas.drawBitmap(newBitmap,getWidth()/2-(int)ScreenUtil.dip2px(mContext,WIDTH/2),(int)ScreenUtil.dip2px(mContext,1),mPaint);
    }
}
