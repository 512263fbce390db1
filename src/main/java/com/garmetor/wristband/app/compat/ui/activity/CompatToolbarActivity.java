/*
 * Extends the base activity so that every setContentView also sets up a toolbar found by id: it
 * sets the title, makes the toolbar the support action bar, and finishes the activity when the
 * home item is picked. Subclasses choose the title and its style through the toolbarTitle hooks,
 * and can pad the toolbar below a translucent status bar with isFitToolbar. setupToolbar runs
 * after the parent's setupView, so ButterKnife binding and content padding happen first.
 */
package com.garmetor.wristband.app.compat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetor.wristband.app.compat.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public abstract class CompatToolbarActivity extends CompatBaseActivity {

    protected int toolbarTitleRes() {
        return 0;
    }

    protected String toolbarTitleText() {
        return "";
    }

    protected int toolbarTitleTextAppearance() {
        return 0;
    }

    protected boolean isFitToolbar() {
        return false;
    }

    protected Toolbar mToolbar;
    @Nullable
    protected TextView mTitleTv;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupToolbar();
    }

    @CallSuper
    protected void setupToolbar() {
        // Layouts without R.id.tool_bar skip all toolbar setup, though mTitleTv may still be set.
        mToolbar = findViewById(R.id.tool_bar);
        mTitleTv = findViewById(R.id.tool_bar_title_tv);
        if (mToolbar == null) {
            return;
        }

        String title;
        // A non-zero resource id takes priority over toolbarTitleText; with both defaults, 0 and
        // the default text, the title is empty.
        if (toolbarTitleRes() != 0) {
            title = getResources().getString(toolbarTitleRes());
        } else {
            title = toolbarTitleText();
        }
        if (mTitleTv != null) {
            // When a separate title TextView exists, the toolbar's own title is blanked so the
            // text does not show twice.
            mToolbar.setTitle("");
            if (toolbarTitleTextAppearance() != 0) {
                TextViewCompat.setTextAppearance(mTitleTv, toolbarTitleTextAppearance());
            }
            mTitleTv.setText(title);
        } else {
            if (toolbarTitleTextAppearance() != 0) {
                mToolbar.setTitleTextAppearance(this, toolbarTitleTextAppearance());
            }
            mToolbar.setTitle(title);
        }

        setSupportActionBar(mToolbar);
        if (isTranslucentStatus() && isFitToolbar()) {
            getWindowInsetTop(new Consumer<Integer>() {
                @Override
                public void accept(@NonNull Integer integer) throws Exception {
                    FullScreenHelper.setViewPadding(mToolbar, integer);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home/up item closes this activity instead of passing the event on.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
