/*
 * Shows a debug settings screen that reads its values from DebugSp and writes them back. onCreate
 * loads each switch, the device-filter spinner and text, the weather city and the location
 * accuracy from DebugSp. It then attaches listeners so switch changes are saved at once, while the
 * text fields and the spinner are saved only in onStop. A receiver registered in onStart and
 * unregistered in onStop refreshes the location text when the location-finish broadcast arrives.
 * Other controls copy the bound device's address to the clipboard and send a chosen test weather
 * code through the device manager.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.lorrovel.htwatch.DebugFloatView;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.DebugSp;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class DebugActivity extends AppToolbarActivity {
    /**
     * Views are assigned by DebugActivity_ViewBinding from ids in the debug layout. Switch items
     * 01 to 06 map to DebugSp options 1 to 6, and item 07 opens the weather test list instead of
     * holding an option.
     */
    @BindView(R.id.section_item_01)
    SectionItem mSectionItem01;
    @BindView(R.id.section_item_02)
    SectionItem mSectionItem02;
    @BindView(R.id.section_item_03)
    SectionItem mSectionItem03;
    @BindView(R.id.section_item_05)
    SectionItem mSectionItem05;
    @BindView(R.id.section_item_06)
    SectionItem mSectionItem06;
    @BindView(R.id.section_item_07)
    SectionItem mSectionItem07;
    @BindView(R.id.edit_debug_options_city)
    EditText mEditDebugOptionsCity;
    @BindView(R.id.edit_location_accuracy)
    EditText mEditLocationAccuracy;
    @BindView(R.id.device_filter_spinner)
    Spinner mDeviceFilterSpinner;
    @BindView(R.id.device_filter_edit)
    EditText mDeviceFilterEdit;
    @BindView(R.id.section_item_04)
    SectionItem mSectionItem04;
    @BindView(R.id.local_version_info)
    TextView mLocalVersionInfo;
    @BindView(R.id.tv_location_info)
    TextView mTvLocationInfo;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.btn_copy_address)
    Button mBtnCopyAddress;

    /**
     * Device address of the logged-in user. It stays null when there is no user or no device, and
     * both the label and the copy button test it with TextUtils.isEmpty.
     */
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        // Switch states are restored before any listener is attached. setChecked on a
        // CompoundButton fires its listener when the state changes, so attaching first would write
        // every option back and could start or release the float view just by opening the screen.
        mSectionItem01.getSwitchView().setChecked(DebugSp.getInstance().getOption(1));
        mSectionItem02.getSwitchView().setChecked(DebugSp.getInstance().getOption(2));
        mSectionItem03.getSwitchView().setChecked(DebugSp.getInstance().getOption(3));
        mSectionItem04.getSwitchView().setChecked(DebugSp.getInstance().getOption(4));
        mSectionItem05.getSwitchView().setChecked(DebugSp.getInstance().getOption(5));
        mSectionItem06.getSwitchView().setChecked(DebugSp.getInstance().getOption(6));
        // Runs after option 4 is read so the version panel starts with the right visibility. The
        // option 4 listener calls it again on each toggle.
        updateLocalVersionInfo();
        mSectionItem01.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSp.getInstance().setOption(1, isChecked);
            }
        });
        mSectionItem02.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSp.getInstance().setOption(2, isChecked);
            }
        });
        mSectionItem03.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSp.getInstance().setOption(3, isChecked);
            }
        });
        mSectionItem04.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSp.getInstance().setOption(4, isChecked);
                // Option 4 shows the version text only while the device is also connected, so the
                // panel is recomputed right after the new value is saved.
                updateLocalVersionInfo();
            }
        });
        mSectionItem05.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSp.getInstance().setOption(5, isChecked);
                // Option 5 starts the floating debug view when turned on and releases it when
                // turned off, which keeps the saved flag and the float view in step.
                if (isChecked) {
                    DebugFloatView.init(DebugActivity.this);
                } else {
                    DebugFloatView.release();
                }
            }
        });
        mSectionItem06.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSp.getInstance().setOption(6, isChecked);
            }
        });

        mDeviceFilterSpinner = (Spinner) findViewById(R.id.device_filter_spinner);
        mDeviceFilterEdit = (EditText) findViewById(R.id.device_filter_edit);

        // The order of these three labels gives the meaning of the position stored by
        // setDeviceFilterPosition, so reordering them changes what a saved position selects.
        String[] mItems = new String[3];
        mItems[0] = getString(R.string.device_filters_prefix);
        mItems[1] = getString(R.string.device_filters_inclusion);
        mItems[2] = getString(R.string.device_filters_full_name);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mItems);
        mDeviceFilterSpinner.setAdapter(adapter);

        // The saved index selects the label at that index in mItems. For example, a saved 2
        // selects the full-name label, and the saved text is shown beside it.
        int position = DebugSp.getInstance().getDeviceFilterPosition();
        String filterName = DebugSp.getInstance().getDeviceFilterText();
        mDeviceFilterSpinner.setSelection(position);
        mDeviceFilterEdit.setText(filterName);

        mEditDebugOptionsCity.setText(DebugSp.getInstance().getWeatherCity());

        // Accuracy is shown as text. onStop parses it back and keeps only values from 1 to 9999.
        mEditLocationAccuracy.setText(String.valueOf(DebugSp.getInstance().getLocationAccuracy()));

        User user = MyApplication.getInstance().getLoginUser();
        // The address is read only when a user is logged in and has a device. Otherwise mAddress
        // stays null and the label shows just the prefix.
        if (user != null && user.hasDevice()) {
            mAddress = user.getDeviceAddress();
        }
        if (TextUtils.isEmpty(mAddress)) {
            mTvAddress.setText("MAC:");
        } else {
            mTvAddress.setText("MAC:" + mAddress);
        }

        mBtnCopyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no address is known, so an empty clip is never written.
                if (!TextUtils.isEmpty(mAddress)) {
                    ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cbm.setPrimaryClip(ClipData.newPlainText("mac", mAddress));
                    toast("Copy Success!");
                }
            }
        });
        mSectionItem07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeatherTest();
            }
        });

        // Sets the initial location text. mReceiver replaces it each time the location-finish
        // action arrives while the activity is started.
        mTvLocationInfo.setText(MyApplication.getInstance().getLocationHelper().getLocationInfo());
    }

    /**
     * Refreshes the location text when the location-finish action arrives and ignores any other
     * action. It only receives between onStart and onStop.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.linkself.heart.action.location_finish".equals(action)) {
                mTvLocationInfo.setText(MyApplication.getInstance().getLocationHelper().getLocationInfo());
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.linkself.heart.action.location_finish");
        // Paired with unregisterReceiver in onStop, so each start registers the receiver once and
        // it does not stay registered after the activity stops.
        registerReceiver(mReceiver, filter);
    }

    private void showWeatherTest() {
        // The index the user taps, from 0 for the first entry to 12 for the last, is sent
        // unchanged as the weather code, so the order of this list defines the codes.
        CharSequence[] items = {"未知", "晴天", "多云", "阴天", "阵雨", "雷阵雨，雷阵雨伴有冰雹", "小雨", "中雨，大雨，暴雨",
                "雨加雪，冻雨", "小雪", "大雪，暴雪", "沙尘暴，浮尘", "雾，雾霾"};
        new AlertDialog.Builder(DebugActivity.this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendWeather(which);
                    }
                })
                .show();
    }

    private void sendWeather(int code) {
        // The other two arguments are fixed values. The boolean result only decides which toast is
        // shown.
        boolean success = MyApplication.getDeviceManager().setWeather(20, code, "深圳");
        if (success) {
            Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateLocalVersionInfo() {
        boolean isConnect = MyApplication.getDeviceManager().isConnect();
        boolean checked = DebugSp.getInstance().getOption(4);
        // The panel is shown only when the device is connected and option 4 is on. For example,
        // with the option on but the device disconnected, the panel is set to GONE and takes no
        // space.
        if (isConnect && checked) {
            mLocalVersionInfo.setVisibility(View.VISIBLE);
            // The stored local version text is followed by a separator line, the UI version, and a
            // closing separator.
            mLocalVersionInfo.setText(DebugSp.getInstance().getLocalVersionInfo() +
                    "================================\n" +
                    "UI VER:" + DebugSp.getInstance().getUIVersionInfo() +
                    "\n================================\n");
        } else {
            mLocalVersionInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Text fields and the spinner are saved here rather than on each change, so edits are
        // persisted whenever the activity stops, including when it finishes.
        final String filterName = mDeviceFilterEdit.getText().toString().trim();
        DebugSp.getInstance().setDeviceFilterText(filterName);
        DebugSp.getInstance().setDeviceFilterPosition(mDeviceFilterSpinner.getSelectedItemPosition());
        DebugSp.getInstance().setWeatherCity(mEditDebugOptionsCity.getText().toString().trim());
        try {
            // Only 1 to 9999 is stored. "50" saves 50, while "0" or "10000" keep the old value.
            // Non-numeric text such as "abc" throws NumberFormatException, which is caught so the
            // receiver below is still unregistered.
            int accuracy = Integer.parseInt(mEditLocationAccuracy.getText().toString().trim());
            if (accuracy > 0 && accuracy < 10000) {
                DebugSp.getInstance().setLocationAccuracy(accuracy);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        unregisterReceiver(mReceiver);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.global_debug_option;
    }
}
