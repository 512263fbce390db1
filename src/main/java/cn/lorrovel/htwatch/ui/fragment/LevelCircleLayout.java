/*
 * Draws a progress ring behind the children of a FrameLayout. onDraw paints an inner disc, then a
 * grey track, then, for levels above zero, a coloured arc that starts at the top and runs
 * clockwise. setCurrentLevel and setInnerColor change what is drawn and request a redraw.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import cn.lorrovel.htwatch.R;

/**
 * A ring centred in the layout: a grey track, an arc over it for the current level (0-100, full
 * until set) and a filled inner disc in the inner colour. Children are laid out as in a
 * FrameLayout, on top of the ring.
 */
public class LevelCircleLayout extends FrameLayout {
    private Paint mTrackPaint;
    private Paint mLevelPaint;
    private Paint mInnerPaint;
    private RectF mRectF = new RectF();
    private float mRingWidth;
    private int mCurrentLevel = 100;

    public LevelCircleLayout(Context context) {
        this(context, null);
    }

    public LevelCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips its own onDraw unless this flag is cleared, so without it no ring
        // would appear.
        setWillNotDraw(false);
        mRingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mRingWidth);
        mTrackPaint.setColor(0xFFE0E0E0);

        // Copies the anti-aliasing, stroke style and ring width of the track, so the arc lies
        // exactly over it.
        mLevelPaint = new Paint(mTrackPaint);
        mLevelPaint.setStrokeCap(Paint.Cap.ROUND);
        mLevelPaint.setColor(getResources().getColor(R.color.app_color_primary));

        mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
    }

    public void setInnerColor(int color) {
        mInnerPaint.setColor(color);
        invalidate();
    }

    /**
     * @param level 0-100; values outside are clamped
     */
    public void setCurrentLevel(int level) {
        // For example, 150 becomes 100 and -5 becomes 0; the arc then sweeps 3.6 degrees per unit.
        mCurrentLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the radius, so taking one ring width off leaves half a ring
        // width spare inside the padding. For example, 200 px across with a 16 px ring gives
        // radius 84 and a stroke from 76 to 92. The inner disc then has radius 76 and meets the
        // stroke's inner edge.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mRingWidth;
        if (radius <= 0) {
            return;
        }
        mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius - mRingWidth / 2, mInnerPaint);
        canvas.drawCircle(cx, cy, radius, mTrackPaint);
        if (mCurrentLevel > 0) {
            canvas.drawArc(mRectF, -90, 360f * mCurrentLevel / 100, false, mLevelPaint);
        }
    }
}
