/*
 * Runs a two-step password recovery screen. While the first layout is shown, the toolbar's single
 * menu action calls step1. step1 validates the typed account and either requests a reset mail,
 * finishing on success, or requests a verification code. When a code is sent, dismissing the
 * success dialog slides in the second layout and records the phone number. Once that layout is
 * visible, the same action calls step2, which submits the phone number, code and new password and
 * finishes on success. One PromptDialog shows all progress, errors and results, and each request
 * is tagged so onDestroy can cancel it.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.compat.util.LocalUtils;
import com.garmetor.wristband.app.compat.util.RegularUtils;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends AppToolbarActivity {
    private PromptDialog mPromptDialog;
    private View mFirstLayout;
    private View mNextLayout;
    private EditText mUserNameEdit;
    private EditText mAuthCodeEdit;
    private EditText mPwdEdit;
    /**
     * Overwritten in initView from Utils.is_zh_cn. When false the account field accepts only an
     * email; when true it accepts an email or a phone number.
     */
    private boolean isZhCN = true;
    /**
     * Set only by nextStep after a code was sent, and read by step2 as the phoneNum parameter.
     */
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);

        initView();
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);
        mFirstLayout = findViewById(R.id.first_layout);
        mNextLayout = findViewById(R.id.next_layout);
        mUserNameEdit = (EditText) findViewById(R.id.user_name_edit);
        mAuthCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);

        isZhCN = Utils.is_zh_cn(this);
        // Outside zh-CN the field hint asks for a mailbox, matching the email-only check in step1.
        if (!isZhCN) {
            mUserNameEdit.setHint(R.string.mailbox);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.global_next);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // Which step runs depends only on whether the second layout is visible. nextStep makes it
        // visible once the code was sent, so before that every tap goes to step1.
        if(menuId == R.id.menu_text1){
            if(mNextLayout.getVisibility() == View.VISIBLE){
                step2();
            }else{
                step1();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void step1() {
        String userName = mUserNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            if (isZhCN) {
                mPromptDialog.showInfo(R.string.please_input_mailbox_and_phone_number);
            } else {
                mPromptDialog.showInfo(R.string.please_input_mailbox);
            }
            return;
        }
        // Both tests run for every input. When a value passes both, the email branch below wins.
        boolean isEmail = RegularUtils.isEmail(userName);
        boolean isMobile = RegularUtils.isPhoneNumber(userName);
        if (!isZhCN) {
            //如果是国际化就只需要验证邮件
            if (!isEmail) {
                mPromptDialog.showInfo(R.string.mailbox_error);
                return;
            }
        } else {
            //邮件和手机号码都需要验证
            if (!isEmail && !isMobile) {
                mPromptDialog.showInfo(R.string.mailbox_and_phone_number_error);
                return;
            }
        }

        if (isEmail) {
            //是邮件
            sendEmail(userName);
        } else {
            //是手机
            sendCode(userName);
        }
    }

    private void sendEmail(String userName){
        // The same dialog shows progress here and is later switched to a failure message on a
        // network error, or to whatever VolleyUtil.parserResult shows for the response.
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("email", userName);
        // The language parameter is sent only when LocalUtils.is_zh is false; otherwise it is left
        // out. This is a different check from the isZhCN field.
        if (!LocalUtils.is_zh(this)) {
            postParams.put("language", "en");
        }
        FvGenericObjectRequest request = new FvGenericObjectRequest<>(Request.Method.GET,
                "http://api.example:8380/open/sendMail.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        mPromptDialog.showFailed(R.string.err_network);
                    }
                }, new FvGenericObjectRequest.FvListener<Void>() {
            @Override
            public void onResponse(GenericObjectResult<Void> result) {
                // parserResult decides from the result whether the request succeeded. Only on true
                // is a dismiss listener attached, so closing the success message ends the
                // activity.
                if (VolleyUtil.parserResult(result, mPromptDialog)) {
                    mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    mPromptDialog.showSuccess(R.string.email_send_success,false);
                }
            }
        }, Void.class, postParams);
        request.setTag(RequestTag.SendMail);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * userName is final because the dismiss listener inside the response callback passes it to
     * nextStep.
     */
    private void sendCode(final String userName){
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("phoneNum", userName);
        FvGenericObjectRequest request = new FvGenericObjectRequest<>(Request.Method.GET,
                "http://api.example:8380/open/sendCode.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        mPromptDialog.showFailed(R.string.err_network);
                    }
                }, new FvGenericObjectRequest.FvListener<Void>() {
            @Override
            public void onResponse(GenericObjectResult<Void> result) {
                if (VolleyUtil.parserResult(result, mPromptDialog)) {
                    mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The listener clears itself first, so later dismissals of the shared
                            // dialog, such as errors shown by step2, do not run nextStep again.
                            mPromptDialog.setOnDismissListener(null);
                            nextStep(userName);
                        }
                    });
                    mPromptDialog.showSuccess(R.string.code_send_success,false);
                }
            }
        }, Void.class, postParams);
        request.setTag(RequestTag.SendCode);
        // step2 becomes reachable only after this request succeeds, and its password update
        // request is marked with enableSetSession.
        request.enableGetSession();
        FastVolley.getInstance().oneShotRequest(request);
    }

    private void nextStep(String phoneNumber) {
        mPhoneNumber = phoneNumber;
        // The first layout slides out and is set to GONE only when its animation ends. The second
        // layout becomes visible at once and slides in, so from here onOptionsItemSelected routes
        // to step2.
        Animation slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFirstLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFirstLayout.startAnimation(slideOutAnim);
        mNextLayout.setVisibility(View.VISIBLE);
        mNextLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
    }

    private void step2() {
        // Both fields are trimmed and must be non-empty. The first empty one shows its prompt, and
        // nothing is sent.
        String authCode = mAuthCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            mPromptDialog.showInfo(R.string.please_input_auth_code);
            return;
        }
        String newPwd = mPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            mPromptDialog.showInfo(R.string.please_input_new_pwd);
            return;
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> postParams = new HashMap<>();
        // mPhoneNumber is the number that received the code, recorded by nextStep.
        postParams.put("phoneNum", mPhoneNumber);
        postParams.put("code", authCode);
        postParams.put("newPwd", newPwd);
        FvGenericObjectRequest request = new FvGenericObjectRequest<>(Request.Method.GET,
                "http://api.example:8380/open/updateUserPwd.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        mPromptDialog.showFailed(R.string.err_network);
                    }
                }, new FvGenericObjectRequest.FvListener<Void>() {
            @Override
            public void onResponse(GenericObjectResult<Void> result) {
                // On success, closing the message finishes the activity, as in sendEmail.
                if (VolleyUtil.parserResult(result, mPromptDialog)) {
                    mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    mPromptDialog.showSuccess(R.string.modify_pwd_success,false);
                }
            }
        }, Void.class, postParams);
        request.setTag(RequestTag.UpdateUserPwd);
        request.enableSetSession();
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * Tags set on the three requests so they can be cancelled by kind. cancel clears the requests
     * of one tag, and cancelAll clears all three.
     */
    private enum RequestTag {
        SendMail, SendCode, UpdateUserPwd;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(SendMail);
            FastVolley.getInstance().cancelAll(SendCode);
            FastVolley.getInstance().cancelAll(UpdateUserPwd);
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog before the activity is torn down. It then asks FastVolley to
        // cancel any requests still queued under each tag.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        RequestTag.cancelAll();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.find_pwd;
    }
}
