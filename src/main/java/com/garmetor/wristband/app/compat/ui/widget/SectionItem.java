/*
 * Builds a settings row in code: a switch at the right edge, a gray text to its left, and a title
 * with an optional subtitle on the left. The constructor lays out the children with RelativeLayout
 * rules. It then reads title, summary, text and checkable from the layout attributes to fill them,
 * hiding the subtitle and the switch when they are unused. Getters hand out the child views so
 * callers can change them later.
 */
package com.garmetor.wristband.app.compat.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 设置项：左边标题(和副标题)，右边文本和开关
 * <p>
 * 布局属性(系统命名空间)：android:title 标题，android:summary 副标题，android:text 右边文本，
 * android:checkable 是否显示开关
 * <p>
 * {@link #setEnabled(boolean)} 同时设置所有子View(包括开关)
 */
public class SectionItem extends RelativeLayout {

    /**
     * obtainStyledAttributes expects these ids in ascending order; the constructor finds each
     * one's index with binarySearch, so the listing order here does not matter.
     */
    private static final int[] ATTRS;
    static {
        ATTRS = new int[]{android.R.attr.title, android.R.attr.summary, android.R.attr.text, android.R.attr.checkable};
        Arrays.sort(ATTRS);
    }

    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mTextView;
    private SwitchCompat mSwitchView;

    public SectionItem(Context context) {
        this(context, null);
    }

    public SectionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(16);
        setPadding(padding, dp(8), padding, dp(8));
        setMinimumHeight(dp(56));

        mSwitchView = new SwitchCompat(context);
        // The switch and the text need ids because the views to their left anchor to them with
        // LEFT_OF; the title layout gets none since nothing refers to it.
        mSwitchView.setId(View.generateViewId());
        LayoutParams switchLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchLp.addRule(ALIGN_PARENT_RIGHT);
        switchLp.addRule(CENTER_VERTICAL);
        addView(mSwitchView, switchLp);

        mTextView = new TextView(context);
        mTextView.setId(View.generateViewId());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(LEFT_OF, mSwitchView.getId());
        // with the switch gone, the text keeps to the right edge (else it and the title collapse left)
        textLp.alignWithParent = true;
        textLp.addRule(CENTER_VERTICAL);
        textLp.leftMargin = dp(8);
        addView(mTextView, textLp);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(Color.BLACK);
        titleLayout.addView(mTitleView);
        mSubTitleView = new TextView(context);
        mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubTitleView.setTextColor(Color.GRAY);
        titleLayout.addView(mSubTitleView);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(ALIGN_PARENT_LEFT);
        // With both ALIGN_PARENT_LEFT and LEFT_OF, the title is bounded by the left padding and
        // the text, so a long title wraps instead of running under it.
        titleLp.addRule(LEFT_OF, mTextView.getId());
        titleLp.addRule(CENTER_VERTICAL);
        addView(titleLayout, titleLp);

        // An unset attribute gives null from getText, which setText shows as empty, and gives
        // false for checkable.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        CharSequence title = a.getText(Arrays.binarySearch(ATTRS, android.R.attr.title));
        CharSequence subTitle = a.getText(Arrays.binarySearch(ATTRS, android.R.attr.summary));
        CharSequence text = a.getText(Arrays.binarySearch(ATTRS, android.R.attr.text));
        boolean checkable = a.getBoolean(Arrays.binarySearch(ATTRS, android.R.attr.checkable), false);
        // All values are read out first; the TypedArray must not be used after recycling.
        a.recycle();

        mTitleView.setText(title);
        mSubTitleView.setText(subTitle);
        // With an empty subtitle GONE, the title is centered vertically on its own.
        mSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        mTextView.setText(text);
        mSwitchView.setVisibility(checkable ? VISIBLE : GONE);
    }

    private int dp(float value) {
        // The cast truncates, e.g. 8 dp at density 1.33 is 10.64 px and becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getSubTitleView() {
        return mSubTitleView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public CompoundButton getSwitchView() {
        return mSwitchView;
    }

    /**
     * 禁用时开关也不可操作
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // View.setEnabled does not reach children, so each view is set here, including the title
        // and subtitle inside the inner layout.
        mTitleView.setEnabled(enabled);
        mSubTitleView.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mSwitchView.setEnabled(enabled);
    }
}
