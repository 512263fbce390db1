/*
 * Collects a user name and password for a new account, checks them locally, then asks the server
 * whether the name can be registered before moving on to UserInfoActivity with both values. The
 * toolbar "next" menu item runs nextStep, which stops at the first failed check and shows it in
 * the shared PromptDialog. When Utils.is_zh_cn returns true the name may be an email or a phone
 * number; otherwise only an email is accepted. When UserInfoActivity returns RESULT_OK under
 * request code 1, this screen finishes too.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.VolleyError;
import com.garmetor.wristband.app.compat.util.RegularUtils;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppToolbarActivity {

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;
    private CheckBox mCheckBox;
    private PromptDialog mPromptDialog;
    /**
     * Set in initView from Utils.is_zh_cn; decides the hint, the empty-name message and whether
     * phone numbers are accepted.
     */
    private boolean isZhCN = true;
    /**
     * Set in onDestroy so that network callbacks arriving later skip touching the dialog.
     */
    private boolean mDestroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);
        mUserNameEdit = (EditText) findViewById(R.id.user_name_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mCheckBox = (CheckBox) findViewById(R.id.agree_check_btn);

        isZhCN = Utils.is_zh_cn(this);
        // Only non-Chinese locales replace the layout's hint with the mailbox string.
        if (!isZhCN) {
            mUserNameEdit.setHint(R.string.mailbox);
        }

        findViewById(R.id.agree_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.global_next);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            nextStep();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void nextStep() {
        // Checks run in order: agreement box, non-empty name, non-empty password, then name
        // format; the first failure shows its message and returns with no request sent.
        if (!mCheckBox.isChecked()) {
            mPromptDialog.showInfo(R.string.agree_alert);
            return;
        }

        final String userName = mUserNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            if (isZhCN) {
                mPromptDialog.showInfo(R.string.please_input_mailbox_and_phone_number);
            } else {
                mPromptDialog.showInfo(R.string.please_input_mailbox);
            }
            return;
        }
        final String passWord = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(passWord)) {
            mPromptDialog.showInfo(R.string.please_input_password);
            return;
        }

        boolean isEmail = RegularUtils.isEmail(userName);
        boolean isPhone = RegularUtils.isPhoneNumber(userName);

        // Outside the Chinese locale a name that only passes the phone check is still rejected,
        // because isPhone is not consulted there.
        if (!isZhCN) {
            if (!isEmail) {
                mPromptDialog.showInfo(R.string.mailbox_error);
                return;
            }
        } else {
            if (!isEmail && !isPhone) {
                mPromptDialog.showInfo(R.string.mailbox_and_phone_number_error);
                return;
            }
        }

        // The progress dialog stays up until one of the callbacks below replaces or dismisses it.
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<>();
        // Only the user name is sent; the password stays local until it is handed to
        // UserInfoActivity.
        params.put("userName", userName);
        FvGenericObjectRequest request = new FvGenericObjectRequest<>(0,
                "http://dl.service.example:8380/open/checkRegist.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mDestroyed) {
                            return;
                        }
                        mPromptDialog.showFailed(R.string.err_network);
                    }
                },
                new FvGenericObjectRequest.FvListener<Void>() {
                    @Override
                    public void onResponse(GenericObjectResult<Void> result) {
                        if (mDestroyed) {
                            return;
                        }
                        // The result is inspected further only when VolleyUtil.parserResult
                        // returns true; errCode 2 shows err_code_2 and any other code goes on to
                        // the next screen.
                        if (VolleyUtil.parserResult(result, mPromptDialog)) {
                            if (result.getErrCode() == 2) {
                                mPromptDialog.showFailed(R.string.err_code_2);
                            } else {
                                mPromptDialog.dismiss();
                                Intent intent = new Intent(RegisterActivity.this, UserInfoActivity.class);
                                intent.putExtra("user_name", userName);
                                intent.putExtra("passWord", passWord);
                                // Request code 1 is matched in onActivityResult so this screen
                                // closes once the next step reports RESULT_OK.
                                startActivityForResult(intent, 1);
                            }
                        }
                    }
                }, Void.class, params);
        FastVolley.getInstance().oneShotRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the dialog is dismissed so that late responses return early
        // instead of updating it.
        mDestroyed = true;
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.account_register;
    }
}
