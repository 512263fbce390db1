/*
 * Gives FeedbackActivity its presenter by taking a value from the provider on each injectMembers
 * call and passing it to the ancestor activity's injector. create is a static factory that does
 * the same as the constructor.
 */
package com.garmetor.wristband.app.ui.settings;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity_MembersInjector;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
    private final Provider<FeedbackContract.Presenter> mPresenterProvider;

    public FeedbackActivity_MembersInjector(Provider<FeedbackContract.Presenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<FeedbackActivity> create(Provider<FeedbackContract.Presenter> mPresenterProvider) {
        return new FeedbackActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(FeedbackActivity instance) {
        // Delegates to the ancestor class's injector, which sets the inherited mPresenter field.
        OldCompatMvpToolbarActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
