/*
 * A feedback form where the user types content and a contact, attaches up to four images and
 * submits through the presenter. Image slots and the commit button all route to onViewClicked.
 * Picking an image first passes a permission request and then asks the presenter to handle that
 * slot's index. The presenter drives the screen back through onImagesUpdated, the prompt dialog
 * methods, onCommitSuccess and the two getters that read the text fields. A text watcher keeps a
 * character counter current.
 */
package com.garmetor.wristband.app.ui.settings;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.glide.GlideApp;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.ui.base.AppMvpToolbarActivity;

import java.util.List;

public class FeedbackActivity extends AppMvpToolbarActivity<FeedbackContract.Presenter> implements FeedbackContract.View {

    /**
     * Used only as the denominator of the image count label; the four slots are fixed fields and
     * cases, so changing this value alone adds no slots.
     */
    private static final int IMG_LIMIT = 4;
    /**
     * Used only in the counter text shown under the content field.
     */
    private static final int CONTENT_LIMIT = 500;
    @BindView(R.id.tv_feedback_content_limit_tips)
    TextView mTvFeedbackContentLimitTips;
    @BindView(R.id.tv_feedback_img_limit_tips)
    TextView mTvFeedbackImgLimitTips;
    @BindView(R.id.img_feedback_img00)
    ImageView mImgFeedbackImg00;
    @BindView(R.id.img_feedback_img01)
    ImageView mImgFeedbackImg01;
    @BindView(R.id.img_feedback_img02)
    ImageView mImgFeedbackImg02;
    @BindView(R.id.img_feedback_img03)
    ImageView mImgFeedbackImg03;
    @BindView(R.id.edit_feedback_contact)
    EditText mEditFeedbackContact;
    @BindView(R.id.edit_feedback_content)
    EditText mEditFeedbackContent;
    @BindView(R.id.btn_feedback_commit)
    Button mBtnFeedbackCommit;

    /**
     * Created on the first showPromptDialog call and reused after that.
     */
    private PromptDialog mPromptDialog;

    @Override
    protected int toolbarTitleRes() {
        return R.string.where_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int whereIsIntent) {
        super.onCreate(savedInstanceState, whereIsIntent);
        setContentView(R.layout.activity_feedback);

        // The watcher field is initialized during construction, so it already exists here; the
        // counter first updates after the first edit, not at start.
        mEditFeedbackContent.addTextChangedListener(mEditFeedbackContentTextWatcher);
    }

    @OnClick({R.id.img_feedback_img00, R.id.img_feedback_img01, R.id.img_feedback_img02, R.id.img_feedback_img03, R.id.btn_feedback_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_feedback_img00:
                // Slot views map to indexes 0 to 3, the same order as the URI list in
                // onImagesUpdated.
                checkPermission(0);
                break;
            case R.id.img_feedback_img01:
                checkPermission(1);
                break;
            case R.id.img_feedback_img02:
                checkPermission(2);
                break;
            case R.id.img_feedback_img03:
                checkPermission(3);
                break;
            case R.id.btn_feedback_commit:
                mPresenter.commitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * The presenter hears about the click only through onSuccess, so a refused permission leaves
     * the slots unchanged.
     */
    private void checkPermission(int index) {
        AndPermissionHelper.imagePickerRequest(this, new AndPermissionHelper.AndPermissionHelperListener() {
            @Override
            public void onSuccess() {
                mPresenter.clickImage(index);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that a showing dialog does not outlive its window.
        dismissPromptDialog();
        super.onDestroy();
    }

    /**
     * Only a VISIBLE slot is redrawn; a GONE slot keeps whatever it last displayed.
     */
    private void showImage(ImageView imageView, int stateImgVisibility, Uri imageUri) {
        imageView.setVisibility(stateImgVisibility);
        if (stateImgVisibility == View.VISIBLE) {
            if (imageUri == null) {
                // Clears any pending Glide load first, so a late image result cannot overwrite the
                // add placeholder.
                GlideApp.with(this).clear(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.ic_add_grey600_48dp);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideApp.with(this).load(imageUri).into(imageView);
            }
        }
    }

    @Override
    public void onImagesUpdated(List<Uri> imagesUri) {
        // Each slot is visible once every earlier slot holds an image, so the first empty slot
        // acts as the add button. With 2 URIs, slots 0 and 1 show images, slot 2 shows the add
        // icon and slot 3 is GONE. With 4 URIs, all slots show images and no add slot remains.
        showImage(mImgFeedbackImg00, View.VISIBLE, imagesUri.size() > 0 ? imagesUri.get(0) : null);
        showImage(mImgFeedbackImg01, imagesUri.size() > 0 ? View.VISIBLE : View.GONE, imagesUri.size() > 1 ? imagesUri.get(1) : null);
        showImage(mImgFeedbackImg02, imagesUri.size() > 1 ? View.VISIBLE : View.GONE, imagesUri.size() > 2 ? imagesUri.get(2) : null);
        showImage(mImgFeedbackImg03, imagesUri.size() > 2 ? View.VISIBLE : View.GONE, imagesUri.size() > 3 ? imagesUri.get(3) : null);
        // With 2 images this reads 2/4.
        mTvFeedbackImgLimitTips.setText(String.valueOf(imagesUri.size()) + "/" + String.valueOf(IMG_LIMIT));
    }

    @Override
    public void onCommitSuccess() {
        finish();
    }

    @Override
    public void showPromptDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this);
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
    }

    @Override
    public void dismissPromptDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    @Override
    public String getFeedbackContent() {

        return mEditFeedbackContent.getText().toString();
    }

    @Override
    public String getFeedbackContact() {

        return mEditFeedbackContact.getText().toString();
    }

    private TextWatcher mEditFeedbackContentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field's current length rather than s, so 12 typed characters format the
            // tip with 12 and 500.
            mTvFeedbackContentLimitTips.setText(getString(R.string.feedback_content_limit_tips, mEditFeedbackContent.length(), CONTENT_LIMIT));
        }
    };
}
