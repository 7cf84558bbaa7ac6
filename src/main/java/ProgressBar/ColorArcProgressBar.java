package ProgressBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download arc: a grey ring with an orange arc drawn clockwise from the top, 0..360 degrees.
 */
public class ColorArcProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;
    private ValueAnimator animator;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFBDBDBD);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFF9800);
    }

    /**
     * Animates the arc from the angle shown to angle (degrees of 360) over millis ms, at most one
     * second, so that it reaches each angle before the adapter's next tick replaces it. max is not
     * used: the angle is already in degrees. A negative millis throws IllegalArgumentException.
     */
    public void setCurrentValues(float angle, int max, int millis) {
        ValueAnimator next = ValueAnimator.ofFloat(this.angle, angle);
        next.setDuration(Math.min(millis, 1000));
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ColorArcProgressBar.this.angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        stopProgress();
        animator = next;
        animator.start();
    }

    /**
     * Stops the arc where it stands.
     */
    public void stopProgress() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2 - half;
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, -90, angle, false, arcPaint);
    }
}
