/*
 * Draws a full-screen overlay that dims everything except an oval cut-out over a rectangle given
 * in this view's coordinates, and lays out a hint text below the cut-out. The constructor fixes
 * the rectangle, the direction flag, both paints and match-parent layout params. setText swaps the
 * hint and redraws. onDraw composites the dim layer first and the text after it. Every touch is
 * consumed, and lifting the finger detaches the view from its parent.
 */
package cn.lorrovel.htwatch.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.StringRes;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.lorrovel.htwatch.R;

/**
 * Guide overlay: dims the whole screen except an oval hole over the given rectangle and writes a
 * hint under the hole, from the left edge for left-to-right layouts, else from the right. A tap
 * anywhere removes it.
 */
public class SettingGuideView extends View {
    /**
     * Bounds of the oval hole; its bottom edge also decides where the hint text starts.
     */
    private RectF mPorterRect;
    private boolean mLtr;
    private String mText;
    private Paint mHolePaint;
    private TextPaint mTextPaint;
    private float mMargin;

    public SettingGuideView(Context context, RectF porterRect, boolean ltr) {
        super(context);
        mPorterRect = porterRect;
        mLtr = ltr;
        mText = context.getString(R.string.setting_guide_tips_text);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases the pixels under the oval instead of painting them, which is what opens the
        // hole in the dim color.
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // Match-parent params let the overlay cover its whole parent as soon as it is added.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setText(@StringRes int resId) {
        mText = getContext().getString(resId);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP removes the overlay, so a press must be lifted before it disappears.
        if (event.getAction() == MotionEvent.ACTION_UP && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Returning true for every event keeps views underneath from reacting while the overlay is
        // shown.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer confines CLEAR to the dim color drawn here; restoreToCount then
        // composites the holed layer over what is already drawn beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0xB3000000);
        canvas.drawOval(mPorterRect, mHolePaint);
        canvas.restoreToCount(layer);

        // The text box spans the width minus a margin on each side, e.g. 1080 px wide with a 48 px
        // margin gives 984 px.
        int textWidth = (int) (getWidth() - 2 * mMargin);
        // StaticLayout rejects a negative width, so on a very narrow view only the dimmed hole is
        // drawn.
        if (textWidth <= 0) {
            return;
        }
        // ALIGN_OPPOSITE moves each line to the far edge of the text box; the layout is rebuilt on
        // every draw, so a new text from setText shows at once.
        StaticLayout layout = new StaticLayout(mText, mTextPaint, textWidth,
                mLtr ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE, 1f, 0f, false);
        canvas.save();
        // Text starts one margin in from the left and one margin below the oval's bottom.
        canvas.translate(mMargin, mPorterRect.bottom + mMargin);
        layout.draw(canvas);
        canvas.restore();
    }
}
