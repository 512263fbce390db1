/*
 * Fragment base that inflates the layout given by inflateLayoutId, binds ButterKnife views to it,
 * then calls the two-argument onCreateView hook so subclasses already see bound views. The
 * unbinder is released in onDestroyView. Toasts are shown only while the fragment has a context.
 */
package com.garmetor.wristband.app.compat.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garmetor.wristband.app.compat.mvp.ToastView;

public abstract class CompatBaseFragment extends SmartFragment implements ToastView {

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(inflateLayoutId(), container ,false);
        mUnbinder = ButterKnife.bind(this, rootView);

        // The framework override is final, so this two-argument hook is where subclasses set up
        // their views.
        onCreateView(inflater, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void toast(@NonNull String message) {
        // A null context means the fragment is not attached, and the toast is then silently
        // dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void toast(@StringRes int message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    protected abstract int inflateLayoutId();
}
