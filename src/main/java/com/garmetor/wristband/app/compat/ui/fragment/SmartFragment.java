/*
 * Fragment base that turns lifecycle and visibility callbacks into one onFragmentVisible and
 * onFragmentInvisible pair. Subclasses pick through getSwitchType how they are switched: by
 * attach/detach, by show/hide, or by a ViewPager's user-visible hint. Each path calls
 * notifyOnFragmentVisible or notifyOnFragmentInvisible, which fire the hook only when
 * isFragmentVisible actually changes, so repeated events never fire twice.
 */
package com.garmetor.wristband.app.compat.ui.fragment;

import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class SmartFragment extends Fragment{

    public static final int ATTACH_DETACH = 0;
    public static final int SHOW_HIDE = 1;
    public static final int VIEW_PAGER = 2;

    @IntDef({ATTACH_DETACH, SHOW_HIDE, VIEW_PAGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchType {

    }

    /**
     * The last state reported to the hooks; it starts false.
     */
    private boolean isFragmentVisible;

    @Override
    public void onResume() {
        super.onResume();

        switch (getSwitchType()) {
            case ATTACH_DETACH:
                // For attach/detach switching, a resumed fragment is always treated as visible.
                notifyOnFragmentVisible();
                break;

            case SHOW_HIDE:
                // A hidden fragment still resumes with its host, so hidden ones are skipped here
                // and reported later through onHiddenChanged.
                if (!isHidden()) {
                    notifyOnFragmentVisible();
                }
                break;

            case VIEW_PAGER:
                // Off-screen pager pages are resumed too, so both the hint and the parent's
                // visibility must hold.
                if (getUserVisibleHint() && isParentFragmentVisible()) {
                    notifyOnFragmentVisible();
                }
                break;
        }

    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getSwitchType() == VIEW_PAGER) {
            if (isVisibleToUser) {
                // The hint can arrive before the fragment is resumed, and in that case onResume
                // reports it instead.
                if (isResumed()) {
                    notifyOnFragmentVisible();
                }
            } else {
                notifyOnFragmentInvisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getSwitchType() == SHOW_HIDE) {
            if (hidden) {
                notifyOnFragmentInvisible();
            } else {
                if (isResumed()) {
                    notifyOnFragmentVisible();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports the fragment as not visible, whatever the switch type.
        notifyOnFragmentInvisible();
    }

    @SwitchType
    public abstract int getSwitchType();

    /**
     * With no parent the fragment counts as visible. A SmartFragment parent answers from its
     * tracked flag rather than from its view state.
     */
    private boolean isParentFragmentVisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return true;
        } else if (parentFragment instanceof SmartFragment) {
            return ((SmartFragment)parentFragment).isFragmentVisible();
        } else {
            return parentFragment.isVisible();
        }
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    public void notifyOnFragmentVisible() {
        if (!isFragmentVisible) {
            // The hook runs before the flag is set, so isFragmentVisible still reads false inside
            // onFragmentVisible.
            onFragmentVisible();
            isFragmentVisible = true;
        }
    }

    public void notifyOnFragmentInvisible() {
        if (isFragmentVisible) {
            onFragmentInvisible();
            isFragmentVisible = false;
        }
    }

    public void onFragmentVisible() {

    }

    public void onFragmentInvisible() {

    }
}
