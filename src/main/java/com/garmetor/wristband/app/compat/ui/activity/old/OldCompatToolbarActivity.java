/*
 * Extends the base activity by looking up a toolbar and an optional title TextView after each
 * setContentView. It installs the toolbar as the support action bar and finishes the activity when
 * the home button is pressed. The title comes from toolbarTitleRes when that is non-zero,
 * otherwise from toolbarTitleText. It is shown in the custom TextView if the layout has one, else
 * as the toolbar's own title. Because super.setContentView runs setupView first, ButterKnife
 * binding is already done when setupToolbar runs.
 */
package com.garmetor.wristband.app.compat.ui.activity.old;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetor.wristband.app.compat.R;
import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;

/**
 * 使用 appcompat v7 的 toolbar 的可以继承这个类
 * 如果布局中没有 R.id.tool_bar，则不设置toolbar
 * 全屏时可通过 {@link #fitToolbar()} 让Toolbar适应状态栏, 默认不适应
 *
 * <p>
 * 如果布局中存在 R.id.tool_bar_title_tv，则使用该TextView显示标题
 */

public abstract class OldCompatToolbarActivity extends OldCompatBaseActivity {

    /**
     * Reassigned on every setContentView, and null when the current layout has no R.id.tool_bar.
     */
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
        //Toolbar 既可以用来替代ActionBar，也可以做普通的控件用
        //使用Toolbar作为ActionBar，则应该先setContentView，否则无效
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Looked up even when there is no toolbar, so mTitleTv can be set while mToolbar stays
        // null.
        mTitleTv = (TextView) findViewById(R.id.tool_bar_title_tv);

        if (mToolbar == null) {
            return;
        }

        final String title;
        // Zero means no resource: an override returning a string id wins, and toolbarTitleText is
        // then never called.
        if (toolbarTitleRes() != 0) {
            title = getResources().getString(toolbarTitleRes());
        } else {
            title = toolbarTitleText();
        }

        // With a custom title view, the toolbar's own title is blanked so the text does not appear
        // twice, and the appearance goes to the TextView instead.
        if (mTitleTv != null) {
            //设置toolbar标题
            mToolbar.setTitle("");
            //设置标题样式
            if (toolbarTitleTextAppearance() != 0) {
                TextViewCompat.setTextAppearance(mTitleTv, toolbarTitleTextAppearance());
            }
            mTitleTv.setText(title);
        } else {
            //设置标题样式
            if (toolbarTitleTextAppearance() != 0) {
                mToolbar.setTitleTextAppearance(this, toolbarTitleTextAppearance());
            }
            //设置toolbar标题
            mToolbar.setTitle(title);
        }

        //将Toolbar显示到界面
        setSupportActionBar(mToolbar);
        // Fitting happens after setSupportActionBar, and only when the activity is full screen and
        // fitToolbar is overridden to true.
        if (isFullScreen() && fitToolbar()) {
            FullScreenHelper.setFitStatusBar(mToolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up/home arrow closes the activity; every other item falls through to the default
        // handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @return 全屏时Toolbar是否适应状态栏, 默认false
     */
    protected boolean fitToolbar() {
        return false;
    }

    /**
     * 优先使用 {@link #toolbarTitleRes} 返回的资源
     *
     * @return toolbar资源id
     */
    protected int toolbarTitleRes() {
        return 0;
    }

    /**
     * {@link #toolbarTitleRes} 返回0, 则使用这个
     *
     * @return toolbar文本
     */
    protected String toolbarTitleText() {
        return "";
    }

    /**
     * 设置标题样式
     */
    protected int toolbarTitleTextAppearance() {
        return 0;
    }

}
