/*
 * Switches the fragment in one container by tag. Tags are registered with a ready Fragment, a
 * FragmentCreator or a Fragment class. getFragment resolves a tag first through the
 * FragmentManager, then through that registry. attachFragment detaches the previous fragment and
 * destroys its view; showFragment only hides it and keeps the view. mLastFragment starts as
 * whatever already fills the container and is the fragment each swap takes out of view.
 */
package cn.lorrovel.basic.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FragmentHelper {
    private Map<String, Object> mFragmentMaps;
    private Fragment mLastFragment;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainer;

    public FragmentHelper(Context context, FragmentManager fragmentManager, int containerViewId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainer = containerViewId;

        mFragmentMaps = new HashMap<>(5);
        mLastFragment = mFragmentManager.findFragmentById(mContainer);
    }

    public void addFragment(String tag, final FragmentCreator creator) {
        mFragmentMaps.put(tag, creator);
    }

    public void addFragment(String tag, Fragment fragment) {
        mFragmentMaps.put(tag, fragment);
    }

    public void addFragment(String tag, Class<? extends Fragment> c) {
        mFragmentMaps.put(tag, c);
    }


    @Nullable
    public Fragment getFragment(String tag) {
        if (TextUtils.isEmpty(tag))
            return null;
        // Checking the manager first reuses an instance already added under this tag, including
        // one the system restored, before the registry builds a new one.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            Object o = mFragmentMaps.get(tag);
            if (o != null) {
                if (o instanceof Fragment) {
                    fragment = (Fragment) o;
                } else if (o instanceof FragmentCreator) {
                    fragment = ((FragmentCreator) o).create();
                } else if (o instanceof Class) {
                    // Creating from a class name needs a public no-argument constructor; registry
                    // values of any other type give null.
                    fragment = Fragment.instantiate(mContext, ((Class<?>) o).getName());
                }
            }
        }

        return fragment;
    }


    public void attachFragment(String tag) {
        Fragment fragment = getFragment(tag);
        if (fragment == null)
            return;

        if (mLastFragment == fragment)
            return;

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLastFragment != null) {
            ft.detach(mLastFragment);
        }

        if (!fragment.isAdded()) {
            ft.add(mContainer, fragment, tag);
        }

        // Each method undoes only its own kind of removal, so a fragment hidden by showFragment is
        // not shown again here.
        if (fragment.isDetached()) {
            ft.attach(fragment);
        }
        mLastFragment = fragment;
        // mLastFragment is set before the commit runs asynchronously. commitAllowingStateLoss
        // still commits after state is saved, but this change can be lost when the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }


    public void showFragment(String tag) {
        Fragment fragment = getFragment(tag);
        if (fragment == null)
            return;

        if (mLastFragment == fragment)
            return;

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mLastFragment != null) {
            ft.hide(mLastFragment);
        }

        if (!fragment.isAdded()) {
            ft.add(mContainer, fragment, tag);
        }

        if (fragment.isHidden()) {
            ft.show(fragment);
        }
        mLastFragment = fragment;
        ft.commitAllowingStateLoss();
    }


    public interface FragmentCreator<T extends Fragment> {
        T create();
    }

}
