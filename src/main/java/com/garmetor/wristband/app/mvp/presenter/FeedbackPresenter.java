/*
 * Drives a feedback screen. It keeps a list of picked image URIs, lets the user remove one or open
 * the Matisse picker to add more, checks the contact and content text, and submits everything with
 * device details through the injected feedback task. Picked images come back through
 * onActivityResult, which appends them and pushes a read-only view of the list to the view. A flag
 * set around the picker tells onStart whether to clear the app-resume ignore setting made before
 * launch. TaskFeedbackObserver turns the task's progress into showing and dismissing a prompt
 * dialog and into success or error toasts.
 */
package com.garmetor.wristband.app.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IntRange;
import android.text.TextUtils;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.compat.util.RegularUtils;
import com.garmetor.wristband.app.dagger.annonation.LoginedUser;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback;
import com.garmetor.wristband.app.glide.MatisseGlideEngine;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class FeedbackPresenter extends FeedbackContract.Presenter {

    /**
     * 图片最大张数
     */
    private static final int IMG_LIMIT = 4;
    /**
     * 图片选择回调 select photo
     */
    private static final int REQUEST_CODE_CHOOSE = 100;

    @Inject
    TaskFeedback mTaskFeedback;

    @LoginedUserId
    @Inject
    int mUserId;

    @LoginedUser
    @Inject
    User mUser;

    /**
     * Shared by clickImage, onActivityResult and commitFeedback. The view receives only
     * unmodifiable wrappers of this list, so changes to it go through this presenter.
     */
    private List<Uri> mImages = new ArrayList<>(IMG_LIMIT);
    /**
     * Set to false when the picker is launched and to true once a picked result arrives, so
     * onStart clears the ignore setting only after a pick has come back.
     */
    private boolean mClearIgnore = false;

    @Inject
    public FeedbackPresenter() {

    }

    @Override
    public void onStart() {
        if (mClearIgnore) {
            AppLifeCycle.clearIgnoreAppResume();
        }
    }

    @Override
    public void onDestroy() {
        mTaskFeedback.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, which leaves both the list and the
        // flag unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            mClearIgnore = true;
            List<Uri> uris = Matisse.obtainResult(data);
            // New URIs are appended after the existing ones without de-duplication. The
            // maxSelectable value passed to the picker bounds how many can arrive.
            mImages.addAll(uris);
            mView.onImagesUpdated(Collections.unmodifiableList(mImages));
        }
    }

    @Override
    public void clickImage(@IntRange(from = 0, to = IMG_LIMIT - 1) int position) {
        // A tap on a filled slot removes that image, and a tap at or past the list size opens the
        // picker. Example: with 2 images, position 1 removes the second image, while position 2
        // opens the picker allowing 4 - 2 = 2 selections.
        if (mImages.size() > position) {
            mImages.remove(position);
            mView.onImagesUpdated(Collections.unmodifiableList(mImages));
        } else {
            mClearIgnore = false;
            AppLifeCycle.setIgnoreAppResume(120000);
            Matisse.from(mView.provideActivity())
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.linkself.heart.fileprovider"))
                    .countable(true)
                    .maxSelectable(IMG_LIMIT - position)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new MatisseGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    @Override
    public void commitFeedback() {
        String contact = mView.getFeedbackContact();
        // An empty contact, like empty content below, returns silently with no toast. Only a badly
        // formatted contact produces a message.
        if (TextUtils.isEmpty(contact)) {
            return;
        }
        // Because && binds tighter than ||, an email address is accepted in every locale. A phone
        // number or QQ value is accepted only when Utils.is_zh returns true for the activity.
        boolean validContact = Utils.is_zh(mView.provideActivity())
                && (RegularUtils.isEmail(contact) || RegularUtils.isPhoneNumber(contact)
                || Utils.isQQ(contact))
                || RegularUtils.isEmail(contact);
        if (!validContact) {
            mView.toast(R.string.feedback_contact_format_error);
            return;
        }
        String content = mView.getFeedbackContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The params hold a reference to mImages itself rather than a copy.
        TaskFeedback.Params params = new TaskFeedback.Params();
        params.uris = mImages;
        params.userId = mUserId;
        params.contract = contact;
        params.content = content;
        params.os = "android";
        params.phoneModel = Build.MODEL;
        // The OS version is sent as the numeric SDK level, not as a release name.
        params.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.appVersion = "1.7.5";
        params.hardwareInfo = mUser.getHardwareInfo();
        mTaskFeedback.execute(new TaskFeedbackObserver(), params);
    }

    /**
     * Shows the prompt dialog when the subscription starts and dismisses it on error or
     * completion. onNext only toasts and notifies the view, leaving dismissal to onComplete.
     */
    private class TaskFeedbackObserver extends DefaultObserver<Boolean> {
        @Override
        protected void onStart() {
            mView.showPromptDialog();
        }

        @Override
        public void onNext(@NonNull Boolean aBoolean) {
            mView.toast(R.string.feedback_committed);
            mView.onCommitSuccess();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            mView.dismissPromptDialog();
            String msg = VolleyUtil.getErrorMsg(mView.provideActivity(), e);
            mView.toast(msg);
        }

        @Override
        public void onComplete() {
            mView.dismissPromptDialog();
        }
    }
}
