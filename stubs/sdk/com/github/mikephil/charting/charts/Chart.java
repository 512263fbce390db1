// Stand-in for the chart SDK (MPAndroidChart, not served): the base of BarChart and LineChart. It
// works out the axis ranges and labels through the (replaceable) axis renderers, lays out the
// content area inside the labels, draws axes, data, the selection and its marker on a Canvas, and
// selects the value under a touch (down or drag), telling the listener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Transformer mTransformer = new Transformer(mViewPortHandler);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of the data drawn so far by an animation, along x and along y. */
    protected float mPhaseX = 1f, mPhaseY = 1f;
    protected Highlight mHighlight;

    private final Description mDescription;
    private final Legend mLegend;
    private final XAxis mXAxis;
    private final YAxis mAxisLeft;
    private final YAxis mAxisRight;
    private XAxisRenderer mXAxisRenderer;
    private YAxisRenderer mAxisRendererLeft;
    private String mNoDataText = "No chart data available.";
    private IMarker mMarker;
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mTransformer);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    /** Text shown while there is no data; null or empty shows nothing. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** The right axis is kept as a setting only; this stand-in draws labels on the left. */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** This stand-in offers no pinch zooming, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
        invalidate();
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    /** Drops the data and the selection. */
    public void clear() {
        setData(null);
    }

    /** Grows the drawing from nothing along x and along y over the given times. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int duration, final boolean alongX) {
        if (duration <= 0) {
            setPhase(alongX, 1f);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPhase(alongX, (Float) animation.getAnimatedValue());
            }
        });
        setPhase(alongX, 0f);
        animator.start();
    }

    private void setPhase(boolean alongX, float phase) {
        if (alongX) {
            mPhaseX = phase;
        } else {
            mPhaseY = phase;
        }
        invalidate();
    }

    /** Room added before the first and after the last x value (half a bar for bar charts). */
    protected float getXPadding() {
        return 0f;
    }

    /** Draws every data set; values go through {@link #mTransformer}. */
    protected abstract void drawData(Canvas c);

    /** Marks the selected value on the chart. */
    protected abstract void drawHighlight(Canvas c, Highlight h);

    /** The value under a touch point, or null. */
    protected abstract Highlight findValueAt(float x, float y);

    /** The point (pixels) of the selected value where the marker is drawn. */
    protected abstract float[] getMarkerPosition(Highlight h);

    /** Number of entries of a set drawn at the current x phase. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    protected void drawValue(Canvas c, float value, float x, float y) {
        c.drawText(new DecimalFormat("#.#").format(value), x, y - Utils.convertDpToPixel(3f), mValuePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] minMax = mData != null ? mData.calcMinMax() : null;
        if (minMax == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mValuePaint.setColor(Color.rgb(247, 189, 51));
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mValuePaint);
            }
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mXAxis.calculate(minMax[0] - getXPadding(), minMax[1] + getXPadding());
        mAxisLeft.calculate(minMax[2], minMax[3]);
        mXAxisRenderer.computeAxis(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum());
        mAxisRendererLeft.computeAxis(mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());

        float pad = Utils.convertDpToPixel(6f);
        float left = mAxisLeft.isEnabled() ? Math.max(mAxisRendererLeft.getRequiredWidth(), pad) : pad;
        float top = pad + (mAxisLeft.isEnabled() ? mAxisLeft.getTextSize() / 2f : 0f);
        float right = pad;
        float bottom = pad;
        if (mXAxis.isEnabled()) {
            // half a label beside the content, so the first and last labels are not cut off
            left = Math.max(left, mXAxis.mLabelRotatedWidth / 2f);
            right = Math.max(right, mXAxis.mLabelRotatedWidth / 2f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom = Math.max(bottom, mXAxisRenderer.getRequiredHeight());
            } else {
                top = Math.max(top, mXAxisRenderer.getRequiredHeight());
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        mTransformer.prepare(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());

        if (mXAxis.isEnabled()) {
            mXAxisRenderer.renderGridLines(canvas);
        }
        if (mAxisLeft.isEnabled()) {
            mAxisRendererLeft.renderGridLines(canvas);
        }

        RectF r = mViewPortHandler.getContentRect();
        int count = canvas.save();
        canvas.clipRect(r.left, 0, r.right, r.bottom);
        drawData(canvas);
        if (mHighlight != null) {
            drawHighlight(canvas, mHighlight);
        }
        canvas.restoreToCount(count);

        if (mXAxis.isEnabled()) {
            mXAxisRenderer.renderAxisLine(canvas);
            mXAxisRenderer.renderAxisLabels(canvas);
        }
        if (mAxisLeft.isEnabled()) {
            mAxisRendererLeft.renderAxisLine(canvas);
            mAxisRendererLeft.renderAxisLabels(canvas);
        }

        if (mHighlight != null && mMarker != null) {
            float[] pos = getMarkerPosition(mHighlight);
            mMarker.refreshContent(mHighlight.getEntry(), mHighlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    /** A press or a drag selects the value under the finger; off the values selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            RectF r = mViewPortHandler.getContentRect();
            select(r.contains(event.getX(), event.getY()) ? findValueAt(event.getX(), event.getY()) : null);
        }
        return true;
    }

    private void select(Highlight h) {
        if (h == null) {
            if (mHighlight != null) {
                mHighlight = null;
                invalidate();
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            }
            return;
        }
        if (mHighlight != null && mHighlight.getEntry() == h.getEntry()
                && mHighlight.getStackIndex() == h.getStackIndex()) {
            return;
        }
        mHighlight = h;
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(h.getEntry(), h);
        }
    }
}
