/*
 * Plain base activity over the old compat activity that turns content view fitting off.
 */
package com.garmetor.wristband.app.ui.base;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatBaseActivity;

public abstract class AppBaseActivity extends OldCompatBaseActivity {

    @Override
    protected boolean fitContentView() {
        return false;
    }
}
