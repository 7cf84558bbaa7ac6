/*
 * Draws an icon from the 0..1 line coordinates of an Action and morphs it into the next Action's
 * lines while the canvas turns half a round. setAction starts a ValueAnimator whose listener
 * rewrites the shown array and the degrees field on each frame and calls invalidate. onDraw then
 * maps the shown array into the padded content box and rotates it. The shown array, the degrees
 * field and the current action are shared by these two paths.
 */
package ActionView;

import ActionView.action.Action;
import ActionView.action.DrawerAction;
import ActionView.action.LineSegment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Toolbar button that draws the lines of an Action and animates from one Action to the next.
 */
public class ActionView extends View {

    private static final int ANIMATION_DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Action action;
    // the lines drawn now; during an animation they are seen through the canvas rotation
    private float[] shown;
    private float degrees;
    private ValueAnimator animator;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Stroke width of 2 dp, turned into pixels through the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        action = new DrawerAction();
        // The view starts on the drawer icon with no turn, so the first frame draws it as it is.
        shown = action.getLineData().clone();
        setClickable(true);
    }

    public Action getAction() {
        return action;
    }

    /**
     * Animates to the new action while the view turns half a round: clockwise when rotation is 1,
     * counter-clockwise otherwise.
     */
    public void setAction(Action next, int rotation) {
        if (animator != null) {
            // end() jumps the running animation to its last frame, so shown holds a whole,
            // unturned icon before it is copied as the new start.
            animator.end();
        }
        action = next;
        final float[] from = shown.clone();
        final float[] to = next.getLineData();
        // Any rotation other than 1, including 0 or 2, turns counter-clockwise.
        final float turn = rotation == 1 ? 180f : -180f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                shown = new float[to.length];
                if (f >= 1f) {
                    System.arraycopy(to, 0, shown, 0, to.length);
                    degrees = 0;
                } else {
                    // Head for the target turned by 180 degrees (1 - v), so that with the canvas
                    // turned half a round the last frame shows the target itself.
                    for (int i = 0; i < to.length; i++) {
                        // Lines the old icon lacks grow out of the centre (0.5); extra old lines
                        // are dropped, since shown takes the new length.
                        float start = i < from.length ? from[i] : 0.5f;
                        // For start 0.2, target 0.3 and f 0.5 this gives 0.2 + (0.7 - 0.2) * 0.5 =
                        // 0.45.
                        shown[i] = start + (1 - to[i] - start) * f;
                    }
                    degrees = turn * f;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight();
        float h = getHeight() - top - getPaddingBottom();
        canvas.save();
        // The turn is about the centre of the content box, so flipping 180 degrees maps x to 1 - x
        // there.
        canvas.rotate(degrees, left + w / 2, top + h / 2);
        List<LineSegment> segments = action.getLineSegments();
        if (segments.isEmpty()) {
            // The i + 3 check skips a trailing group of fewer than four values.
            for (int i = 0; i + 3 < shown.length; i += 4) {
                // With left 8 and width 48, an x of 0.25 lands at 8 + 12 = 20 px.
                canvas.drawLine(left + shown[i] * w, top + shown[i + 1] * h,
                        left + shown[i + 2] * w, top + shown[i + 3] * h, paint);
            }
        } else {
            for (LineSegment segment : segments) {
                // The path is reused, so it is reset for each segment; its lines are stroked
                // together with round joins.
                path.reset();
                for (int i : segment.getStartIdxs()) {
                    path.moveTo(left + shown[i] * w, top + shown[i + 1] * h);
                    path.lineTo(left + shown[i + 2] * w, top + shown[i + 3] * h);
                }
                canvas.drawPath(path, paint);
            }
        }
        // Undoes the rotation, so it does not carry over to later drawing on this canvas.
        canvas.restore();
    }
}
