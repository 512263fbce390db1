/*
 * Shows one dot per ViewPager page and keeps the current page's dot checked. The dots are
 * RadioButtons in this RadioGroup with ids 1 to n, so page p maps to check(p + 1). setupViewPager
 * attaches listeners for page selection and adapter swaps and registers a data set observer on the
 * adapter. Every change funnels into invalidateIndicator, which adds or removes dots at the end to
 * match the page count. The size, margin and color setters only affect dots created after the
 * call, so they belong before setupViewPager.
 */
package com.garmetor.wristband.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.lorrovel.basic.R;

public class DotViewPagerIndicator extends RadioGroup {

    private static final int DEFAULT_SIZE = 6;
    private static final int DEFAULT_MARGIN = 6;

    private ViewPager mViewPager;
    private int mIndicatorSize;
    private int mIndicatorMargin;
    @ColorInt
    private int mIndicatorSelectColor = 0;
    @ColorInt
    private int mIndicatorUnSelectColor = 0;

    /**
     * The checked-state set and the empty set, which matches any state, form the two entries of
     * each dot's background.
     */
    private int[] mCheckState = new int[]{android.R.attr.state_checked};
    private int[] mDefaultState = new int[]{};

    /**
     * A changed data set and an invalidated one both re-sync the dot count and the checked dot.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            invalidateIndicator();
        }

        @Override
        public void onInvalidated() {
            invalidateIndicator();
        }
    };

    private ViewPager.OnAdapterChangeListener mOnAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter pagerAdapter1) {
            // Events from any pager other than the attached one are ignored.
            if (viewPager != mViewPager) {
                return;
            }
            clearAdapter(pagerAdapter);
            setupAdapter(pagerAdapter1);
            invalidateIndicator();
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Dot ids start at 1, hence the offset.
            check(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public DotViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public DotViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setOrientation(LinearLayout.HORIZONTAL);

        // Size and margin both start at 6 dp converted to pixels, for example 12 px at density 2.
        mIndicatorSize = mIndicatorMargin = (int) (getResources().getDisplayMetrics().density * DEFAULT_SIZE);

        // The selected color comes from the theme's accent attribute, or red if the theme lacks
        // it; the TypedArray is recycled right after reading.
        TypedArray attributes = getContext().obtainStyledAttributes(new int[]{R.attr.colorAccent});
        mIndicatorSelectColor = attributes.getColor(0, Color.RED);
        attributes.recycle();
        mIndicatorUnSelectColor = Color.LTGRAY;
    }

    public DotViewPagerIndicator setupViewPager(ViewPager viewPager) {
        // Attaching the same pager again does nothing. A different pager first has the old pager's
        // listeners and observer removed, so the old pager no longer drives this view.
        if (mViewPager == viewPager) {
            return this;
        }

        if (mViewPager != null) {
            mViewPager.removeOnAdapterChangeListener(mOnAdapterChangeListener);
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
            clearAdapter(mViewPager.getAdapter());
        }

        mViewPager = viewPager;

        if (mViewPager != null) {
            mViewPager.addOnAdapterChangeListener(mOnAdapterChangeListener);
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            setupAdapter(mViewPager.getAdapter());
        }

        invalidateIndicator();

        return this;
    }

    private void clearAdapter(PagerAdapter pagerAdapter) {
        if (pagerAdapter != null) {
            // The platform observable throws when an observer is unregistered without being
            // registered or is registered twice, so failures are logged instead of propagated.
            try {
                pagerAdapter.unregisterDataSetObserver(mDataSetObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupAdapter(PagerAdapter pagerAdapter) {
        if (pagerAdapter != null) {
            try {
                pagerAdapter.registerDataSetObserver(mDataSetObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void invalidateIndicator() {
        // With no pager, no adapter or zero pages, all dots are removed.
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() <= 0) {
            removeAllViews();
            return;
        }

        // With 5 pages and 3 dots, diff is 2, so two dots with ids 4 and 5 are appended. With 2
        // pages and 3 dots, the last dot is removed, which keeps the ids contiguous from 1.
        int diff = mViewPager.getAdapter().getCount() - getChildCount();
        for (int i = 0; i < Math.abs(diff); i++) {
            if (diff > 0) {
                addView(newIndicatorView());
            } else {
                removeView(getChildAt(getChildCount() - 1));
            }
        }
        check(mViewPager.getCurrentItem() + 1);
    }

    private RadioButton newIndicatorView() {
        RadioButton radioButton = new RadioButton(getContext());
        // The id is taken before addView, so the nth dot gets id n.
        radioButton.setId(getChildCount() + 1);
        // The dot is disabled so tapping it can't change the checked page.
        radioButton.setEnabled(false);
        // The radio circle is removed; each dot is drawn only by its state-list background.
        radioButton.setButtonDrawable(null);
        radioButton.setBackground(createBackgroundDrawable());

        LayoutParams layoutParams = new LayoutParams(mIndicatorSize, mIndicatorSize);
        //Only dots after the first one get a left margin
        if (getChildCount() != 0) {
            layoutParams.leftMargin = mIndicatorMargin;
        }

        radioButton.setLayoutParams(layoutParams);

        return radioButton;
    }

    public DotViewPagerIndicator setIndicatorSize(int indicatorSize) {
        mIndicatorSize = indicatorSize;
        return this;
    }

    public DotViewPagerIndicator setIndicatorMargin(int indicatorMargin) {
        mIndicatorMargin = indicatorMargin;
        return this;
    }

    public DotViewPagerIndicator setIndicatorSelectColor(@ColorInt int indicatorSelectColor) {
        mIndicatorSelectColor = indicatorSelectColor;
        return this;
    }

    public DotViewPagerIndicator setIndicatorUnSelectColor(@ColorInt int indicatorUnSelectColor) {
        mIndicatorUnSelectColor = indicatorUnSelectColor;
        return this;
    }

    private Drawable createBackgroundDrawable() {
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(mIndicatorSelectColor);
        gradientDrawable1.setShape(GradientDrawable.OVAL);
        gradientDrawable1.setBounds(0, 0, mIndicatorSize, mIndicatorSize);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(mIndicatorUnSelectColor);
        gradientDrawable2.setShape(GradientDrawable.OVAL);
        gradientDrawable2.setBounds(0, 0, mIndicatorSize, mIndicatorSize);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The empty state set matches everything, so it must come after the checked entry, or
        // checked dots would never show the selected color.
        stateListDrawable.addState(mCheckState, gradientDrawable1);
        stateListDrawable.addState(mDefaultState, gradientDrawable2);
        return stateListDrawable;
    }
}
