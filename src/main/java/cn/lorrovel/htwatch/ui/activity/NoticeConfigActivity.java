/*
 * Shows and edits the wristband's reminder and notification settings for the logged-in user, and
 * sends every change to the device through the application's device manager. Sedentary and
 * drink-water configs are loaded from DeviceConfigDao in onCreate, edited in memory by the
 * switches and pickers, and written back to the DAO only when the device callback reports that the
 * matching command was sent. Per-source notification switches are stored as NoticeStatus rows
 * keyed by id. Each toggle saves its row, sends the whole row list to the device, and rolls the
 * row back if that send fails. Connection events and the notification-listener state decide which
 * controls are enabled, and onResume reloads the switch states while the inResume flag mutes the
 * shared switch listener.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NLSUtil;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;
import com.garmetor.wristband.app.dialog.ValueSelectDialog;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

/**
 * 消息推送
 */

public class NoticeConfigActivity extends AppToolbarActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Views below are injected by ButterKnife from activity_notice_config by resource id; initView
     * and the listeners dereference them, so they must be bound before initView runs.
     */
    @BindView(R.id.section_item_notice_sedentary)
    SectionItem mSectionItemNoticeSedentary;
    @BindView(R.id.section_item_notice_sedentary_start)
    SectionItem mSectionItemNoticeSedentaryStart;
    @BindView(R.id.section_item_notice_sedentary_end)
    SectionItem mSectionItemNoticeSedentaryEnd;
    @BindView(R.id.section_item_notice_sedentary_noon_not_disturb)
    SectionItem mSectionItemNoticeSedentaryNoonNotDisturb;
    /**
     * Row that holds the disconnect-warning seek bar; initView hides it entirely when Utils.is_ko
     * returns true.
     */
    @BindView(R.id.rl_notice_phone_warn)
    RelativeLayout mRlNoticePhoneWarn;
    /**
     * Progress 0 means the disconnect warning is off; a progress p above 0 means it is on with a
     * delay of p - 1, so progress 3 stores and shows a delay of 2.
     */
    @BindView(R.id.seek_bar_notice_phone_warn)
    SeekBar mSeekBarNoticePhoneWarn;
    @BindView(R.id.tv_notice_phone_warn)
    TextView mTvNoticePhoneWarn;
    @BindView(R.id.section_item_notice_device_warn)
    SectionItem mSectionItemNoticeDeviceWarn;
    /**
     * Made visible by checkNoticeService when the notification-listener permission is granted but
     * the listener service is not running.
     */
    @BindView(R.id.rl_notice_service_error)
    RelativeLayout mNoticeServiceErrorLayout;

    @BindView(R.id.section_item_notice_message)
    SectionItem mSectionItemNoticeMessage;

    @BindView(R.id.section_item_notice_phone)
    SectionItem mSectionItemNoticePhone;

    @BindView(R.id.section_item_notice_twitter)
    SectionItem mSectionItemNoticeTwitter;
    @BindView(R.id.section_item_notice_wechat)
    SectionItem mSectionItemNoticeWeChat;

    @BindView(R.id.section_item_notice_facebook)
            SectionItem mSectionItemNoticeFacebook;
    @BindView(R.id.section_item_notice_whatsapp)
            SectionItem mSectionItemNoticeWhatsApp;
    @BindView(R.id.section_item_notice_skype)
            SectionItem mSectionItemNoticeSkype;
    @BindView(R.id.section_item_notice_facebook_msg)
            SectionItem mSectionItemNoticeFacebookMsg;
    @BindView(R.id.section_item_notice_instagram)
            SectionItem mSectionItemNoticeInstagram;
    @BindView(R.id.section_item_notice_viber)
            SectionItem mSectionItemNoticeViber;
    @BindView(R.id.section_item_notice_telegram)
            SectionItem mSectionItemNoticeTelegram;

    @BindView(R.id.section_item_notice_drink_water)
    SectionItem mSectionItemNoticeDrinkWater;

    @BindView(R.id.section_group_notice_drink_water_time)
    SectionGroup mSectionGroupDrinkWater;
    @BindView(R.id.section_item_notice_drink_water_start)
    SectionItem mSectionItemDrinkWaterStart;
    @BindView(R.id.section_item_notice_drink_water_end)
    SectionItem mSectionItemDrinkWaterEnd;
    @BindView(R.id.section_item_notice_drink_water_interval)
    SectionItem mSectionItemDrinkWaterInterval;
    /**
     * Created lazily on the first interval click and then reused, so its formatter and select
     * listener are built only once.
     */
    private ValueSelectDialog mDrinkWaterIntervalDialog;

    /**
     * Its guest id keys every DeviceConfigDao read and save; when it is null, onCreate finishes
     * the activity before anything else is set up.
     */
    private User mUser;
    /**
     * Mutated in place by the sedentary switches and time pickers and sent whole on each change;
     * the DAO copy is replaced only after a successful send of command 20.
     */
    private SedentaryConfig mSedentaryConfig;
    /**
     * Used only when mDrinkWaterNewConfig is null, which happens when the user lacks the new
     * drink-water flag.
     */
    private DrinkWaterConfig mDrinkWaterConfig;
    /**
     * Stays null unless mUser.isFlagNewDrinkWater() is true; null selects the older on/off-only
     * drink-water path and hides the start, end and interval rows.
     */
    private DrinkWaterNewConfig mDrinkWaterNewConfig;

    /**
     * Keeps control enablement in step with the connection and persists configs once the device
     * has accepted them.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onConnect() {
            updateAllLayoutEnable(true);
        }

        @Override
        public void onDisconnect(boolean b) {
            updateAllLayoutEnable(false);
        }

        // A failed send leaves the DAO unchanged, but the edited in-memory config is kept and
        // shown, so the screen can differ from what is saved until the next successful send.
        @Override
        public void onCommandSend(boolean isSuccess, int command) {
            if(isSuccess){
                // 20: sedentary, 21: drink water, 27: new drink water
                if(command == SuperDeviceCallback.TYPE_SET_SEDENTARY_CONFIG){
                    DeviceConfigDao.getInstance().saveSedentaryConfig(mUser.getGuestId(), mSedentaryConfig);
                }else if(command == SuperDeviceCallback.TYPE_SET_DRINK_WATER_CONFIG){
                    DeviceConfigDao.getInstance().saveDrinkWaterConfig(mUser.getGuestId(), mDrinkWaterConfig);
                }else if(command == SuperDeviceCallback.TYPE_SET_DRINK_WATER_NEW_CONFIG && mDrinkWaterNewConfig != null){
                    DeviceConfigDao.getInstance().saveDrinkWaterNewConfig(mUser.getGuestId(), mDrinkWaterNewConfig);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_config);

        mUser = MyApplication.getInstance().getLoginUser();
        // Returning here skips callback registration and all view setup for a missing user.
        if(mUser == null){
            finish();
            return;
        }

        // Paired with unregisterCallback in onDestroy; without that, the manager would keep
        // calling back into a destroyed activity.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);

        // initData must run first, because initView reads the three config fields without null
        // checks, so the DAO getters are expected to return non-null sedentary and drink-water
        // configs.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * The new drink-water config is fetched only for flagged users; for everyone else it stays
     * null, and that null is what the rest of the class tests.
     */
    private void initData(){
        mSedentaryConfig = DeviceConfigDao.getInstance().getSedentaryConfig(mUser.getGuestId());
        mDrinkWaterConfig = DeviceConfigDao.getInstance().getDrinkWaterConfig(mUser.getGuestId());
        if(mUser.isFlagNewDrinkWater()) {
            mDrinkWaterNewConfig = DeviceConfigDao.getInstance().getDrinkWaterNewConfig(mUser.getGuestId());
        }
    }

    private void initView(){
        if(Utils.is_ko(this)){
            mRlNoticePhoneWarn.setVisibility(View.GONE);
        }

        // The initial switch states are set before any listener is attached further down, so
        // filling in the UI sends nothing to the device.
        mSectionItemNoticeSedentary.getSwitchView().setChecked(mSedentaryConfig.isEnable());
        mSectionItemNoticeSedentaryStart.getTextView().setText(minute2Str(mSedentaryConfig.getStart()));
        mSectionItemNoticeSedentaryEnd.getTextView().setText(minute2Str(mSedentaryConfig.getEnd()));
        mSectionItemNoticeSedentaryNoonNotDisturb.getSwitchView().setChecked(mSedentaryConfig.isDontDisturbEnable());

        // Old-style users get only the on/off switch, and its state comes from DrinkWaterConfig;
        // new-style users get times and an interval from DrinkWaterNewConfig.
        if(mDrinkWaterNewConfig == null) {
            mSectionGroupDrinkWater.setVisibility(View.GONE);
            mSectionItemNoticeDrinkWater.getSwitchView().setChecked(mDrinkWaterConfig.isEnable());
        }else{
            mSectionItemNoticeDrinkWater.getSwitchView().setChecked(mDrinkWaterNewConfig.isEnable());
            mSectionItemDrinkWaterStart.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getStart()));
            mSectionItemDrinkWaterEnd.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getEnd()));
            mSectionItemDrinkWaterInterval.getTextView().setText(minuteInterval(mDrinkWaterNewConfig.getInterval()));
        }
        // Applies the current connection state right away, because the callback only reports later
        // connect and disconnect changes.
        updateAllLayoutEnable(MyApplication.getDeviceManager().isConnect());

        // All per-source notification switches share onCheckedChanged, which tells them apart by
        // comparing the CompoundButton instance.
        mSectionItemNoticeDeviceWarn.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeMessage.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticePhone.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeTwitter.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeWeChat.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeFacebook.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeWhatsApp.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeSkype.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeFacebookMsg.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeInstagram.getSwitchView().setOnCheckedChangeListener(this);
        // Visibility depends only on the user flag; the listeners below are attached either way,
        // so hidden switches can still be set by updateState.
        if (mUser.isFlagViber()) {
            mSectionItemNoticeViber.setVisibility(View.VISIBLE);
            mSectionItemNoticeTelegram.setVisibility(View.VISIBLE);
        }else{
            mSectionItemNoticeViber.setVisibility(View.GONE);
            mSectionItemNoticeTelegram.setVisibility(View.GONE);
        }
        mSectionItemNoticeViber.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeTelegram.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticePhone.getSwitchView().setOnCheckedChangeListener(this);

        // Turning sedentary on or off also enables or disables its start, end and noon rows, then
        // sends the full config; it is saved only after the command succeeds.
        mSectionItemNoticeSedentary.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSectionItemNoticeSedentaryStart.setEnabled(b);
                mSectionItemNoticeSedentaryEnd.setEnabled(b);
                mSectionItemNoticeSedentaryNoonNotDisturb.setEnabled(b);

                mSedentaryConfig.setEnable(b);

                MyApplication.getDeviceManager().setSedentaryConfig(mSedentaryConfig);
            }
        });

        mSectionItemNoticeSedentaryNoonNotDisturb.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSedentaryConfig.setDontDisturbEnable(b);

                MyApplication.getDeviceManager().setSedentaryConfig(mSedentaryConfig);
            }
        });

        // The branch mirrors initView: the old config only toggles enable, while the new config
        // also enables or disables its three detail rows before it is sent.
        mSectionItemNoticeDrinkWater.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(mDrinkWaterNewConfig == null) {
                    mDrinkWaterConfig.setEnable(b);
                    MyApplication.getDeviceManager().setDrinkWaterConfig(mDrinkWaterConfig);
                }else{
                    mSectionItemDrinkWaterStart.setEnabled(b);
                    mSectionItemDrinkWaterEnd.setEnabled(b);
                    mSectionItemDrinkWaterInterval.setEnabled(b);
                    mDrinkWaterNewConfig.setEnable(b);
                    MyApplication.getDeviceManager().setDrinkWaterNewConfig(mDrinkWaterNewConfig);
                }
            }
        });

        // The label tracks the bar live while it is dragged, but storage and device sends happen
        // only when the touch ends.
        mSeekBarNoticePhoneWarn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress == 0){
                    mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_not_open));
                }else{
                    // The shown delay is one less than the progress, so progress 1 shows a delay
                    // of 0.
                    mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_delay, progress - 1));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The NoticeStatus row and the device are touched only when on/off actually changes,
            // e.g. moving from 2 to 4 skips the send and only updates the stored delay.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                boolean isEnable = NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone_waring");
                boolean isOpen = seekBar.getProgress() > 0;
                if(isEnable != isOpen){
                    NoticeStatus noticeStatus = new NoticeStatus();
                    noticeStatus.setOpen(isOpen);
                    noticeStatus.setId("cn.lorrovel.custom.phone_waring");
                    NoticeStatusDao.getInstance().createOrUpdate(noticeStatus);

                    boolean setResult = MyApplication.getDeviceManager().setNoticeConfig(NoticeStatusDao.getInstance().getAll());
                    // On a failed send the stored row is flipped back to its old state, but the
                    // bar keeps the position the user chose.
                    if(!setResult){
                        noticeStatus.setOpen(!noticeStatus.isOpen());
                        NoticeStatusDao.getInstance().createOrUpdate(noticeStatus);
                    }
                }

                // The delay is saved whenever the bar ends above 0, even if the on/off send above
                // failed; at 0 the previous delay is kept for the next time the warning is turned
                // on.
                if(isOpen){
                    DataSp.getInstance().setDisconnectWarnDelay(seekBar.getProgress() - 1);
                }
            }
        });
    }

    /**
     * Click targets are dispatched by view id; the drink-water cases do nothing when the new
     * config is absent, because those helpers return early.
     */
    @OnClick({R.id.section_item_notice_sedentary_start, R.id.section_item_notice_sedentary_end,
            R.id.section_item_notice_drink_water_start, R.id.section_item_notice_drink_water_end,
            R.id.section_item_notice_drink_water_interval, R.id.btn_notice_service_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.section_item_notice_sedentary_start:
                showSedentaryTime(true);
                break;
            case R.id.section_item_notice_sedentary_end:
                showSedentaryTime(false);
                break;
            case R.id.section_item_notice_drink_water_start:
                showDrinkWaterTime(true);
                break;
            case R.id.section_item_notice_drink_water_end:
                showDrinkWaterTime(false);
                break;
            case R.id.section_item_notice_drink_water_interval:
                showDrinkWaterInterval();
                break;
            case R.id.btn_notice_service_open:
                // Sends the user to the system screen for granting the notification-listener
                // permission; onResume rechecks the state when they come back.
                NLSUtil.openNLS(this);
                break;
        }
    }

    /**
     * Minutes since midnight are split into hour and minute for a 24-hour picker and joined again
     * as hour * 60 + min. Start must be strictly before end with no wrap past midnight: with end
     * at 1080 (18:00), choosing 18:00 as start is rejected with a toast and nothing changes.
     */
    private void showSedentaryTime(final boolean isStartTime){
        int minute = isStartTime ? mSedentaryConfig.getStart() : mSedentaryConfig.getEnd();
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                int selectMinute = hour * 60 + min;

                if(isStartTime){
                    if(selectMinute >= mSedentaryConfig.getEnd()){
                        ToastSingle.show(NoticeConfigActivity.this, R.string.end_time_should_gt_start_time);
                        return;
                    }
                }else{
                    if(selectMinute <= mSedentaryConfig.getStart()){
                        ToastSingle.show(NoticeConfigActivity.this, R.string.end_time_should_gt_start_time);
                        return;
                    }
                }

                if(isStartTime){
                    mSedentaryConfig.setStart(selectMinute);
                    mSectionItemNoticeSedentaryStart.getTextView().setText(minute2Str(mSedentaryConfig.getStart()));
                }else{
                    mSedentaryConfig.setEnd(selectMinute);
                    mSectionItemNoticeSedentaryEnd.getTextView().setText(minute2Str(mSedentaryConfig.getEnd()));
                }
                MyApplication.getDeviceManager().setSedentaryConfig(mSedentaryConfig);
            }
        }, minute / 60, minute % 60, true);
        dialog.show();

    }

    /**
     * Same validation and minute conversion as showSedentaryTime, applied to DrinkWaterNewConfig;
     * without that config no dialog is shown.
     */
    private void showDrinkWaterTime(final boolean isStartTime){
        if(mDrinkWaterNewConfig == null){
            return;
        }
        int minute = isStartTime ? mDrinkWaterNewConfig.getStart() : mDrinkWaterNewConfig.getEnd();
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                int selectMinute = hour * 60 + min;

                if(isStartTime){
                    if(selectMinute >= mDrinkWaterNewConfig.getEnd()){
                        ToastSingle.show(NoticeConfigActivity.this, R.string.end_time_should_gt_start_time);
                        return;
                    }
                }else{
                    if(selectMinute <= mDrinkWaterNewConfig.getStart()){
                        ToastSingle.show(NoticeConfigActivity.this, R.string.end_time_should_gt_start_time);
                        return;
                    }
                }

                if(isStartTime){
                    mDrinkWaterNewConfig.setStart(selectMinute);
                    mSectionItemDrinkWaterStart.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getStart()));
                }else{
                    mDrinkWaterNewConfig.setEnd(selectMinute);
                    mSectionItemDrinkWaterEnd.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getEnd()));
                }
                MyApplication.getDeviceManager().setDrinkWaterNewConfig(mDrinkWaterNewConfig);
            }
        }, minute / 60, minute % 60, true);
        dialog.show();
    }

    /**
     * The dialog picks a step from 1 to 6, shown and stored as step * 30, so the interval ranges
     * from 30 to 180 minutes. It opens on interval / 30, so 90 starts at step 3, and an interval
     * that is not a multiple of 30 is rounded down.
     */
    private void showDrinkWaterInterval(){
        if(mDrinkWaterNewConfig == null){
            return;
        }
        if(mDrinkWaterIntervalDialog == null) {
            mDrinkWaterIntervalDialog = new ValueSelectDialog.Builder(this)
                    .setDes(getString(R.string.global_unit_minute))
                    .setLimit(1, 6)
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setValueFormatter(new ValueSelectDialog.ValueFormatter() {
                        @Override
                        public String format(int value) {
                            return String.valueOf(value * 30);
                        }
                    })
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer integer) {
                            mDrinkWaterNewConfig.setInterval(integer * 30);
                            mSectionItemDrinkWaterInterval.getTextView().setText(minuteInterval(mDrinkWaterNewConfig.getInterval()));
                            MyApplication.getDeviceManager().setDrinkWaterNewConfig(mDrinkWaterNewConfig);
                        }
                    })
                    .create();
        }
        // The isShowing check keeps a second tap from showing the same dialog twice.
        if(!mDrinkWaterIntervalDialog.isShowing()) {
            mDrinkWaterIntervalDialog.show(mDrinkWaterNewConfig.getInterval() / 30);
        }
    }

    /**
     * Top-level controls follow the connection alone, while detail rows need the connection and
     * their parent switch to be on. For example, when connected with sedentary off, the start and
     * end rows stay disabled.
     */
    private void updateAllLayoutEnable(boolean isConnectDevice){
        mSeekBarNoticePhoneWarn.setEnabled(isConnectDevice);

        boolean isSedentaryEnable = isConnectDevice && mSedentaryConfig.isEnable();
        mSectionItemNoticeSedentaryStart.setEnabled(isSedentaryEnable);
        mSectionItemNoticeSedentaryEnd.setEnabled(isSedentaryEnable);
        mSectionItemNoticeSedentaryNoonNotDisturb.setEnabled(isSedentaryEnable);
        mRlNoticePhoneWarn.setEnabled(isConnectDevice);
        mSectionItemNoticeDeviceWarn.setEnabled(isConnectDevice);

        mSectionItemNoticeMessage.setEnabled(isConnectDevice);
        mSectionItemNoticePhone.setEnabled(isConnectDevice);

        mSectionItemNoticeTwitter.setEnabled(isConnectDevice);
        mSectionItemNoticeWeChat.setEnabled(isConnectDevice);
        mSectionItemNoticeFacebook.setEnabled(isConnectDevice);
        mSectionItemNoticeWhatsApp.setEnabled(isConnectDevice);
        mSectionItemNoticeSkype.setEnabled(isConnectDevice);
        mSectionItemNoticeFacebookMsg.setEnabled(isConnectDevice);
        mSectionItemNoticeInstagram.setEnabled(isConnectDevice);

        mSectionItemNoticeViber.setEnabled(isConnectDevice);
        mSectionItemNoticeTelegram.setEnabled(isConnectDevice);

        mSectionItemNoticeSedentary.setEnabled(isConnectDevice);

        mSectionItemNoticeDrinkWater.setEnabled(isConnectDevice);
        // isSedentaryEnable is reused here for the drink-water detail rows, which exist only for
        // the new config.
        if(mDrinkWaterNewConfig != null){
            isSedentaryEnable = isConnectDevice && mDrinkWaterNewConfig.isEnable();
            mSectionItemDrinkWaterStart.setEnabled(isSedentaryEnable);
            mSectionItemDrinkWaterEnd.setEnabled(isSedentaryEnable);
            mSectionItemDrinkWaterInterval.setEnabled(isSedentaryEnable);
        }
    }

    /**
     * Converts minutes since midnight to H:MM with the hour unpadded, e.g. 545 gives "9:05". 0 +
     * minuteStr joins the int and the string, which prefixes a single "0".
     */
    private static String minute2Str(int minute){
        String hour = String.valueOf(minute / 60);
        String minuteStr = String.valueOf(minute % 60);
        if(minuteStr.length() == 1){
            minuteStr = 0 + minuteStr;
        }
        return hour + ":" + minuteStr;
    }

    /**
     * Appends the unit text directly with no separator, e.g. 90 followed by the minute unit
     * string.
     */
    private String minuteInterval(int interval){
        String minuteStr = getString(R.string.global_unit_minute);
        return String.valueOf(interval) + minuteStr;
    }

    /**
     * Does nothing when the listener permission is missing, leaving the enablement set by
     * updateAllLayoutEnable and the error layout as it was; otherwise the app-notification rows
     * and the error layout follow whether the service is running.
     */
    private void checkNoticeService(){
        if(!NLSUtil.isNLSEnabled(this)){
            return;
        }
        boolean isServiceRunning = MyApplication.getInstance().getNLSChecker().isNLSRunning();
        updateNoticeRelationshipLayout(isServiceRunning);
        mNoticeServiceErrorLayout.setVisibility(isServiceRunning ? View.GONE : View.VISIBLE);
    }

    /**
     * The app-notification rows need both a running listener service and a connected device;
     * phone, message and device-warning rows are not touched here.
     */
    private void updateNoticeRelationshipLayout(boolean isServiceRunning){
        boolean enable = isServiceRunning && MyApplication.getDeviceManager().isConnect();

        mSectionItemNoticeTwitter.setEnabled(enable);
        mSectionItemNoticeWeChat.setEnabled(enable);
        mSectionItemNoticeFacebook.setEnabled(enable);
        mSectionItemNoticeWhatsApp.setEnabled(enable);
        mSectionItemNoticeSkype.setEnabled(enable);
        mSectionItemNoticeFacebookMsg.setEnabled(enable);
        mSectionItemNoticeInstagram.setEnabled(enable);

        mSectionItemNoticeViber.setEnabled(enable);
        mSectionItemNoticeTelegram.setEnabled(enable);
    }

    /**
     * Set only during updateState so that the setChecked calls there do not store rows or send to
     * the device; it mutes only the shared onCheckedChanged, not the anonymous sedentary and
     * drink-water listeners.
     */
    private boolean inResume = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs before updateState so enablement reflects the listener state before the switch
        // values are refreshed.
        checkNoticeService();
        inResume = true;
        updateState();
        inResume = false;
    }

    private void updateState(){
        // Switch states are read from NoticeStatusDao every time the screen resumes, so changes
        // made elsewhere show up here.
        mSectionItemNoticePhone.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone"));
        mSectionItemNoticeMessage.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.msg"));

        // Restores the bar as delay + 1, the inverse of the progress - 1 stored when dragging
        // ends, so a saved delay of 2 puts the bar at 3.
        if(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone_waring")){
            int delay = DataSp.getInstance().getDisconnectWarnDelay();
            mSeekBarNoticePhoneWarn.setProgress(delay + 1);
            mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_delay, delay));
        }else{
            mSeekBarNoticePhoneWarn.setProgress(0);
            mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_not_open));
        }
        mSectionItemNoticeDeviceWarn.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.device_waring"));

        // Without the listener permission, the app switches are shown off but their stored rows
        // are left as they were, because inResume blocks any write.
        if(NLSUtil.isNLSEnabled(this)){
            mSectionItemNoticeTwitter.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.twitter.android"));
            mSectionItemNoticeWeChat.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.tencent.mm"));
            mSectionItemNoticeFacebook.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.facebook.katana"));
            mSectionItemNoticeWhatsApp.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.whatsapp"));
            mSectionItemNoticeSkype.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.skype.raider"));
            mSectionItemNoticeFacebookMsg.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.facebook.orca"));
            mSectionItemNoticeInstagram.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.instagram.android"));

            mSectionItemNoticeViber.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.viber.voip"));
            mSectionItemNoticeTelegram.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("org.telegram.messenger"));
        }else{
            mSectionItemNoticeTwitter.getSwitchView().setChecked(false);
            mSectionItemNoticeWeChat.getSwitchView().setChecked(false);
            mSectionItemNoticeFacebook.getSwitchView().setChecked(false);
            mSectionItemNoticeWhatsApp.getSwitchView().setChecked(false);
            mSectionItemNoticeSkype.getSwitchView().setChecked(false);
            mSectionItemNoticeFacebookMsg.getSwitchView().setChecked(false);
            mSectionItemNoticeInstagram.getSwitchView().setChecked(false);

            mSectionItemNoticeViber.getSwitchView().setChecked(false);
            mSectionItemNoticeTelegram.getSwitchView().setChecked(false);
        }
    }

    /**
     * Builds a NoticeStatus for the toggled switch, saves it, then sends all stored rows to the
     * device in one call.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(inResume){
            return;
        }

        NoticeStatus noticeStatus = new NoticeStatus();
        noticeStatus.setOpen(b);
        if(compoundButton == mSectionItemNoticePhone.getSwitchView()){
            noticeStatus.setId("cn.lorrovel.custom.phone");
        }else if(compoundButton == mSectionItemNoticeMessage.getSwitchView()) {
            noticeStatus.setId("cn.lorrovel.custom.msg");
        }else if(compoundButton == mSectionItemNoticeDeviceWarn.getSwitchView()) {
            noticeStatus.setId("cn.lorrovel.custom.device_waring");
        }  else {
            // App-notification switches cannot be turned on without the listener permission, so
            // the dialog is shown, the switch is set back off, and nothing is stored or sent.
            if (!NLSUtil.isNLSEnabled(this)) {
                MainActivity.showCaptureNotificationDialog(this);
                compoundButton.setChecked(false);
                return;
            }

            if (compoundButton == mSectionItemNoticeTwitter.getSwitchView()) {
                noticeStatus.setId("com.twitter.android");
            }else if(compoundButton == mSectionItemNoticeWeChat.getSwitchView()){
                noticeStatus.setId("com.tencent.mm");
            }else if(compoundButton == mSectionItemNoticeWeChat.getSwitchView()){
                noticeStatus.setId("com.tencent.mm");
            }else if(compoundButton == mSectionItemNoticeFacebook.getSwitchView()){
                noticeStatus.setId("com.facebook.katana");
            }else if(compoundButton == mSectionItemNoticeWhatsApp.getSwitchView()){
                noticeStatus.setId("com.whatsapp");
            }else if(compoundButton == mSectionItemNoticeSkype.getSwitchView()){
                noticeStatus.setId("com.skype.raider");
            }else if(compoundButton == mSectionItemNoticeFacebookMsg.getSwitchView()){
                noticeStatus.setId("com.facebook.orca");
            } else if(compoundButton == mSectionItemNoticeInstagram.getSwitchView()){
                noticeStatus.setId("com.instagram.android");
            }else if(compoundButton == mSectionItemNoticeViber.getSwitchView()){
                noticeStatus.setId("com.viber.voip");
            } else if(compoundButton == mSectionItemNoticeTelegram.getSwitchView()){
                noticeStatus.setId("org.telegram.messenger");
            }
        }

        // Saved before the send because setNoticeConfig reads the full list back from the DAO, and
        // that list must already include this change.
        NoticeStatusDao.getInstance().createOrUpdate(noticeStatus);
        boolean setResult = MyApplication.getDeviceManager().setNoticeConfig(NoticeStatusDao.getInstance().getAll());
        // On failure the switch and the stored row both go back to their previous value, so UI,
        // storage and device stay matched.
        if(!setResult){
            compoundButton.setChecked(!b);
            noticeStatus.setOpen(!noticeStatus.isOpen());
            NoticeStatusDao.getInstance().createOrUpdate(noticeStatus);
        }
    }

    /**
     * Supplies the toolbar title that AppToolbarActivity asks for.
     */
    @Override
    public int toolbarTitleRes() {
        return R.string.notice_config;
    }
}
