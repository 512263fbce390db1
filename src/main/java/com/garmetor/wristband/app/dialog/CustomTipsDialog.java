/*
 * Two-button message dialog with an image heading, built only through its Builder: create() copies
 * the builder's values into the dialog, and onCreate inflates the tips layout and fills the image,
 * message and button texts from them. Each button calls its listener, if one was given, with this
 * dialog and the matching DialogInterface button constant, then always dismisses the dialog.
 */
package com.garmetor.wristband.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.wristband.R;

public class CustomTipsDialog extends CustomBaseDialog {

    private int mTitleImgRes;
    private int mMessageTextRes;
    private String mNegativeBtnText;
    private DialogInterface.OnClickListener mNegativeListener;
    private String mPositiveBtnText;
    private DialogInterface.OnClickListener mPositiveListener;

    /**
     * Private, so the Builder is the only way in; no value is checked, so anything unset stays 0
     * or null.
     */
    private CustomTipsDialog(Builder builder) {
        super(builder.context);
        mTitleImgRes = builder.titleImgRes;
        mMessageTextRes = builder.messageTextRes;
        mNegativeListener = builder.negativeListener;
        mNegativeBtnText = builder.negativeBtnText;
        mPositiveListener = builder.positiveListener;
        mPositiveBtnText = builder.positiveBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        final View root = getLayoutInflater().inflate(R.layout.dialog_custom_tips, null);

        ImageView ivTitle = root.findViewById(R.id.img_custom_dialog_title);
        TextView tvMessage = root.findViewById(R.id.tv_message);
        Button btnNegative = root.findViewById(R.id.btn_custom_dialog_negative);
        Button btnPositive = root.findViewById(R.id.btn_custom_dialog_positive);

        // Resource ids are stored rather than resolved, and are only resolved here when the dialog
        // is created.
        ivTitle.setImageResource(mTitleImgRes);
        tvMessage.setText(mMessageTextRes);
        btnNegative.setText(mNegativeBtnText);
        btnPositive.setText(mPositiveBtnText);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it still sees the dialog showing; a null
                // listener just makes the button close the dialog.
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(CustomTipsDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(CustomTipsDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });

        setContentView(root);
    }

    /**
     * Collects the settings with chainable setters; each button's text and listener are set
     * together, so a later call for the same button replaces both.
     */
    public static class Builder {
        private Context context;

        private int titleImgRes;
        private int messageTextRes;
        private String negativeBtnText;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveBtnText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleImgRes(int titleImgRes) {
            this.titleImgRes = titleImgRes;
            return this;
        }

        public Builder setMessageTextRes(int messageTextRes) {
            this.messageTextRes = messageTextRes;
            return this;
        }

        public Builder setNegativeBtnText(String text, DialogInterface.OnClickListener listener) {
            this.negativeBtnText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveBtnText(String text, DialogInterface.OnClickListener listener) {
            this.positiveBtnText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so the builder can be
         * reused after further setter calls.
         */
        public CustomTipsDialog create() {
            return new CustomTipsDialog(this);
        }
    }
}
