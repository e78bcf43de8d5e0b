/*
 * Shows a small rounded red label over a corner or the centre of another view by moving that view
 * into a new FrameLayout at its old place in the parent and adding the label to the frame after
 * it, so the label draws on top. The label starts hidden. setBadgePosition and setBadgeMargin only
 * store values; show applies them by rebuilding the label's layout params, so they take effect on
 * the next show call.
 */
package com.lorretec.gt.app.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：包住目标视图，在其一角显示数字（如未读数）
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // dip2px adds 0.5, so the cast rounds: at density 2.0, 4 dp gives 8.5 and an 8 px padding.
        // The padding is horizontal only; the height comes from the text.
        int padding = (int) ScreenUtil.dip2px(context, 4);
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(ScreenUtil.dip2px(context, 8));
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        // With a null target nothing is wrapped, and the badge is in no layout until the caller
        // adds it somewhere.
        if (target != null) {
            attach(target);
        }
    }

    /**
     * 用一个 FrameLayout 替换目标在父容器中的位置，目标和角标都放进去
     */
    private void attach(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Index and layout params are read before removeView, so the frame can take the
            // target's exact slot and sizing in the parent.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, lp);
            // The frame takes over the target's old params and the target fills the frame, so the
            // layout looks as before with the badge added above.
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // If the target had no ViewGroup parent, the frame holding the target and badge is not
        // placed in any parent.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = horizontal;
        badgeMarginV = vertical;
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        setBackgroundDrawable(background);
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any value other than the four named cases, POSITION_TOP_RIGHT included, falls to the
        // default top-right gravity.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Each margin is applied to both opposite sides; with RIGHT|TOP gravity, for example, the
        // right and top margins set the inset from that corner.
        lp.setMargins(badgeMarginH, badgeMarginV, badgeMarginH, badgeMarginV);
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden badge takes no room in the frame.
        setVisibility(View.GONE);
    }
}
