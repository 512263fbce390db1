/*
 * Lets the logged-in user view and edit help-request settings: an on/off switch, a list of phone
 * numbers and a message text. onCreate builds the views, then requestData loads the current
 * settings for the user's guestId and updateUI fills the switch, list and message; any load
 * failure shows its message and closes the screen when the dialog is dismissed. The toolbar menu
 * item calls save, which joins the numbers with commas, requires both numbers and message, and
 * sends them. mNumbers backs mAdapter, so every change to it is followed by notifyDataSetChanged.
 * Both requests carry RequestTag values so onDestroy can cancel them.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.SeekHelp;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.VolleyError;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeekHelpActivity extends AppToolbarActivity {

    private SwitchCompat mOpenSwitch;
    private TextView mOpenSeekHepTipsTv;
    private ScrollView mScrollView;
    private ListView mListView;
    private TextView mAddNumberTv;
    private EditText mMsgEdit;
    /**
     * This same list instance is handed to mAdapter; edits go through it and then notify the
     * adapter, and save reads it to build the comma-separated phoneNums value.
     */
    private List<String> mNumbers = new ArrayList<>();
    private PromptDialog mPromptDialog;
    private ArrayAdapter<String> mAdapter;
    /**
     * Settings from the last successful load; null until requestData's response arrives with data.
     */
    private SeekHelp mSeekHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);
        initView();
        requestData();
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);
        mOpenSwitch = (SwitchCompat) findViewById(R.id.open_switch);
        mOpenSeekHepTipsTv = (TextView) findViewById(R.id.open_seek_hep_tips_tv);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mListView = (ListView) findViewById(R.id.list_view);
        mAddNumberTv = (TextView) findViewById(R.id.add_number_tv);
        mMsgEdit = (EditText) findViewById(R.id.msg_edit);

        mOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tip text and the editing area are mutually exclusive: with the switch on
                // only the scroll view shows, with it off only the tip.
                if (isChecked) {
                    mOpenSeekHepTipsTv.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                } else {
                    mOpenSeekHepTipsTv.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                }
            }
        });

        mAddNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNumbers);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a number removes it at once with no confirmation; the position maps
                // straight onto mNumbers because the adapter displays that list.
                mNumbers.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.warn_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SeekHelpActivity.this, SeekHelpDesActivity.class));
            }
        });
    }

    private void showAddDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_number_title);
        final AppCompatEditText editText = new AppCompatEditText(this);
        // The phone input type only changes the keyboard; the entered text is checked for nothing
        // beyond being non-empty after trimming.
        editText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        builder.setView(editText);
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String numberText = editText.getText().toString().trim();
                // Blank entries are dropped; duplicates are not checked and are appended as they
                // are.
                if (!TextUtils.isEmpty(numberText)) {
                    mNumbers.add(numberText);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shows the message as a failure and registers a dismiss listener so that closing the dialog
     * also finishes the activity; every failure path in requestData uses it.
     */
    private void showAndDelayFinish(String message) {
        mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mPromptDialog.showFailed(message, true);
    }

    private void requestData() {
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<>();
        // The server picks whose settings to return by the logged-in user's guestId, sent as a
        // decimal string.
        params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
        FvGenericObjectRequest request = new FvGenericObjectRequest<>(0,
                "http://dl.service.example:8380/open/findAidPhones.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showAndDelayFinish(getString(R.string.err_network));
                    }
                },
                new FvGenericObjectRequest.FvListener<SeekHelp>() {
                    @Override
                    public void onResponse(GenericObjectResult<SeekHelp> result) {
                        // parserRequestError returns null when the result counts as a success;
                        // otherwise its message is shown and the screen closes. A successful
                        // result without data is treated as a data error.
                        VolleyUtil.RequestError error = VolleyUtil.parserRequestError(SeekHelpActivity.this, result);
                        if (error == null) {
                            mSeekHelp = result.getData();
                            if (mSeekHelp != null) {
                                mPromptDialog.dismiss();
                                updateUI();
                            } else {
                                showAndDelayFinish(getString(R.string.err_data));
                            }
                        } else {
                            showAndDelayFinish(error.getMsg());
                        }
                    }
                }, SeekHelp.class, params);
        // The tag lets onDestroy cancel this request through RequestTag.cancelAll.
        request.setTag(RequestTag.RequestHelpInfo);
        FastVolley.getInstance().oneShotRequest(request);
    }

    private void updateUI() {
        // Only isOn == 1 counts as on. setChecked notifies the listener only when the state
        // actually changes, so the visibility is also set here directly.
        mOpenSwitch.setChecked(mSeekHelp.getIsOn() == 1);
        if (mSeekHelp.getIsOn() == 1) {
            mOpenSeekHepTipsTv.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            mOpenSeekHepTipsTv.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        String phoneNumbers = mSeekHelp.getPhoneNums();
        if (!TextUtils.isEmpty(phoneNumbers)) {
            // Example: phoneNums "110,,120" splits into "110", "", "120"; the empty piece is
            // skipped, so two entries are added to whatever mNumbers already holds.
            for (String number : phoneNumbers.split(",")) {
                if (!TextUtils.isEmpty(number)) {
                    mNumbers.add(number);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        mMsgEdit.setText(mSeekHelp.getContent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<>();
        params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
        // The switch state is sent as "1" or "0", matching the isOn value read back in updateUI.
        params.put("isOn", mOpenSwitch.isChecked() ? "1" : "0");

        // Example: mNumbers ["110", "120"] gives "110,120", since a comma follows every entry but
        // the last. An empty list leaves the string empty and stops the save.
        String phoneNumberStr = "";
        if (mNumbers.size() > 0) {
            for (int i = 0; i < mNumbers.size(); i++) {
                phoneNumberStr += mNumbers.get(i);
                if (i < mNumbers.size() - 1) {
                    phoneNumberStr += ",";
                }
            }
        }
        // These checks run after the progress dialog is shown, so a failed check replaces the
        // progress with an info message and returns without sending a request.
        if (TextUtils.isEmpty(phoneNumberStr)) {
            mPromptDialog.showInfo(R.string.please_add_phone_number);
            return;
        }
        params.put("phoneNums", phoneNumberStr);

        String contentStr = mMsgEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
            mPromptDialog.showInfo(R.string.please_enter_msg_content);
            return;
        }
        params.put("content", contentStr);

        FvGenericObjectRequest request = new FvGenericObjectRequest<>(0,
                "http://dl.service.example:8380/open/bindAidPhones.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPromptDialog.showFailed(R.string.err_network);
                    }
                },
                new FvGenericObjectRequest.FvListener<Void>() {
                    @Override
                    public void onResponse(GenericObjectResult<Void> result) {
                        // Success is shown only when VolleyUtil.parserResult returns true.
                        if (VolleyUtil.parserResult(result, mPromptDialog)) {
                            mPromptDialog.showSuccess(R.string.save_success);
                        }
                    }
                }, Void.class, params);
        request.setTag(RequestTag.SaveHelpInfo);
        FastVolley.getInstance().oneShotRequest(request);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, and after it requests tagged with either
        // RequestTag value are cancelled.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        RequestTag.cancelAll();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.fast_help;
    }

    /**
     * Tags for this screen's two requests; cancel drops one kind and cancelAll drops both through
     * FastVolley.cancelAll.
     */
    private enum RequestTag {
        RequestHelpInfo, SaveHelpInfo;

        public static void cancel(RequestTag requestTag) {
            FastVolley.getInstance().cancelAll(requestTag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(RequestHelpInfo);
            FastVolley.getInstance().cancelAll(SaveHelpInfo);
        }
    }

}
