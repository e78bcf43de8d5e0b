/*
 * Draws a voice-message bar: a rounded background, a circular play knob with a triangle that
 * slides along a track, a seconds countdown in a small pill at the right, an optional red dot and
 * an optional spinning arc. setTotalSecond picks the width that onMeasure forces, and
 * onSizeChanged derives the geometry that onDraw uses. While playing, a worker thread posts a tick
 * every 100 ms, and each tick lets one onDraw step the knob and the countdown. onDraw resets at
 * the end and reports the finish state to the listener on every draw, and a second thread turns
 * the arc in the same way.
 */
package com.lorretec.gt.app.ui.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class MyPlayVoiceProgressView extends View {

    /************* 外部传入的语音类别 **************/
    public VoiceViewType mVoiceViewType;

    /**
     * Each constant fixes six ARGB colours and a corner count of 3 or 4. onDraw tests only for 3,
     * so any other count gives the plain pill with both ends round.
     */
    public enum VoiceViewType {
        TRED3(0xFFFFFFFF, 0xFFFD7672, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFD7672, 0xFFFD7672, 3),
        TRED4(0xFFFFFFFF, 0xFFFD7672, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFD7672, 0xFFFD7672, 4),
        TBLUELIGHT3(0xFFFFFFFF, 0xFF52ABFC, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF52ABFC, 0xFF52ABFC, 3),
        TBLUELIGHT4(0xFFFFFFFF, 0xFF52ABFC, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF52ABFC, 0xFF52ABFC, 4),
        TGRAY3(0xFFFFFFFF, 0xFF949494, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF949494, 0xFF949494, 3),
        TGRAY4(0xFFFFFFFF, 0xFF949494, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF949494, 0xFF949494, 4),
        TBLUE4(0xFFFFFFFF, 0xFF1787FB, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF1787FB, 0xFF1787FB, 4),
        MBLUE4(0xFF1787FB, 0xFFFFFFFF, 0xFF1787FB, 0xFF1787FB, 0xFFFFFFFF, 0x50949494, 4),
        MBLUELIGHT4(0xFF52ABFC, 0xFFFFFFFF, 0xFF52ABFC, 0xFF52ABFC, 0xFFFFFFFF, 0x50949494, 4);

        private int mCircleColor;
        private int mTraigleColor;
        private int mTxtBgColor;
        private int mLineColor;
        private int mTxtColor;
        private int mBgColor;
        private int mCornerNum;

        //播放按钮背景色
        public int getmCircleColor() {
            return mCircleColor;
        }

        //播放按钮颜色
        public int getmTraigleColor() {
            return mTraigleColor;
        }

        //播放时间背景色
        public int getmTxtBgColor() {
            return mTxtBgColor;
        }

        //外部背景圆角个数标志
        public int getmCornerNum() {
            return mCornerNum;
        }

        //进度条颜色
        public int getmLineColor() {
            return mLineColor;
        }

        //播放时间字体色
        public int getmTxtColor() {
            return mTxtColor;
        }

        //外部背景色
        public int getmBgColor() {
            return mBgColor;
        }

        /**
         * Arguments come in the order circle, triangle, line, text background, text, background,
         * corners, which differs from the getter order above. The third and fourth values land in
         * mLineColor and mTxtBgColor.
         */
        VoiceViewType(int mCircleColor, int mTraigleColor, int mLineColor,
                      int mTxtBgColor, int mTxtColor, int mBgColor, int CornerNum) {
            this.mCircleColor = mCircleColor;
            this.mTraigleColor = mTraigleColor;
            this.mLineColor = mLineColor;
            this.mTxtBgColor = mTxtBgColor;
            this.mTxtColor = mTxtColor;
            this.mBgColor = mBgColor;
            this.mCornerNum = CornerNum;
        }
    }

    private IProgressListener listener;
    private Paint mLinePaint;
    //进度圆点
    private Paint mPaint;
    //倒计时文字
    private Paint mTextPaint;
    /**
     * This flag gates both the progress thread's loop and knob movement in onDraw, and onDraw
     * clears it itself when the knob runs past the end.
     */
    private boolean isPlaying;
    private float mWidth;
    private float mHeight;
    //总共长度
    private float mStartX, mEndX;
    //当前位置
    private float mCurrentX;
    private Context mContext;
    //圆角矩形
    private RectF mRoundCornerRect, mRoundCornerRect2;

    private float mTextSize;
    /**
     * 进度条
     **/
    private RectF bgLeftRect, bgCenterRect, bgRightRect;
    private RectF txtbgLeftRect, txtbgCenterRect, txtbgRightRect;
    private Path mPath;
    private float traingleRightX, traingleRightY;
    private float traingleTopX, traingleTopY;
    private float traingleBottomX, traingleBottomY;
    //控件长度
    private int viewWidth;
    private int maxLength;
    private int totalSecond;


    private ProgressThread mProgressThread;
    /**
     * Counts the ticks consumed since play started, ten per second; the countdown shows
     * totalSecond minus its whole tens.
     */
    private int invalidateCount;
    /**
     * Each posted tick sets this and the draw that uses it clears it, so redraws from other
     * causes, such as the red dot setters, never move the knob.
     */
    private boolean isProgressTick;
    /**
     * Passed to the listener on every draw. It is true from the draw that resets at the end until
     * stopPlay or the next consumed tick clears it.
     */
    private boolean isFinish;
    //是否显示小红点
    private boolean showRedDot;
    //播放时的小红点
    private Paint mRedPaint;
    //加载笔锋
    private Paint mAnimPath;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Both worker
     * threads post through it, so their state changes and invalidate calls run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Sweep of the loading arc in degrees, kept in 0..359 by AnimTread; onDraw derives the arc's
     * start angle from it.
     */
    private float endAngle = 270;

    private boolean isLoadAnimShow;
    private boolean isAninShow;
    private RectF loadRect;

    public void setmVoiceViewType(VoiceViewType mVoiceViewType) {
        this.mVoiceViewType = mVoiceViewType;
    }

    public VoiceViewType getmVoiceViewType() {
        return mVoiceViewType;
    }

    public final static int COLOR_BLUE = 0xFF1787FB;
    public final static int COLOR_BLUELIGHT = 0xFF52ABFC;
    public final static int COLOR_GRAYLIGHT = 0x50949494;
    public final static int COLOR_RED = 0xFFFD7672;
    public final static int COLOR_GRAY = 0xFF949494;
    public final static int COLOR_TRANSPARENT = Color.TRANSPARENT;
    public final static int COLOR_WHITE = Color.WHITE;

    //圆角半径
    private final int DEFAULT_ARC_ANGLE = 6;
    //圆点外边距
    private final int DEFAULT_ARC_MARGIN = 4;
    //三角形边距
    private final int DEFAULT_TRAINGLE_MARGIN = 9;
    //播放时间字体大小
    private final int DEFAULT_TXT_SIZE = 15;
    private final int DEFAULT_TXT_LENGTH = 20;
    private final int DEFAULT_MAX_SECOND = 50;
    private final int DEFAULT_TIME_DURATION = 100;
    private final int DEFAULT_ANIM_DURATION = 50;

    public MyPlayVoiceProgressView(Context context) {
        super(context);
        init(context);
    }

    public MyPlayVoiceProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPlayVoiceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public MyPlayVoiceProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        //使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //设置默认值
        mVoiceViewType = VoiceViewType.TRED3;
        //初始化变量
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        //初始化文字信息
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);

        //初始化圆圈
        mAnimPath = new Paint();
        mAnimPath.setAntiAlias(true);
        mAnimPath.setStyle(Paint.Style.STROKE);
        mAnimPath.setColor(COLOR_RED);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        mRedPaint = new Paint();
        mRedPaint.setAntiAlias(true);
        mRedPaint.setStyle(Paint.Style.FILL);
        mRedPaint.setColor(Color.RED);

        // This unstarted thread gives stopPlay something to interrupt before the first startPlay.
        // startPlay makes a new one each time, as a Java Thread can be started only once.
        mProgressThread = new ProgressThread();

        mPath = new Path();

        //默认时间为0
        totalSecond = 0;
        // The default width is three sevenths of the screen; setTotalSecond replaces it, and
        // onMeasure forces whatever value is current.
        viewWidth = GlobalVars.getScreenWidth() / 7 * 3;
        mCurrentX = 0;
        invalidateCount = 0;
        isFinish = false;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //初始化宽度高度
        mWidth = w;
        mHeight = h;

        // Squares of side mHeight at both ends plus the rectangle between them form a pill whose
        // round ends have radius mHeight/2.
        bgLeftRect = new RectF(0, 0, mHeight, mHeight);
        bgCenterRect = new RectF(mHeight / 2, 0, mWidth - mHeight / 2, mHeight);
        bgRightRect = new RectF(mWidth - mHeight, 0, mWidth, mHeight);

        // This covers the bottom-right quarter of the right end. It is drawn as a round rect with
        // a 6 dp radius, and mRoundCornerRect2 fills it down to 6 dp above the bottom, so the
        // three-corner style gets a tight corner there instead of the semicircle.
        mRoundCornerRect = new RectF(
                mWidth - mHeight, mHeight / 2,
                mWidth, mHeight
        );
        mRoundCornerRect2 = new RectF(
                mWidth - mHeight, mHeight / 2,
                mWidth, mHeight - dip2px(mContext, DEFAULT_ARC_ANGLE)
        );

        // The seconds pill is inset 4 dp at top and bottom, so its height, and its end-cap
        // diameter, is mHeight minus 8 dp: a 40 px bar at density 1 gives 32 px.
        float txtBgDimension = mHeight - dip2px(mContext, DEFAULT_ARC_MARGIN) * 2;
        float txtBtTop = dip2px(mContext,DEFAULT_ARC_MARGIN);
        float txtBtBottom = mHeight - dip2px(mContext,DEFAULT_ARC_MARGIN);
        //秒数背景左侧半圆
        txtbgLeftRect = new RectF(
                mWidth - txtBgDimension / 2 - dip2px(mContext, DEFAULT_TXT_LENGTH) - mHeight / 2,
                txtBtTop,
                mWidth - dip2px(mContext, DEFAULT_TXT_LENGTH) - mHeight / 2 + txtBgDimension / 2,
                txtBtBottom
        );
        //秒数背景中间矩形
        txtbgCenterRect = new RectF(
                mWidth - dip2px(mContext, DEFAULT_TXT_LENGTH) - mHeight / 2,
                txtBtTop,
                mWidth - mHeight / 2,
                txtBtBottom
        );
        //秒数背景右侧半圆
        txtbgRightRect = new RectF(
                mWidth - mHeight / 2 - txtBgDimension / 2,
                txtBtTop,
                mWidth - (mHeight / 2 - txtBgDimension / 2),
                txtBtBottom
        );

        // This equals mHeight minus the margin, which puts the knob's left edge one margin in from
        // the left. At 40 px high and density 1 it gives 36, with the knob centred at 20 and
        // radius 16.
        mStartX = mHeight / 2 - dip2px(mContext, DEFAULT_ARC_MARGIN) + mHeight / 2;

        // A resize moves the knob back to the start but keeps invalidateCount.
        mCurrentX =mStartX;


        // Same x as the left edge of txtbgLeftRect, so the unplayed track stops where the seconds
        // pill begins; width 200, height 40 and density 1 give 200 - 16 - 20 - 20 = 144.
        mEndX = mWidth - txtBgDimension / 2 - dip2px(mContext, DEFAULT_TXT_LENGTH) - mHeight / 2;


        // A square as tall as the seconds pill, centred on txtbgCenterRect, so the loading arc
        // circles over the countdown digits.
        loadRect = new RectF(mWidth - dip2px(mContext, DEFAULT_TXT_LENGTH) / 2 - mHeight / 2 - (txtBtBottom - txtBtTop) / 2, txtBtTop,
                mWidth - mHeight / 2 - dip2px(mContext, DEFAULT_TXT_LENGTH) / 2 + (txtBtBottom - txtBtTop) / 2, txtBtBottom);

        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置背景颜色
        mPaint.setColor(mVoiceViewType.getmBgColor());
        mPaint.setStyle(Paint.Style.FILL);
        //绘制两端圆
        if (mVoiceViewType.getmCornerNum() == 3) {
            canvas.drawArc(bgLeftRect, 90, 180, true, mPaint);
            canvas.drawRect(bgCenterRect, mPaint);
            canvas.drawArc(bgRightRect, 270, 180, true, mPaint);
            canvas.drawRoundRect(mRoundCornerRect, dip2px(mContext, DEFAULT_ARC_ANGLE), dip2px(mContext, DEFAULT_ARC_ANGLE), mPaint);
            canvas.drawRect(mRoundCornerRect2, mPaint);
            LogUtil.error("3", "3" + mVoiceViewType.getmCornerNum());
        } else {
            canvas.drawArc(bgLeftRect, 90, 180, true, mPaint);
            canvas.drawRect(bgCenterRect, mPaint);
            canvas.drawArc(bgRightRect, 270, 180, true, mPaint);
            LogUtil.error("4", "4" + mVoiceViewType.getmCornerNum());

        }

        /***************************** 开始绘制进度指示 *************************************/
        //绘制进度条按钮
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mVoiceViewType.getmCircleColor());
        canvas.drawCircle(mCurrentX - mHeight / 2  + dip2px(mContext, DEFAULT_ARC_MARGIN), mHeight / 2, mHeight / 2 - dip2px(mContext, DEFAULT_ARC_MARGIN), mPaint);
        //绘制进度条按钮内容
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mVoiceViewType.getmTraigleColor());
        //获取三角形形的顶点位置
        traingleRightX = mCurrentX + dip2px(mContext, DEFAULT_ARC_MARGIN) - dip2px(mContext, DEFAULT_TRAINGLE_MARGIN);
        traingleRightY = mHeight / 2;
        float traingleLengthX = (float) (traingleRightX -
                Math.sin(Math.toRadians(30)) * (mHeight / 2 - dip2px(mContext, DEFAULT_TRAINGLE_MARGIN))-
                (mHeight / 2 - dip2px(mContext, DEFAULT_TRAINGLE_MARGIN)));

        LogUtil.error("traingleRightX" +traingleRightX, "traingleLengthX" + traingleLengthX);

        traingleTopX = traingleLengthX;
        traingleTopY = (float) (mHeight / 2 - Math.cos(Math.toRadians(30))
                * (mHeight / 2 - dip2px(mContext, DEFAULT_TRAINGLE_MARGIN)));
        traingleBottomX =  traingleLengthX;
        traingleBottomY = (float) (mHeight / 2 + Math.cos(Math.toRadians(30))
                * (mHeight / 2 - dip2px(mContext, DEFAULT_TRAINGLE_MARGIN)));
        //绘制三角形
        mPath = new Path();
        mPath.moveTo(traingleTopX, traingleTopY);
        mPath.lineTo(traingleBottomX, traingleBottomY);
        mPath.lineTo(traingleRightX, traingleRightY);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        //绘制秒数背景
        mPaint.setColor(mVoiceViewType.getmTxtBgColor());
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawArc(txtbgLeftRect, 90, 180, true, mPaint);
        canvas.drawRect(txtbgCenterRect, mPaint);
        canvas.drawArc(txtbgRightRect, 270, 180, true, mPaint);
        //绘制秒数文字
        mTextPaint.setColor(mVoiceViewType.getmTxtColor());
        mTextPaint.setTextSize(dip2px(mContext, DEFAULT_TXT_SIZE));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setStyle(Paint.Style.FILL);


        // Integer division drops partial seconds: with totalSecond 8 and 25 ticks consumed, 25/10
        // is 2, so the pill shows 6.
        int curSecond = totalSecond - (int) Math.floor(invalidateCount / 10);
        // Subtracting half the text width and the ascent-descent midpoint centres the digits on
        // txtbgCenterRect's middle, at mWidth - 10 dp - mHeight/2, and on the bar's vertical
        // middle.
        float horizontalTextOffset = mTextPaint.measureText("" + curSecond) / 2;
        float verticalTextOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText("" + curSecond,
                mWidth - dip2px(mContext, DEFAULT_TXT_SIZE - 5) - mHeight / 2 - horizontalTextOffset, mHeight / 2 - verticalTextOffset, mTextPaint);
        //绘制进度线
        mLinePaint.setColor(Color.TRANSPARENT);
        if (mCurrentX <= mEndX) {
            canvas.drawLine(mStartX, mHeight / 2, mCurrentX, mHeight / 2, mLinePaint);
        }
        mLinePaint.setColor(mVoiceViewType.getmLineColor());
        if (mCurrentX <= mEndX) {
            canvas.drawLine(mCurrentX, mHeight / 2, mEndX, mHeight / 2, mLinePaint);
        }

        //播放中每次计时刷新前进一步，超出终点后复位并标记结束
        if (isPlaying && isProgressTick && mCurrentX <= mEndX + (mHeight / 2 - dip2px(mContext, DEFAULT_ARC_MARGIN)) * 2) {
            isProgressTick = false;
            invalidateCount++;
            // Each tick moves a tenth of the per-second distance, so the whole travel, mStartX to
            // mEndX plus the knob diameter, takes totalSecond seconds: 140 px over 7 s is 2 px per
            // tick.
            mCurrentX = mCurrentX + (mEndX + (mHeight / 2 - dip2px(mContext, DEFAULT_ARC_MARGIN)) * 2 - mStartX) / totalSecond / 10;
            isFinish = false;
        } else if (mCurrentX > mEndX + (mHeight / 2 - dip2px(mContext, DEFAULT_ARC_MARGIN)) * 2) {
            isPlaying = false;
            mCurrentX = mStartX;
            invalidateCount = 0;
            isFinish = true;
            invalidate();
        }

        // This runs on every draw rather than once per finish, so the listener receives repeated
        // values.
        if (listener != null) {
            listener.isProgressFinish(isFinish);
        }

        if (showRedDot) {
            canvas.drawCircle(mWidth - ScreenUtil.dip2px(mContext, 1.5f), ScreenUtil.dip2px(mContext, 1.5f), ScreenUtil.dip2px(mContext, 1.5f), mRedPaint);
        }
        // 绘制加载动画
        if (isAninShow) {
            Log.e("aaa", endAngle + "||" + ((endAngle - 180) >= 180 ? endAngle - 180 : endAngle + 180));
            // Either branch gives a start angle of (endAngle + 180) mod 360, and the sweep is
            // endAngle itself: 270 starts at 90 and sweeps 270, while 0 sweeps nothing, so the arc
            // grows and collapses as it turns.
            canvas.drawArc(loadRect, (endAngle - 180) >= 180 ? (endAngle - 180) % 360 : (endAngle + 180) % 360, endAngle, false, mAnimPath);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always set to exactly viewWidth, whatever the parent allows, while the
        // height follows the parent's spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 +
     * 0.5, which truncates to 17.
     */
    public static int dip2px(Context mContext, float i) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (i * scale + 0.5f);
    }

    /**
     * Under 10 s the width is two sevenths of the screen, under 20 s three, under 30 s four, and
     * five otherwise. The division happens first, so a 1080 px screen gives 154 * 2 = 308 for 8 s.
     * The width applies at the next measure pass, since nothing here requests layout.
     */
    public void setTotalSecond(int i) {
        totalSecond = i;
        if (totalSecond < 10) {
            viewWidth = GlobalVars.getScreenWidth() / 7 * 2;
        } else if (totalSecond < 20) {
            viewWidth = GlobalVars.getScreenWidth() / 7 * 3;
        } else if (totalSecond < 30) {
            viewWidth = GlobalVars.getScreenWidth() / 7 * 4;
        } else {
            viewWidth = GlobalVars.getScreenWidth() / 7 * 5;
        }

    }


    /**
     * Posts a tick every 100 ms while isPlaying. An interrupt only cuts a sleep short, and the
     * loop ends once it reads isPlaying as false. A tick posted after that cannot move the knob,
     * because onDraw steps only while playing.
     */
    class ProgressThread extends Thread {
        @Override
        public void run() {
            // 循环绘制动画
            while (isPlaying) {
                // 刷新界面
                try {
                    sleep(DEFAULT_TIME_DURATION);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isProgressTick = true;
                        invalidate();
                    }
                });
            }
        }
    }


    /**
     * The isPlaying check keeps a second call from starting another ticking thread.
     */
    public void startPlay() {
        if (!isPlaying) {
            isPlaying = true;
            mProgressThread = new ProgressThread();
            mProgressThread.start();
            invalidate();
        }
    }

    /**
     * Nothing is reported to the listener directly, but the invalidate leads to a draw that passes
     * false.
     */
    public void stopPlay() {
        mProgressThread.interrupt();
        isPlaying = false;
        mCurrentX = mStartX;
        invalidateCount = 0;
        isFinish = false;
        invalidate();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * This sets the flag only: true starts no thread, so no ticks arrive, while false lets a
     * running thread's loop end.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    public void setListener(IProgressListener listener) {
        this.listener = listener;
    }

    public interface IProgressListener {
        void isProgressFinish(boolean isFinish);
    }

    private AnimTread animTread;

    /**
     * The isAninShow check keeps a repeat call from starting a second arc thread while the arc is
     * shown.
     */
    public void showAnim() {
        if (!isAninShow) {
            animTread = new AnimTread();
            animTread.start();
            isAninShow = true;
            invalidate();
        }
    }

    /**
     * Hides what showAnim shows and ends its thread. Does nothing while not shown.
     */
    public void stopAnim() {
        if (isAninShow) {
            animTread.interrupt();
            isAninShow = false;
            invalidate();
        }
    }

    /**
     * Every 50 ms it posts a 10-degree step of endAngle, wrapped mod 360, so the arc cycles once
     * every 36 steps, about 1.8 s.
     */
    class AnimTread extends Thread {
        @Override
        public void run() {

            // 循环绘制动画
            while (isAninShow) {
                // 刷新界面

                try {
                    sleep(DEFAULT_ANIM_DURATION);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        endAngle = (endAngle + 10);
                        endAngle = endAngle % 360;
                        Log.e("angle", endAngle + "");

                        invalidate();
                    }
                });
            }


        }
    }


    public void showLoadAnim() {
    }

    /**
     * This turns on the dot drawn at the top-right corner in onDraw, placed and sized with
     * ScreenUtil.dip2px of 1.5; setCancelRedDot turns it off, and both redraw at once.
     */
    public void setShowRedDot() {
        showRedDot = true;
        invalidate();
    }

    public void setCancelRedDot() {
        showRedDot = false;
        invalidate();
    }
}
