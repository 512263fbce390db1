/*
 * Binds the feedback screen's pieces under @ActivityScope: FeedbackActivity serves as
 * FeedbackContract.View, an injected FeedbackPresenter as FeedbackContract.Presenter, and a
 * LocalImageUriToBase64 built on the same activity as ImageUriToBase64.
 */
package com.garmetor.wristband.app.dagger.module.uimodule;

import com.garmetor.wristband.app.dagger.annonation.ActivityScope;
import com.garmetor.wristband.app.domain.feedback.ImageUriToBase64;
import com.garmetor.wristband.app.extensions.LocalImageUriToBase64;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.mvp.presenter.FeedbackPresenter;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import dagger.Provides;

@dagger.Module
public class FeedbackActivityModule {

    @ActivityScope
    @Provides
    public ImageUriToBase64 provideImageUriToBase64(FeedbackActivity activity) {
        // The converter is constructed from the activity, the same instance that is bound as the
        // View.
        return new LocalImageUriToBase64(activity);
    }

    @ActivityScope
    @Provides
    public FeedbackContract.View provideView(FeedbackActivity activity) {
        return activity;
    }

    @ActivityScope
    @Provides
    public FeedbackContract.Presenter providePresenter(FeedbackPresenter presenter) {
        return presenter;
    }

}
