/*
 * State pager adapter that records each page's fragment by position when the pager instantiates it
 * and drops it when the page is destroyed. This lets callers reach live page fragments through
 * getRegisteredFragment. Entries are weak references, so a fragment nothing else holds can be
 * collected and then reads back as null.
 */
package com.garmetor.wristband.app.compat.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<WeakReference<Fragment>> registeredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment createFragment = (Fragment) super.instantiateItem(container, position);
        // Records whatever super returns, so a fragment the base adapter restored from state is
        // registered as well as a newly created one.
        registeredFragments.put(position, new WeakReference<>(createFragment));
        return createFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        WeakReference<Fragment> wr = registeredFragments.get(position);
        // Returns null for a position never instantiated, already destroyed, or whose fragment has
        // been collected.
        return wr == null ? null : wr.get();
    }
}
