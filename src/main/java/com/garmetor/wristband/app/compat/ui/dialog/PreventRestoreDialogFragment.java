/*
 * Keeps a dialog fragment from coming back after the system recreates it. When onCreate sees saved
 * state, the fragment marks itself restored, stops showing as a dialog and removes itself. Each
 * lifecycle method is final and, unless the fragment was restored, forwards to an overload with an
 * extra Object argument, which subclasses override instead. Every call here passes null for that
 * argument, so it only tells the overloads apart.
 */
package com.garmetor.wristband.app.compat.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 防止恢复的DialogFragment
 * <p>
 * 系统回收后重建时(savedInstanceState不为空)，不再重建对话框，而是直接移除自己，子类的回调也不再调用。
 * 子类重写带 Object 参数的方法代替原来的回调。
 */
public class PreventRestoreDialogFragment extends DialogFragment {

    /**
     * True only for an instance rebuilt from saved state. It is set once in onCreate, read by
     * every later callback, and never set back.
     */
    private boolean mRestored;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mRestored = true;
            // With showsDialog off the fragment is handled as a plain fragment, and onCreateView
            // returns null for it, so nothing appears before the removal takes effect.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        onCreate(savedInstanceState, null);
    }

    public void onCreate(@Nullable Bundle savedInstanceState, Object o) {

    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mRestored) {
            // The base dialog is returned so the framework still gets a non-null Dialog without
            // running the subclass hook.
            return super.onCreateDialog(savedInstanceState);
        }
        return onCreateDialog(savedInstanceState, null);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState, Object o) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRestored) {
            return null;
        }
        return onCreateView(inflater, container, savedInstanceState, null);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, Object o) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!mRestored) {
            onResume(null);
        }
    }

    public void onResume(Object o) {

    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!mRestored) {
            onCancel(dialog, null);
        }
    }

    public void onCancel(DialogInterface dialog, Object o) {

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mRestored) {
            onDismiss(dialog, null);
        }
    }

    public void onDismiss(DialogInterface dialog, Object o) {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!mRestored) {
            onDestroy(null);
        }
    }

    public void onDestroy(Object o) {

    }

    /**
     * 与 {@link #show(FragmentManager, String)} 相同，但在状态保存之后也可以显示
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the add go through after the host has saved its state,
        // where a plain commit throws; if that state is later restored, the add may be missing
        // from it.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
