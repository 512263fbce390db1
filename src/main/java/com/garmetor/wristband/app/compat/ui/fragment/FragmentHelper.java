/*
 * Switches child fragments inside one container view, keyed by string tags. Callers register how
 * to obtain each fragment with manageFragment (a ready instance, a FragmentCreator or a Fragment
 * class), then attach, detach, show or hide it by tag. getFragment looks a tag up in the
 * FragmentManager first, then in its own cache, and only then in the registered source, caching
 * any result. mLastFragment tracks the fragment in front, so a switch only touches the previous
 * and next ones. All transactions commit allowing state loss.
 */
package com.garmetor.wristband.app.compat.ui.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理最简单一种嵌套Fragment管理,(非ViewPager管理)
 */
public class FragmentHelper {

    private Context mContext;

    private FragmentManager mFragmentManager;

    private int mContainer;

    private Fragment mLastFragment;
    /**
     * Holds a Fragment, a FragmentCreator or a Class per tag, which is why getFragment checks each
     * entry with instanceof.
     */
    private Map<String, Object> mFragmentCreators;
    /**
     * Cache of resolved fragments per tag, so a creator or class is used at most once while the
     * entry stays here.
     */
    private Map<String, Fragment> mFragments;

    public FragmentHelper(Context context, FragmentManager fragmentManager, int container) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainer = container;
        mFragmentCreators = new HashMap<>(5);
        mFragments = new HashMap<>(5);
        // Starts as whatever fragment already occupies the container, so after recreation that
        // fragment is detached or hidden on the next switch.
        mLastFragment = mFragmentManager.findFragmentById(mContainer);
    }

    public void manageFragment(String tag, FragmentCreator creator) {
        mFragmentCreators.put(tag, creator);
    }

    public void manageFragment(String tag, Fragment fragment) {
        mFragmentCreators.put(tag, fragment);
    }

    public void manageFragment(String tag, Class<? extends Fragment> clz) {
        mFragmentCreators.put(tag, clz);
    }

    @Nullable
    public Fragment getFragment(String tag) {
        return getFragment(tag, true);
    }

    @Nullable
    public Fragment getLastFragment() {
        return mLastFragment;
    }

    public Fragment getFragment(String tag, boolean autoCreate) {
        // Null or empty tags never resolve.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        // The manager is checked first, so a fragment restored under this tag is reused instead of
        // a new one being built.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            //先判断集合中是否存在，这样可以保证managed fragment的单例性
            fragment = mFragments.get(tag);
            if (fragment == null && autoCreate) {
                Object obj = mFragmentCreators.get(tag);
                if (obj != null) {
                    if (obj instanceof Fragment) {
                        fragment = (Fragment) obj;
                    } else if (obj instanceof FragmentCreator) {
                        fragment = ((FragmentCreator) obj).create();
                    } else if (obj instanceof Class) {
                        // Builds the fragment by class name through the support library's
                        // Fragment.instantiate.
                        fragment = Fragment.instantiate(mContext, ((Class) obj).getName());
                    }
                }
            }
        }

        if (fragment != null) {
            // Fragments found in the manager are cached too, so later lookups return the same
            // instance.
            mFragments.put(tag, fragment);
        }

        return fragment;
    }

    public void removeFragment(String tag) {
        // autoCreate is false, so removing a tag never builds a fragment just to remove it.
        Fragment fragmentToRemove = getFragment(tag, false);
        if (fragmentToRemove == null) {
            return;
        }

        if (mLastFragment == fragmentToRemove) {
            mLastFragment = null;
        }

        mFragments.remove(tag);

        if (fragmentToRemove.isAdded()) {
            // Only an added fragment needs a transaction, and the cache entry is dropped either
            // way.
            mFragmentManager.beginTransaction().remove(fragmentToRemove).commitAllowingStateLoss();
        }
    }


    /**
     * 先分离上一个fragment,再添加或附加fragment
     */
    public void attachFragment(String tag, boolean showIfHidden) {
        Fragment fragmentToAttach = getFragment(tag);
        if (fragmentToAttach == null) {
            return;
        }

        // Attaching the fragment already in front does nothing, so no empty transaction is
        // committed.
        if (mLastFragment == fragmentToAttach) {
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mLastFragment != null) {
            transaction.detach(mLastFragment);
        }
        // A fragment is either added for the first time or re-attached after an earlier detach.
        // For example, switching A then B then A detaches B and attaches A again.
        if (!fragmentToAttach.isAdded()) {
            transaction.add(mContainer, fragmentToAttach, tag);
        }
        if (fragmentToAttach.isDetached()) {
            transaction.attach(fragmentToAttach);
        }
        // A fragment hidden earlier by showFragment stays hidden after attaching unless
        // showIfHidden is true.
        if (showIfHidden && fragmentToAttach.isHidden()) {
            transaction.show(fragmentToAttach);
        }

        mLastFragment = fragmentToAttach;
        transaction.commitAllowingStateLoss();
    }

    public void detachFragment(String tag) {
        Fragment fragmentToDetach = getFragment(tag);
        if (fragmentToDetach == null) {
            return;
        }

        // Clearing mLastFragment means the next attach or show detaches or hides nothing.
        if (mLastFragment == fragmentToDetach) {
            mLastFragment = null;
        }

        if (!fragmentToDetach.isDetached()) {
            mFragmentManager.beginTransaction().detach(fragmentToDetach).commitAllowingStateLoss();
        }
    }

    public void showFragment(String tag, boolean attachIfDetached) {
        Fragment fragmentToShow = getFragment(tag);
        if (fragmentToShow == null) {
            return;
        }

        if (mLastFragment == fragmentToShow) {
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mLastFragment != null) {
            // Hiding keeps the previous fragment's view alive, unlike attachFragment, which
            // detaches it.
            transaction.hide(mLastFragment);
        }
        if (!fragmentToShow.isAdded()) {
            transaction.add(mContainer, fragmentToShow, tag);
        }
        if (fragmentToShow.isHidden()) {
            transaction.show(fragmentToShow);
        }
        // A fragment detached through attachFragment stays detached, and so not visible, unless
        // attachIfDetached is true.
        if (attachIfDetached && fragmentToShow.isDetached()) {
            transaction.attach(fragmentToShow);
        }

        mLastFragment = fragmentToShow;
        transaction.commitAllowingStateLoss();
    }

    public void hiddenFragment(String tag) {
        Fragment fragmentToHide = getFragment(tag);
        if (fragmentToHide == null) {
            return;
        }

        if (mLastFragment == fragmentToHide) {
            mLastFragment = null;
        }

        if (!fragmentToHide.isHidden()) {
            mFragmentManager.beginTransaction().hide(fragmentToHide).commitAllowingStateLoss();
        }
    }


    /**
     * Supplies a fragment lazily, the first time its tag is resolved with auto-creation.
     */
    public interface FragmentCreator<T extends Fragment> {

        T create();

    }
}
