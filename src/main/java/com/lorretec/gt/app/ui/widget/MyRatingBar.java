/*
 * Builds five star images in code, and setStar repaints them from a score. While clicks are
 * enabled, a tap reports its 1-based star number to the listener, but the tap does not repaint, so
 * the caller must call setStar to show the new rating.
 */
package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorretec.gt.R;

/**
 * 五星评分条：setStar 显示分数（四舍五入到整星），可点击时点第 n 颗星回调 onRatingChange(n)
 */
public class MyRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private final ImageView[] mStars = new ImageView[STAR_COUNT];

    private boolean mClickable = true;

    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(int RatingCount);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // A final copy is made on each pass, so each listener reports its own star number.
            final int count = i + 1;
            mStars[i] = new ImageView(context);
            mStars[i].setImageResource(R.drawable.ratingbar_star_empty);
            mStars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable && mListener != null) {
                        mListener.onRatingChange(count);
                    }
                }
            });
            addView(mStars[i]);
        }
    }

    public void setStar(float star) {
        // Math.round rounds half up, so 3.5 fills four stars and 3.4 fills three. Any score of 5
        // or more fills all five, and any score below 0.5 fills none.
        int full = Math.round(star);
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i].setImageResource(i < full ? R.drawable.ratingbar_star_full : R.drawable.ratingbar_star_empty);
        }
    }

    /**
     * Only gates the listener call; the stars still take clicks.
     */
    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }
}
