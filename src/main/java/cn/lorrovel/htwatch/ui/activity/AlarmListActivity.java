/*
 * Shows the user's watch alarms, lets the user add, edit, delete and toggle them, and sends the
 * whole list to the connected device. On start it loads the stored list for the current user, then
 * asks the device for its list after a short delay; the reply replaces the local list, and a
 * 5-second handler message reports a timeout if no reply arrives. Every edit action goes through
 * actionPrevent, so nothing can change until the device is connected and has answered once. Add
 * and edit happen in AlarmDetailActivity, whose result is merged back by alarm number. Saving
 * sends the list, and only a successful send stores it in the DAO and closes the screen.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.db.dao.AlarmDao;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.util.ViewHolderUtils;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AlarmListActivity extends AppToolbarActivity {

    /**
     * What the handler message means: the device did not answer the alarm-list request in time.
     */
    private static final int MSG_REQUEST_TIME_OUT = 1;

    /**
     * Kept sorted by sortAlarmList after every add or replace, so list positions match what the
     * adapter shows.
     */
    private List<Alarm> mAlarmList;
    private ListViewAdapter mAdapter;
    /**
     * Stays 0 when no user is available, because the field is never assigned in that case.
     */
    private int mUserId;
    private PromptDialog mPromptDialog;
    /**
     * Short day names indexed by repeat bit 0 to 6, used by repeatToSimpleStr.
     */
    private CharSequence[] mDayValuesSimple;
    private boolean is24HourFormat;
    private ListView mListView;
    private LinearLayout mAddLayout;

    /**
     * Set true only in onRepAlarmList. Until then actionPrevent blocks every edit and the save
     * action.
     */
    private boolean mAlarmUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        is24HourFormat = DateFormat.is24HourFormat(this);
        mDayValuesSimple = new CharSequence[]{
                getString(R.string.repeat_00_simple),
                getString(R.string.repeat_01_simple),
                getString(R.string.repeat_02_simple),
                getString(R.string.repeat_03_simple),
                getString(R.string.repeat_04_simple),
                getString(R.string.repeat_05_simple),
                getString(R.string.repeat_06_simple),};

        mListView = (ListView) findViewById(R.id.list_view);
        mAddLayout = (LinearLayout) findViewById(R.id.add_layout);
        // Loads the stored alarms so the list has content before the device replies.
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            mUserId = user.getGuestId();
        }
        mAlarmList = AlarmDao.getInstance().getAlarmListByUserId(mUserId);
        if (mAlarmList == null) {
            mAlarmList = new ArrayList<>();
        }
        sortAlarmList();
        mAdapter = new ListViewAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (actionPrevent()) {
                    return;
                }
                Intent intent = new Intent(AlarmListActivity.this, AlarmDetailActivity.class);
                // The cast picks the Parcelable overload of putExtra, so the detail screen gets
                // the alarm object itself.
                intent.putExtra("alarm", (Parcelable) mAlarmList.get(position));
                startActivityForResult(intent, 1);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (actionPrevent()) {
                    return true;
                }
                // The alarm number, not the position, is passed on, because deleteByAlarmNum finds
                // the alarm by number.
                showDeleteDialog(mAlarmList.get(position).getAlarmNum());
                return true;
            }
        });
        mAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionPrevent()) {
                    return;
                }
                // Picks the lowest slot number from 0 to 7 that no alarm uses. For example, alarms
                // numbered 0, 1 and 3 give slot 2. If all eight are taken, alarmNum stays -1.
                int alarmNum = -1;
                out:
                for (int i = 0; i <= 7; i++) {
                    boolean contains = false;
                    for (Alarm alarm : mAlarmList) {
                        if (i == alarm.getAlarmNum()) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        alarmNum = i;
                        break out;
                    }
                }
                if (alarmNum == -1) {
                    // 提示 无法添加
                    mPromptDialog.showInfo(R.string.clock_limit_8);
                } else {
                    Intent intent = new Intent(AlarmListActivity.this, AlarmDetailActivity.class);
                    intent.putExtra("alarm_num", alarmNum);
                    startActivityForResult(intent, 1);
                }
            }
        });

        mPromptDialog = new PromptDialog(this);
        // Unregistered again in onDestroy. Without the register call, no device replies or send
        // results would reach this screen.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        // The 500 ms delay puts the request after the rest of onCreate has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAlarmList();
            }
        }, 500);
    }

    private void requestAlarmList() {
        // The progress dialog appears only if the manager accepted the request. Its non-cancelable
        // state lasts until the reply, the timeout or a send failure.
        if (MyApplication.getDeviceManager().requestAlarmList()) {
            mPromptDialog.showProgress(R.string.refresh_clock, false);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * The deletion only changes the local list. The device learns of it only when the list is
     * saved.
     */
    private void showDeleteDialog(final int alarmNum) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.delete_clock_tip_message)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteByAlarmNum(alarmNum);
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .create()
                .show();
    }

    /**
     * Removes only the first alarm with a matching number. Breaking straight after the remove ends
     * the loop before the iterator touches the changed list again.
     */
    private void deleteByAlarmNum(int alarmNum) {
        for (Alarm alarm : mAlarmList) {
            if (alarm.getAlarmNum() == alarmNum) {
                mAlarmList.remove(alarm);
                break;
            }
        }
    }

    /**
     * Builds each row from mAlarmList by position. Its switch writes straight back into the Alarm
     * objects, so toggles are sent on the next save.
     */
    public class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAlarmList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_alarm_list, parent, false);
            }
            TextView amPmText = (TextView) ViewHolderUtils.get(convertView, R.id.am_pm_tv);
            TextView timeText = (TextView) ViewHolderUtils.get(convertView, R.id.time_tv);
            TextView repeatText = (TextView) ViewHolderUtils.get(convertView, R.id.repeat_tv);
            SwitchCompat openSwitch = (SwitchCompat) ViewHolderUtils.get(convertView, R.id.open_switch);

            final Alarm alarm = mAlarmList.get(position);
            // A 24-hour clock hides the AM/PM label. Minutes are always padded to two digits, so
            // 7:05 shows as "7:05", not "7:5".
            if (is24HourFormat) {
                amPmText.setVisibility(View.GONE);
                timeText.setText(alarm.getHour() + ":" +
                        String.format("%02d", alarm.getMinute()));
            } else {
                amPmText.setVisibility(View.VISIBLE);
                // Converts to a 12-hour clock: hour 0 becomes 12 AM, hour 12 stays 12 PM, and hour
                // 13 becomes 1 PM.
                int hour = alarm.getHour();
                if (hour < 12) {
                    amPmText.setText(R.string.alarm_am);
                    if (hour == 0) {
                        hour = 12;
                    }
                } else {
                    amPmText.setText(R.string.alarm_pm);
                    if (hour > 12) {
                        hour -= 12;
                    }
                }
                timeText.setText(hour + ":" +
                        String.format("%02d", alarm.getMinute()));
            }
            repeatText.setText(repeatToSimpleStr(alarm.getRepeat()));
            // The old listener is cleared before setChecked, because a recycled row's listener
            // belongs to another alarm and would otherwise write this alarm's state into it.
            openSwitch.setOnCheckedChangeListener(null);
            // A one-time alarm (repeat 0) whose stored date and time are already past is switched
            // off in the model itself. The Date constructor takes the year minus 1900 and a
            // zero-based month, the same month base that setAlarmList stores from Calendar.MONTH.
            if (alarm.getRepeat() == 0 && alarm.isOpen()) {
                Date currDate = new Date();
                Date alarmDate = new Date(alarm.getYear() - 1900, alarm.getMonth(), alarm.getDay(),
                        alarm.getHour(), alarm.getMinute(), 0);
                if (currDate.getTime() > alarmDate.getTime()) {
                    alarm.setOpen(false);
                }
            }
            openSwitch.setChecked(alarm.isOpen());
            openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    alarm.setOpen(isChecked);
                }
            });
            return convertView;
        }

    }

    /**
     * Matches the request code 1 used by both startActivityForResult calls.
     */
    private static final int REQUEST_CODE_DETAIL = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DETAIL && data != null) {
            if (resultCode == 100) {
                // 确认 返回 添加或更新
                Alarm alarm = data.getParcelableExtra("alarm");
                if (alarm != null) {
                    // Removing any alarm with the same number first makes an edit replace the old
                    // entry rather than add a second one.
                    deleteByAlarmNum(alarm.getAlarmNum());
                    mAlarmList.add(alarm);
                    sortAlarmList();
                    mAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == 101) {
                // 删除
                int alarmNum = data.getIntExtra("alarm_num", -1);
                if (alarmNum != -1) {
                    deleteByAlarmNum(alarmNum);
                    sortAlarmList();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Orders alarms by time of day and then by alarm number. For example, 7:30 (450 minutes) sorts
     * before 8:00 (480 minutes), and two alarms at 8:00 sort by number.
     */
    private void sortAlarmList() {
        if (mAlarmList.size() > 0) {
            Collections.sort(mAlarmList, alarmComparator);
        }
    }

    /**
     * 时间 小的排前面
     * 次序号 小的排前面
     */
    private Comparator<Alarm> alarmComparator = new Comparator<Alarm>() {
        @Override
        public int compare(Alarm alarm1, Alarm alarm2) {
            int time1 = alarm1.getHour() * 60 + alarm1.getMinute();
            int time2 = alarm2.getHour() * 60 + alarm2.getMinute();
            if (time1 > time2) {
                return 1;
            } else if (time1 < time2) {
                return -1;
            } else {
                return alarm1.getAlarmNum() - alarm2.getAlarmNum();
            }
        }
    };

    /**
     * Each set bit from 0 to 6 adds its short day name followed by a space. Whole-week, empty,
     * weekday-only and weekend-only patterns are replaced by a single word. Any other pattern
     * keeps the joined names, trailing space included.
     */
    private String repeatToSimpleStr(int repeat) {
        String simpleStr = "";
        int count = 0;
        for (int i = 0; i < 7; i++) {
            if (Alarm.isRepeatOn(repeat, i)) {
                count++;
                simpleStr += (mDayValuesSimple[i] + " ");
            }
        }
        String result = null;
        if (count == 7) {
            // 每天
            result = getString(R.string.every_day);
        } else if (count == 0) {
            // 从不
            result = getString(R.string.never);
        } else if (count == 5) {
            // Five days with bits 5 and 6 both off means bits 0 to 4 are set, which is shown as
            // workdays. Five days that include bit 5 or 6 fall through to the list of names.
            boolean saturdayOn = Alarm.isRepeatOn(repeat, 5);
            boolean sundayOn = Alarm.isRepeatOn(repeat, 6);
            if (!saturdayOn && !sundayOn) {
                // 工作日
                result = getString(R.string.workdays);
            }
        } else if (count == 2) {
            boolean saturdayOn = Alarm.isRepeatOn(repeat, 5);
            boolean sundayOn = Alarm.isRepeatOn(repeat, 6);
            if (saturdayOn && sundayOn) {
                // 周末
                result = getString(R.string.weekends);
            }
        }
        return result == null ? simpleStr : result;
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
            setAlarmList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stamps each alarm with the current user, id 0 and a date before sending the list. The date
     * is today, or tomorrow for an open one-time alarm whose time is not later than now. For
     * example, at 08:30 an alarm at 08:00 (480 ≤ 510 minutes) gets tomorrow. Adding 1 to
     * DAY_OF_MONTH rolls over into the next month or year because the calendar is lenient.
     */
    private void setAlarmList() {
        if (actionPrevent()) {
            return;
        }
        for (Alarm alarm : mAlarmList) {
            GregorianCalendar gc = new GregorianCalendar();
            alarm.setUserId(mUserId);
            alarm.setId(0);
            if (alarm.getRepeat() == 0 && alarm.isOpen()) {
                if (alarm.getHour() * 60 + alarm.getMinute() <=
                        gc.get(Calendar.HOUR_OF_DAY) * 60 + gc.get(Calendar.MINUTE)) {
                    gc.set(Calendar.DAY_OF_MONTH, gc.get(Calendar.DAY_OF_MONTH) + 1);
                }
            }
            alarm.setYear(gc.get(Calendar.YEAR));
            alarm.setMonth(gc.get(Calendar.MONTH));
            alarm.setDay(gc.get(Calendar.DATE));
        }
        // Saving to the DAO and closing wait for the command-6 success callback, so a failed send
        // leaves the stored list unchanged.
        if (MyApplication.getDeviceManager().setAlarmList(mAlarmList)) {
            mPromptDialog.showProgress(R.string.set_clock_img, false);
        }
    }

    private boolean actionPrevent() {
        if (!MyApplication.getDeviceManager().isConnect()) {
            mPromptDialog.showInfo(R.string.device_not_connected);
            return true;
        }
        if (!mAlarmUpdated) {
            mPromptDialog.showInfo(R.string.refresh_clock_failed);
            return true;
        }
        return false;
    }

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onDisconnect(boolean active) {
            // Closes any open dialog, including a progress dialog for a request that can no longer
            // be answered.
            if (mPromptDialog.isShowing()) {
                mPromptDialog.dismiss();
            }
        }

        @Override
        public void onCommandSend(boolean success, int command) {
            // 5: request alarm list, 6: set alarm list
            if (command == SuperDeviceCallback.TYPE_REQ_ALARM_LIST) {
                if (success) {
                    // The timeout starts only once the request has actually been sent.
                    // onRepAlarmList cancels it.
                    startRequestTimeOut();
                } else if (mPromptDialog.isShowingProgress()) {
                    mPromptDialog.dismiss();
                }
            } else if (command == SuperDeviceCallback.TYPE_SER_ALARM_LIST) {
                if (success) {
                    AlarmDao.getInstance().updateAlarmList(mUserId, mAlarmList);
                    // The dismiss listener is set before showSuccess, so closing the success
                    // dialog finishes the activity.
                    mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    mPromptDialog.showSuccess(R.string.set_clock_success, true);
                } else {
                    mPromptDialog.showFailed(R.string.set_clock_failed);
                }
            }
        }

        @Override
        public void onRepAlarmList(List<Alarm> alarmList) {
            stopRequestTimeOut();
            if (mPromptDialog.isShowingProgress()) {
                mPromptDialog.dismiss();
            }
            // Marked as refreshed even when the device sends an empty or null list. In that case
            // the local list is kept as it is.
            mAlarmUpdated = true;
            if (alarmList != null && alarmList.size() > 0) {
                mAlarmList.clear();
                mAlarmList.addAll(alarmList);
                sortAlarmList();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Bound to the main looper, so the timeout dialog is shown on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REQUEST_TIME_OUT) {
                // After a timeout mAlarmUpdated stays false, so edit actions remain blocked.
                mPromptDialog.showFailed(R.string.refresh_clock_time_out);
            }
        }
    };

    private void startRequestTimeOut() {
        Message msg = mHandler.obtainMessage(MSG_REQUEST_TIME_OUT);
        mHandler.sendMessageDelayed(msg, 5 * 1000);
    }

    private void stopRequestTimeOut() {
        mHandler.removeMessages(MSG_REQUEST_TIME_OUT);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.daily_alarm_clock;
    }

}
