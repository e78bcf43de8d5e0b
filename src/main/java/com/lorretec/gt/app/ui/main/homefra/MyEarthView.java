/*
 * Lays out a circular "earth" dashboard inside a RelativeLayout by placing each child according to
 * its index in the layout. init scales a radius from the screen width and fixes the centre x at
 * half the screen width. onSizeChanged sets the centre y from the view's own height, and onLayout
 * then positions children relative to (x, y, radius): the circle itself, four corner icons, four
 * connector lines, and text stacks with dots under each corner. The child order in the inflated
 * layout therefore has to match the indexes used here. Static helpers report navigation-bar
 * presence and height, and getScreentHeight reads the full display height.
 */
package com.lorretec.gt.app.ui.main.homefra;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.ui.common.ScreenUtil;

import it.sephiroth.android.library.widget.HListView;

import java.lang.reflect.Method;

/**
 * 自定义地球
 */

public class MyEarthView extends RelativeLayout {
    /**
     * Sizes in dp, each passed through ScreenUtil.dip2px. Integer halving gives TEXTWIDTH / 2 =
     * 60, which sets each text stack's half width and also the bottom of its third row.
     */
    private final int TEXTWIDTH = 120;
    private final int TEXTHEIGHT = 20;
    private final int BOTTOMHEIGHT = 50;
    /**
     * Size of each corner icon box. IMAGEHEIGHT / 2 is integer 25, so icons are centred on a
     * circle edge with 25 dp on each side.
     */
    private int IMAGEHEIGHT = 50;
    /**
     * Side of the square box each connector line is laid out in, measured from the icon's centre.
     */
    private final int LINEWIDTH = 40;
    private final int LINEWIDHEIGHT = 40;
    private Bitmap originalBmp;
    /**
     * Last height passed to onSizeChanged; setY halves it to get the centre y.
     */
    private int mHeight;
    /**
     * Circle radius in pixels, fixed once in init from the screen width.
     */
    private float radius;
    private float x;
    /**
     * Centre y holds 0 until onSizeChanged has run, so layout done before then is relative to the
     * top edge.
     */
    private float y;
    private Context mContext;
    private int navigationBarHeight;

    /**
     * All four constructors delegate to init, so any inflation path gets the same geometry.
     */
    public MyEarthView(Context context) {
        super(context);
        init(context);
    }

    public MyEarthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyEarthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyEarthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setWillNotDraw(false);//默认的ViewGroup不执行onDraw
        // getScreentHeight casts mContext to Activity, so this view must be created with an
        // Activity context or init throws ClassCastException.
        LogUtil.error("height", getScreentHeight() + "||" + GlobalVars.getScreenHeight());
        // Scales a 750-unit design width to the screen. For example, a 1080 px screen gives 1.44,
        // so the radius is 210 × 1.44 = 302.4 px and x is 540.
        float heightRadio = GlobalVars.getScreenWidth() / 750F;
        radius = 210 * heightRadio;   //半径
        x = GlobalVars.getScreenWidth() / 2F;

    }

    /**
     * Centres the circle vertically in the view: a measured height of 1600 gives y = 800.
     */
    private void setY() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            y = mHeight / 2F;
            LogUtil.e("yKITKAT", y + "");
        } else {
            y = mHeight / 2F;
            LogUtil.e("y", y + "");
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.error("mDebug", "onSizeChanged,w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh + ",globalwidth" + GlobalVars.getScreenWidth());
        // Store the height first, because setY reads mHeight. invalidate then redraws with the new
        // centre.
        mHeight = h;
        setY();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout places every child by its own rules first. The loop then overrides the
        // bounds of the listed indexes, so children at 3, 4 or beyond 28 keep the position
        // RelativeLayout gave them.
        super.onLayout(changed, l, t, r, b);

        //设置每个子控件的布局
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children 0–2 share one square of side 2 × radius centred on (x, y). With x = 540, y
            // = 800 and radius = 302.4, the int casts give (237, 497, 842, 1102).
            if (i == 0) {//自定义视图，布局等宽正方形
                child.layout((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            } else if (i == 1) {
                // The cast requires child 1 to be an HListView; any other type throws
                // ClassCastException during layout.
                HListView gallery = (HListView) getChildAt(i);
                gallery.layout((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            } else if (i == 2) {//自定义视图，布局等宽正方形
                child.layout((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            } else if (i == 3) {

            } else if (i == 5) {//左上角图标控件
                // Icon centred horizontally on the circle's left edge, with its top on the
                // circle's top y. Children 5, 7, 9 and 11 must be FrameLayouts.
                FrameLayout leftTopImage = (FrameLayout) getChildAt(i);
                leftTopImage.layout((int) (x - radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y - radius), (int) (x - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT)));
            } else if (i == 7) {//右上角图标控件
                FrameLayout rightTopImage = (FrameLayout) getChildAt(i);
                rightTopImage.layout((int) (x + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y - radius), (int) (x + radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT)));
            } else if (i == 9) {//右下角图标控件
                FrameLayout rightBottomImage = (FrameLayout) getChildAt(i);
                // Bottom corner icons are flipped vertically: the box ends at y + radius and
                // extends IMAGEHEIGHT upward.
                rightBottomImage.layout((int) (x + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT)), (int) (x + radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y + radius));
            } else if (i == 11) {//左下角
                FrameLayout leftBottomImage = (FrameLayout) getChildAt(i);
                leftBottomImage.layout((int) (x - radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT)), (int) (x - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y + radius));
            } else if (i == 6) {//左上角横向折线
                // Connector lines are set up before layout. The left corners pass 0 and the right
                // corners pass 1 to setLineHorizonStart; the top corners pass 3 and the bottom
                // corners pass 2 to setLineVerticalStart.
                MyBrokenLine brokenLine1 = (MyBrokenLine) getChildAt(i);
                brokenLine1.setLineHorizonStart(0);
                brokenLine1.setLineVerticalStart(3);
                // The line box starts at the icon centre offset (25 dp right, 25 dp down from the
                // corner) and extends LINEWIDTH in both directions, toward the inside of the
                // circle.
                brokenLine1.layout((int) (x - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (x - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2 + LINEWIDTH)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2) + ScreenUtil.dip2px(mContext, LINEWIDTH)));
            } else if (i == 8) {//右上角横向折线
                MyBrokenLine brokenLine2 = (MyBrokenLine) getChildAt(i);
                brokenLine2.setLineHorizonStart(1);
                brokenLine2.setLineVerticalStart(3);
                // Mirror of the left-top line: the box ends 25 dp left of the right edge and
                // starts IMAGEHEIGHT / 2 + LINEWIDTH left of it.
                brokenLine2.layout((int) (x + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2 + LINEWIDTH)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (x + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2 + LINEWIDTH)));
            } else if (i == 10) {//右下角折线
                MyBrokenLine brokenLine4 = (MyBrokenLine) getChildAt(i);
                brokenLine4.setLineHorizonStart(1);
                brokenLine4.setLineVerticalStart(2);
                // Bottom-right line box sits up and to the left of the corner, so both its right
                // and bottom edges lie 25 dp inside x + radius and y + radius.
                brokenLine4.layout((int) (x + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2 + LINEWIDTH)), (int) (y + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2 + LINEWIDTH)), (int) (x + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)));
            } else if (i == 12) {//左下角折线
                MyBrokenLine brokenLine3 = (MyBrokenLine) getChildAt(i);
                brokenLine3.setLineHorizonStart(0);
                brokenLine3.setLineVerticalStart(2);
                brokenLine3.layout((int) (x - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)), (int) (y + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2 + LINEWIDTH)), (int) (x - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2 + LINEWIDTH)), (int) (y + radius - ScreenUtil.dip2px(mContext, IMAGEHEIGHT / 2)));
            }
            /**
             * 左上角第二行线以及文字
             */
            else if (i == 13) {
                View v = getChildAt(i);
                // First row under the left-top icon: 2 × 60 dp wide, centred on x - radius, from
                // the icon bottom down 20 dp.
                v.layout((int) (x - radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT)), (int) (x - radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 20)));
            } else if (i == 14) {
                TextView v = (TextView) getChildAt(i);
                // The TextView's width is the measured width of its trimmed text, so leading and
                // trailing spaces do not widen it and the text stays centred on the circle edge.
                float horizonLength = v.getPaint().measureText(v.getText().toString().trim()) / 2;
                // Second row sits 20–40 dp below the icon bottom, with the same centring as row
                // one.
                v.layout((int) (x - radius - horizonLength), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 20)), (int) (x - radius + horizonLength), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40)));
            } else if (i == 15) {
                View v = getChildAt(i);
                // Third row runs from 40 dp to TEXTWIDTH / 2 = 60 dp below the icon bottom.
                v.layout((int) (x - radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40)), (int) (x - radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)));
            }
            /**
             * 右上角第二行远以及文字
             */
            else if (i == 16) {
                View v = getChildAt(i);
                // Right-top stack repeats the left-top rows, centred on x + radius instead.
                v.layout((int) (x + radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT)), (int) (x + radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 20)));
            } else if (i == 17) {
                TextView v = (TextView) getChildAt(i);
                float horizonLength = v.getPaint().measureText(v.getText().toString().trim()) / 2;
                v.layout((int) (x + radius - horizonLength), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 20)), (int) (x + radius + horizonLength), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40)));
            } else if (i == 18) {
                View v = getChildAt(i);
                v.layout((int) (x + radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40)), (int) (x + radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)));
            }
            /**
             * 右下角第二行远以及文字
             */
            else if (i == 19) {
                View v = getChildAt(i);
                // Bottom stacks start at the circle's bottom y rather than below an icon, because
                // the bottom icons sit above y + radius.
                v.layout((int) (x + radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius), (int) (x + radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius + ScreenUtil.dip2px(mContext, 20)));
            } else if (i == 20) {
                TextView v = (TextView) getChildAt(i);
                float horizonLength = v.getPaint().measureText(v.getText().toString().trim()) / 2;
                // Second bottom-right row spans 20–40 dp below the circle's bottom, with its width
                // taken from its own trimmed text.
                v.layout((int) (x + radius - horizonLength), (int) (y + radius + ScreenUtil.dip2px(mContext, 20)), (int) (x + radius + horizonLength), (int) (y + radius + ScreenUtil.dip2px(mContext, 40)));
            } else if (i == 21) {
                View v = getChildAt(i);
                // Third bottom-right row spans 40–60 dp below the circle's bottom.
                v.layout((int) (x + radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius + ScreenUtil.dip2px(mContext, 40)), (int) (x + radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)));
            }
            /**
             * 左下角第二行远以及文字
             */
            else if (i == 22) {
                View v = getChildAt(i);
                // Left-bottom stack mirrors the right-bottom one, centred on x - radius.
                v.layout((int) (x - radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius), (int) (x - radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius + ScreenUtil.dip2px(mContext, 20)));
            } else if (i == 23) {
                TextView v = (TextView) getChildAt(i);
                float horizonLength = v.getPaint().measureText(v.getText().toString().trim()) / 2;
                // Second left-bottom row, sized from its trimmed text like the other text rows.
                v.layout((int) (x - radius - horizonLength), (int) (y + radius + ScreenUtil.dip2px(mContext, 20)), (int) (x - radius + horizonLength), (int) (y + radius + ScreenUtil.dip2px(mContext, 40)));
            } else if (i == 24) {
                View v = getChildAt(i);
                v.layout((int) (x - radius - ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius + ScreenUtil.dip2px(mContext, 40)), (int) (x - radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)), (int) (y + radius + ScreenUtil.dip2px(mContext, TEXTWIDTH / 2)));
            }
            /**
             * 左上角第二行大点
             */
            else if (i == 25) {
                View v = getChildAt(i);
                // Each dot reads the text width of a sibling TextView (14, 17, 20 or 23), so those
                // indexes must be TextViews and the dot moves whenever that text changes length.
                TextView tv = (TextView) getChildAt(14);
                float horizonLength = tv.getPaint().measureText(tv.getText().toString().trim()) / 2;
                // The dot is 20 dp wide and ends exactly where the text begins; it is 17 dp tall
                // with its bottom aligned to the text row's bottom, 40 dp below the icon.
                v.layout((int) (x - radius - horizonLength - ScreenUtil.dip2px(mContext, 20)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40) - ScreenUtil.dip2px(mContext, 17)), (int) (x - radius - horizonLength), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40)));
            }
            /**
             * 右上角第二行大点
             */
            else if (i == 26) {
                View v = getChildAt(i);
                TextView tv = (TextView) getChildAt(17);
                float horizonLength = tv.getPaint().measureText(tv.getText().toString().trim()) / 2;
                // Same dot placement, to the left of the right-top text (child 17).
                v.layout((int) (x + radius - horizonLength - ScreenUtil.dip2px(mContext, 20)), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40) - ScreenUtil.dip2px(mContext, 17)), (int) (x + radius - horizonLength), (int) (y - radius + ScreenUtil.dip2px(mContext, IMAGEHEIGHT) + ScreenUtil.dip2px(mContext, 40)));
            }
            /**
             * 右下角第二行大点
             */
            else if (i == 27) {
                View v = getChildAt(i);
                TextView tv = (TextView) getChildAt(20);
                float horizonLength = tv.getPaint().measureText(tv.getText().toString().trim()) / 2;
                // Bottom dots align with the text row that ends 40 dp below the circle's bottom,
                // taking their width from child 20 here.
                v.layout((int) (x + radius - horizonLength - ScreenUtil.dip2px(mContext, 20)), (int) (y + radius + ScreenUtil.dip2px(mContext, 40) - ScreenUtil.dip2px(mContext, 17)), (int) (x + radius - horizonLength), (int) (y + radius + ScreenUtil.dip2px(mContext, 40)));
            }
            /**
             * 左下角第二行大点
             */
            else if (i == 28) {
                View v = getChildAt(i);
                TextView tv = (TextView) getChildAt(23);
                float horizonLength = tv.getPaint().measureText(tv.getText().toString().trim()) / 2;
                // Left-bottom dot, placed just left of child 23's text.
                v.layout((int) (x - radius - horizonLength - ScreenUtil.dip2px(mContext, 20)), (int) (y + radius + ScreenUtil.dip2px(mContext, 40) - ScreenUtil.dip2px(mContext, 17)), (int) (x - radius - horizonLength), (int) (y + radius + ScreenUtil.dip2px(mContext, 40)));
            }
        }
    }



    /**
     * 获取底部导航栏高度
     **/

    public static int getNavigationBarHeight(Context context) {
        // Returns the platform's own navigation_bar_height dimension in pixels. It does not check
        // whether a bar is actually shown.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean checkDeviceHasNavigationBar(Context activity) {
        // Combines two hardware-key checks: ViewConfiguration for a permanent menu key and
        // KeyCharacterMap for a back key.
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // 既无实体菜单键也无实体返回键时认为有虚拟导航栏
        return !hasMenuKey && !hasBackKey;
    }

    public static boolean checkDeviceHasNavigationBar2(Context context) {
        // Starts from the framework's config_showNavigationBar flag and stays false if that
        // resource id is not found.
        boolean isNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            isNavigationBar = rs.getBoolean(id);
        }
        try {
            // Reads the qemu.hw.mainkeys system property through reflection on SystemProperties.
            // "1" forces false and "0" forces true; any other value, or any reflection failure,
            // keeps the config result.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                isNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                isNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return isNavigationBar;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreentHeight() {
        // Begins with DisplayMetrics.heightPixels, which may leave out system decorations. The
        // SDK-specific blocks below try to replace it with the full physical height.
        WindowManager w = ((Activity) mContext).getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
// includes window decorations (statusbar bar/menu
// bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                // On API 14–16 the height comes from Display.getRawHeight via reflection; if that
                // fails, heightPixels keeps the metrics value.
                heightPixels = (Integer) Display.class.getMethod(
                        "getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }
// includes window decorations (statusbar bar/menu
// bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                // On API 17+ getRealSize fills a Point with the whole display size. For example,
                // metrics of 1794 become 1920 on a screen whose navigation bar takes 126 px.
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class)
                        .invoke(d, realSize);
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        LogUtil.error("realHightPixels-heightPixels", heightPixels + "width");
        return heightPixels;
    }


}
