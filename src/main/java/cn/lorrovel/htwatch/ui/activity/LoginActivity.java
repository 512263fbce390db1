/*
 * Runs the login screen: a user either signs in with an email or phone number and password, or
 * authorizes through a ShareSDK social platform whose open id is then sent to the server. Both
 * paths show a progress dialog, send a Volley GET request tagged with a RequestTag value, and on
 * success pass the returned User to gotoMain, which stores it in the application and opens the
 * main screen. A third-party user whose weight is 0 is sent to the profile screen instead. The
 * mKeyboardShowed flag, kept in step by the keyboard layout listener, lets a touch on the scroll
 * view hide the soft keyboard, and onDestroy cancels any pending requests by tag.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.lorrovel.basic.utils.KeyboardUtils;
import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.basic.widget.KeyboardLinearLayout;
import cn.lorrovel.basic.widget.KeyboardScrollView;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.ConfigSp;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.compat.util.RegularUtils;
import com.garmetor.wristband.app.ui.base.AppBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Every clickable view set up in initView shares this activity as its listener, and onClick picks
 * the action by view id.
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Set and cleared by the keyboard layout's listener and cleared by the scroll view's touch
     * handler, so the keyboard is hidden only once per showing.
     */
    private boolean mKeyboardShowed;

    private EditText mUserNameEdit;
    private EditText mPwdEdit;
    private TextInputLayout mUserNameInputLayout;
    private TextInputLayout mPwdInputLayout;

    private PromptDialog mPromptDialog;

    /**
     * Overwritten in initView from the locale check, and used only to choose which quick-login
     * layout is hidden.
     */
    private boolean isZhCN = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);

        KeyboardLinearLayout keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.keyboard_layout);
        keyboardLayout.setOnKeyboardChangedListener(new KeyboardLinearLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardShow() {
                mKeyboardShowed = true;
            }

            @Override
            public void onKeyboardHide() {
                mKeyboardShowed = false;
            }
        });

        KeyboardScrollView keyboardScrollView = (KeyboardScrollView) findViewById(R.id.keyboard_scroll_view);
        // The first touch on the scroll view while the keyboard is up hides the keyboard.
        keyboardScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mKeyboardShowed) {
                    mKeyboardShowed = false;
                    KeyboardUtils.hideSoftInputFromWindow(LoginActivity.this);
                }
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });

        mUserNameEdit = (EditText) findViewById(R.id.user_name_edit);
        mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
        mUserNameInputLayout = (TextInputLayout) findViewById(R.id.user_name_input_layout);
        mPwdInputLayout = (TextInputLayout) findViewById(R.id.pwd_input_layout);

        // Any edit clears the error that doLogin set on this field, so the message disappears as
        // soon as the user starts correcting it.
        mUserNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mUserNameInputLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPwdInputLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.wechat_img).setOnClickListener(this);
        findViewById(R.id.qq_img).setOnClickListener(this);
        findViewById(R.id.sina_img).setOnClickListener(this);
        findViewById(R.id.facebook_img).setOnClickListener(this);
        findViewById(R.id.twitter_img).setOnClickListener(this);
        findViewById(R.id.forget_pwd_tv).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        // Show only the quick-login layout that matches the locale
        isZhCN = Utils.is_zh_cn(this);
        if(isZhCN){
            findViewById(R.id.en_quick_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.zh_quick_layout).setVisibility(View.GONE);
        }
        // Prefills the saved user name after trimming it; a null, empty or all-blank value leaves
        // the field empty.
        String userName = ConfigSp.getInstance().getUserName();
        if (userName != null)
            userName = userName.trim();
        if (!TextUtils.isEmpty(userName))
            mUserNameEdit.setText(userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.wechat_img:
                thirdPartyAuth(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.qq_img:
                thirdPartyAuth(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.sina_img:
                thirdPartyAuth(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.facebook_img:
                thirdPartyAuth(ShareSDK.getPlatform(Facebook.NAME));
                break;
            case R.id.twitter_img:
                thirdPartyAuth(ShareSDK.getPlatform(Twitter.NAME));
                break;
            case R.id.forget_pwd_tv:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 第三方登录授权
     */
    private void thirdPartyAuth(Platform authPlatform) {
        // A null platform is ignored without any message.
        if (authPlatform == null) return;
        // Only WeChat is checked for an installed client; if it is missing, a toast is shown and
        // no authorization is started.
        if (Wechat.NAME.equals(authPlatform.getName())) {
            if (!authPlatform.isClientValid()) {
                ToastSingle.show(this, "微信没有安装");
                return;
            }
        }
        // Drops any stored authorization first, so every attempt runs the platform's authorization
        // again.
        authPlatform.removeAccount(true);
        authPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
                Log.e("LoginAuth", "onComplete");
                // Only the user-info action from showUser continues to the server login. The work
                // is posted to the UI thread because it shows a dialog and starts activities.
                if (i == Platform.ACTION_USER_INFOR) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thirdPartyLogin(platform.getDb().getUserId(), platform.getDb().getUserName(), platform.getName(), parserFromPlatformInfo(platform, hashMap));
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("LoginAuth", "onError");
                // Clearing the account on error or cancel means the next tap begins from a clean
                // state; a cancel shows no message.
                platform.removeAccount(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastSingle.show(LoginActivity.this, R.string.auth_error);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("LoginAuth", "onCancel");
                platform.removeAccount(true);
            }
        });
        authPlatform.SSOSetting(false);
        // Requests the authorized user's profile; the result comes back in onComplete with
        // ACTION_USER_INFOR and the profile map.
        authPlatform.showUser(null);
    }

    /**
     * Maps each platform's own profile keys to a sex code and a head image. The sex code is 0 when
     * the gender matches the male value checked in that branch and 1 otherwise, including when the
     * key is absent; for example, a Sina gender of "m" gives 0 and "f" gives 1. A platform without
     * a branch, such as Twitter, keeps the defaults: sex 0 and a null image.
     */
    private SimplePersonInfo parserFromPlatformInfo(Platform platform, HashMap<String, Object> info) {
        SimplePersonInfo simplePersonInfo = new SimplePersonInfo();

        if (QQ.NAME.equals(platform.getName())) {
            try {
                if ("男".equals((String) info.get("gender")))
                    simplePersonInfo.sex = 0;
                else simplePersonInfo.sex = 1;
                simplePersonInfo.headImgPath = (String) info.get("figureurl_qq_2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            try {
                if ("m".equals((String) info.get("gender")))
                    simplePersonInfo.sex = 0;
                else simplePersonInfo.sex = 1;
                simplePersonInfo.headImgPath = (String) info.get("avatar_hd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Wechat.NAME.equals(platform.getName())) {
            try {
                // WeChat reports sex as a number, and 1 maps to 0. If the key is missing, unboxing
                // null throws, the exception is caught, and both fields keep their defaults.
                if ((Integer) info.get("sex") == 1)
                    simplePersonInfo.sex = 0;
                else simplePersonInfo.sex = 1;
                simplePersonInfo.headImgPath = (String) info.get("headimgurl");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Facebook.NAME.equals(platform.getName())) {
            try {
                if ("male".equals((String) info.get("gender")))
                    simplePersonInfo.sex = 0;
                else simplePersonInfo.sex = 1;
                // The image address is built from the Facebook id. If the id is missing,
                // String.format inserts the text "null".
                simplePersonInfo.headImgPath = String.format("http://graph.facebook.com/%s/picture?type=large", (String) info.get("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return simplePersonInfo;
    }

    private class SimplePersonInfo {
        private String headImgPath;
        private int sex;
        private String birthDate;
    }

    /**
     * 第三方登录
     */
    private void thirdPartyLogin(String openId, String nickName, String openAppName, final SimplePersonInfo info) {
        // The posted callback can run after the activity has begun finishing, so the dialog and
        // request are skipped in that case.
        if (isFinishing()) return;
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("openAppName", openAppName);
        FvGenericObjectRequest<User> request = new FvGenericObjectRequest<User>(Request.Method.GET, "http://api.watch.example:8380/open/otherLogin.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<User>() {
            @Override
            public void onResponse(GenericObjectResult<User> result) {
                // Only a result that VolleyUtil accepts goes on to build the session; otherwise
                // nothing more happens here and the dialog is left to VolleyUtil.
                if (VolleyUtil.parserResult(result, mPromptDialog)) {
                    User user = result.getData();
                    // The platform's image is used only when the server's record has no head
                    // image.
                    if (user != null && TextUtils.isEmpty(user.getHeadImg())) {
                        user.setHeadImg(info.headImgPath);
                    }
                    // A weight of 0 sends the user to the profile screen, carrying the platform
                    // sex and birth date. This activity is not finished, so backing out of that
                    // screen returns here.
                    if (user != null && user.getWeight() == 0) {// 没有体重时先完善用户信息
                        user.setSex(info.sex);
                        user.setBirthDate(info.birthDate);
                        mPromptDialog.dismiss();
                        Intent intent = new Intent(LoginActivity.this, UserInfoActivity.class);
                        intent.putExtra("user", user);
                        startActivity(intent);
                    } else {
                        gotoMain(user);
                    }
                }
            }
        }, User.class, params);
        // The tag lets onDestroy cancel this request together with the password login.
        request.setTag(RequestTag.OtherLogin);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Checks run in order: empty name, then empty password, then name format. Each tap shows
        // only the first failure, and nothing is sent until all three pass.
        String userName = mUserNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            mUserNameInputLayout.setError(getString(R.string.please_input_mailbox_and_phone_number));
            return;
        }
        String password = mPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            mPwdInputLayout.setError(getString(R.string.please_input_password));
            return;
        }
        // The name is accepted if it is either an email or a phone number.
        boolean isEmail = RegularUtils.isEmail(userName);
        boolean isPhoneNumber = RegularUtils.isPhoneNumber(userName);
        if (!isEmail && !isPhoneNumber) {
            mUserNameInputLayout.setError(getString(R.string.mailbox_and_phone_number_error));
            return;
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        FvGenericObjectRequest<User> request = new FvGenericObjectRequest<User>(Request.Method.GET, "http://api.watch.example:8380/open/loginUser2.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<User>() {
            @Override
            public void onResponse(GenericObjectResult<User> result) {
                if (VolleyUtil.parserResult(result, mPromptDialog)) {
                    User user = result.getData();
                    gotoMain(user);
                }
            }
        }, User.class, params);
        request.setTag(RequestTag.Login);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * 登录成功后跳转
     *
     * @param user 用户信息
     */
    private void gotoMain(User user) {
        // setLoginUser decides whether the session is usable. On false, such as with a rejected or
        // null user, an error is shown and the user stays on this screen.
        if (MyApplication.getInstance().setLoginUser(user)) {
            mPromptDialog.dismiss();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            finish();
        } else {
            mPromptDialog.showFailed(R.string.err_data);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window does not outlive
        // the activity.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        // Cancels both tags so that no pending listener touches the dialog of a destroyed
        // activity.
        RequestTag.cancelAll();
    }

    /**
     * The enum values double as Volley request tags, one for each login path.
     */
    private enum RequestTag {
        Login,
        OtherLogin;

        /**
         * Cancels a single tag; cancelAll below covers both values.
         */
        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(Login);
            FastVolley.getInstance().cancelAll(OtherLogin);
        }
    }
}
