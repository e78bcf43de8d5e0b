/*
 * Draws a progress gauge whose setters each store one value and call invalidate, so the next
 * onDraw repaints with the current state. onDraw recomputes all the geometry from the view's
 * current size each time, so the gauge scales with any layout. The grey track is drawn first and
 * the orange fill over it, then the three texts.
 */
package com.lorretec.gt.app.ui.mine.account;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc (270 degrees, gap at the bottom) filled in proportion to progress/max, with a text in
 * its centre and a text under each end of the arc.
 */
public class ArcProgress extends View {

    /**
     * Angles run clockwise from three o'clock, so 135 is the lower left; sweeping 270 ends at 405,
     * which is 45 or lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * With the default of 100, progress reads directly as a percentage until setMax changes it.
     */
    private int max = 100;
    private int progress;
    private String centerText = "";
    private String leftBottomText = "";
    private String rightBottomText = "";

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setMax(int max) {
        // A zero maximum would divide by zero in onDraw.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** The text under the right end of the arc (the maximum) and the text in the centre. */
    public void setRightAndCenter(String rightBottomText, String centerText) {
        this.rightBottomText = rightBottomText;
        this.centerText = centerText;
        invalidate();
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomText = leftBottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gauge fits the smaller side and is centred along the longer one; a 300 by 200 view
        // gives size 200, stroke about 14.3, and a rect from (64.3, 14.3) to (235.7, 185.7).
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14f;
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        // Insetting by a whole stroke keeps the thick, round-capped arc inside the view, because a
        // stroke extends half its width to each side of the path.
        rect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);

        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#FF8A00"));
        // Progress is clamped to max so the fill never passes the end of the track; with max 100
        // and progress 40 the sweep is 270 * 40 / 100 = 108 degrees, done in float because
        // SWEEP_ANGLE is a float.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * Math.min(progress, max) / max, false, arcPaint);

        textPaint.setTextSize(size / 5f);
        // drawText places the baseline at y, so adding size/15 lowers the baseline to bring the
        // large text roughly to the middle.
        canvas.drawText(centerText, rect.centerX(), rect.centerY() + size / 15f, textPaint);
        textPaint.setTextSize(size / 12f);
        float bottomY = rect.bottom;
        // 0.7071 is cos 45 degrees; the arc ends sit at 45 degrees below the horizontal on each
        // side, so dx is each end's horizontal distance from the centre and each end text is
        // centred under its end.
        float dx = rect.width() / 2f * 0.7071f;
        canvas.drawText(leftBottomText, rect.centerX() - dx, bottomY, textPaint);
        canvas.drawText(rightBottomText, rect.centerX() + dx, bottomY, textPaint);
    }
}
