/*
 * Base for the sport screens. It fixes the toolbar and status-bar choices that the parent toolbar
 * activity reads: a translucent status bar, a toolbar fitted to it, an unfitted content view, and
 * a sport title text style.
 */
package com.garmetor.wristband.app.ui.sport;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity;

public abstract class SportBaseActivity<Presenter extends BasePresenter> extends CompatMvpToolbarActivity<Presenter> {

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected boolean isFitToolbar() {
        return true;
    }

    @Override
    protected boolean isFitContentView() {
        return false;
    }

    @Override
    protected int toolbarTitleTextAppearance() {
        return R.style.AppTextAppearance_Widget_Toolbar_Title_Sport;
    }
}
