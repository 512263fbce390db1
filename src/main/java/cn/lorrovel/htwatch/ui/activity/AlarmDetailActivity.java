/*
 * Edits one alarm's time and repeat days, or creates a new alarm, and returns the result to the
 * caller. onCreate chooses edit or create mode from the intent extras and sets up the hour, minute
 * and optional AM/PM wheels for the device's 12- or 24-hour setting. updateUI maps the alarm's
 * hour onto wheel positions. Save runs completed, which reverses that mapping, fixes the date and
 * returns RESULT_COMPLETED with the alarm. A confirmed delete returns RESULT_DELETE with only the
 * alarm number, and repeat days are picked in AlarmRepeatActivity under request code 1.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.Alarm;
import cn.lorrovel.wheelview.WheelView;
import cn.lorrovel.wheelview.adapters.ArrayWheelAdapter;
import cn.lorrovel.wheelview.adapters.NumericWheelAdapter;

import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AlarmDetailActivity extends AppToolbarActivity {

    @BindView(R.id.wheel_view_alarm_am_pm)
    WheelView mAmPmWheelView;
    @BindView(R.id.wheel_view_alarm_hour)
    WheelView mHourWheelView;
    @BindView(R.id.wheel_view_alarm_minute)
    WheelView mMinuteWheelView;
    @BindView(R.id.section_item_alarm_repeat)
    SectionItem mSectionItemAlarmRepeat;
    @BindView(R.id.rl_alarm_delete)
    RelativeLayout mRlAlarmDelete;

    /**
     * Extras used both for input and for the result intents: EXTRA_ALARM carries the Parcelable
     * alarm, and EXTRA_ALARM_NUM carries the number of a new or deleted alarm.
     */
    public static final String EXTRA_ALARM = "alarm";
    public static final String EXTRA_ALARM_NUM = "alarm_num";

    /**
     * Custom result codes passed to setResult, by which the caller tells a save from a delete.
     */
    public static final int RESULT_COMPLETED = 100;
    public static final int RESULT_DELETE = 101;
    /**
     * True when an existing alarm was passed in, and only then is the delete row shown.
     */
    private boolean mEdit;
    private Alarm mAlarm;
    /**
     * Short labels for repeat indices 0 to 6, filled in onCreate before any call to
     * repeatToSimpleStr.
     */
    private CharSequence[] mDayValuesSimple = null;

    /**
     * Read once in onCreate from the system setting. It decides the wheel layout and how the hour
     * is converted in updateUI and completed.
     */
    private boolean is24HourFormat;

    @Override
    public int toolbarTitleRes() {
        return R.string.clock_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);

        is24HourFormat = DateFormat.is24HourFormat(this);

        int alarmNum = 0;
        // The alarm number is read only when no alarm was passed, because an existing alarm
        // already carries its own.
        if (getIntent() != null) {
            mAlarm = getIntent().getParcelableExtra(EXTRA_ALARM);
            if (mAlarm == null) {
                alarmNum = getIntent().getIntExtra(EXTRA_ALARM_NUM, 0);
            }
        }
        if (mAlarm == null) {
            mEdit = false;
            mAlarm = new Alarm();
            mAlarm.setAlarmNum(alarmNum);
        } else {
            mEdit = true;
        }

        mDayValuesSimple = new CharSequence[]{
                getString(R.string.repeat_00_simple),
                getString(R.string.repeat_01_simple),
                getString(R.string.repeat_02_simple),
                getString(R.string.repeat_03_simple),
                getString(R.string.repeat_04_simple),
                getString(R.string.repeat_05_simple),
                getString(R.string.repeat_06_simple)
        };

        mRlAlarmDelete.setVisibility(mEdit ? View.VISIBLE : View.GONE);

        NumericWheelAdapter hourAdapter;
        if (is24HourFormat) {
            mAmPmWheelView.setVisibility(View.GONE);
            // In 24-hour mode the wheel index equals the hour, 0 to 23.
            hourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        } else {//12小时制
            mAmPmWheelView.setVisibility(View.VISIBLE);
            String[] amPmStrings = new String[]{getString(R.string.alarm_am), getString(R.string.alarm_pm)};
            ArrayWheelAdapter<String> amPmAdapter = new ArrayWheelAdapter<>(this, amPmStrings);
            amPmAdapter.setItemResource(R.layout.item_wheel_view_text);
            amPmAdapter.setItemTextResource(R.id.tv_item_value);
            mAmPmWheelView.setVisibleItems(7);
            mAmPmWheelView.setWheelBackground(R.color.color_section);
            mAmPmWheelView.setViewAdapter(amPmAdapter);
            mAmPmWheelView.adjustShadowColor(ContextCompat.getColor(this, R.color.color_section));

            // Hours 1 to 12 sit at indices 0 to 11, so the index is the displayed hour minus 1.
            hourAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
        }

        hourAdapter.setItemResource(R.layout.item_wheel_view_text);
        hourAdapter.setItemTextResource(R.id.tv_item_value);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minuteAdapter.setItemResource(R.layout.item_wheel_view_text);
        minuteAdapter.setItemTextResource(R.id.tv_item_value);

        mHourWheelView.setVisibleItems(7);
        mHourWheelView.setWheelBackground(R.color.color_section);
        mHourWheelView.setViewAdapter(hourAdapter);
        mHourWheelView.adjustShadowColor(ContextCompat.getColor(this, R.color.color_section));

        mMinuteWheelView.setVisibleItems(7);
        mMinuteWheelView.setWheelBackground(R.color.color_section);
        mMinuteWheelView.setViewAdapter(minuteAdapter);
        mMinuteWheelView.adjustShadowColor(ContextCompat.getColor(this, R.color.color_section));

        // Must run after the adapters are set, because it positions the wheels.
        updateUI();
    }

    private void updateUI() {
        int hour = mAlarm.getHour();
        int minute = mAlarm.getMinute();

        // Hour 24 with minute 0 is treated as an unset alarm. In 24-hour mode this preselects
        // 23:59.
        if (hour == 24 && minute == 0) {//初始化
            if (is24HourFormat) {
                mHourWheelView.setCurrentItem(23);
                mMinuteWheelView.setCurrentItem(59);
            } else {
                mAmPmWheelView.setCurrentItem(0);
                mHourWheelView.setCurrentItem(11);
                mMinuteWheelView.setCurrentItem(0);
            }
        } else {//正常设置
            if (is24HourFormat) {
                mHourWheelView.setCurrentItem(hour);
                mMinuteWheelView.setCurrentItem(minute);
            } else {
                // Converts 0-23 into 12-hour form. Hour 0 becomes AM 12 at index 11, hour 12 stays
                // PM 12 at index 11, and hour 13 becomes PM 1 at index 0.
                if (hour < 12) {
                    mAmPmWheelView.setCurrentItem(0);
                    if (hour == 0) {
                        hour = 12;
                    }
                } else {//下午
                    mAmPmWheelView.setCurrentItem(1);
                    if (hour > 12) {
                        hour -= 12;
                    }
                }
                hour -= 1;
                mHourWheelView.setCurrentItem(hour);
                mMinuteWheelView.setCurrentItem(minute);
            }
        }

        mSectionItemAlarmRepeat.getTextView().setText(repeatToSimpleStr(mAlarm.getRepeat()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        // Reuses a one-item text menu and relabels that item as save.
        menu.findItem(R.id.menu_text1).setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            completed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.delete_clock_tip_message)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                })
                .create().show();
    }

    private void delete() {
        Intent intent = new Intent();
        // Only the alarm number is returned, and the caller identifies the alarm to remove by it.
        intent.putExtra(EXTRA_ALARM_NUM, mAlarm.getAlarmNum());
        setResult(RESULT_DELETE, intent);
        finish();
    }

    private void completed() {
        Intent intent = new Intent();
        // Reverses the mapping in updateUI. Index 11 gives 12, which AM turns into 0 and PM keeps
        // as 12. Index 0 under PM gives 1 + 12 = 13.
        int hour = mHourWheelView.getCurrentItem();
        if (!is24HourFormat) {
            hour += 1;
            if (mAmPmWheelView.getCurrentItem() == 0) {//上午
                if (hour == 12) {
                    hour = 0;
                }
            } else {//下午
                if (hour < 12) {
                    hour += 12;
                }
            }
        }
        mAlarm.setHour(hour);
        mAlarm.setMinute(mMinuteWheelView.getCurrentItem());
        // Saving always enables the alarm, whatever its previous state.
        mAlarm.setOpen(true);
        //不重复的闹钟时间不晚于当前时间时，将时间按次日设置
        GregorianCalendar gc = new GregorianCalendar();
        // Compares minutes since midnight, and an equal time counts as past. For example, at 14:30
        // an alarm set for 14:30 gives 870 <= 870, so tomorrow's date is used. Repeating alarms
        // keep today's date.
        if (mAlarm.getRepeat() == 0 && mAlarm.getHour() * 60 + mAlarm.getMinute() <= gc.get(Calendar.HOUR_OF_DAY) * 60 + gc.get(Calendar.MINUTE)) {
            // Adding 1 to the day of month on the lenient calendar rolls over, for example from
            // the 31st into the next month.
            gc.set(Calendar.DAY_OF_MONTH, gc.get(Calendar.DAY_OF_MONTH) + 1);
        }
        mAlarm.setYear(gc.get(Calendar.YEAR));
        // Stored as Calendar.MONTH, which is zero-based (January is 0).
        mAlarm.setMonth(gc.get(Calendar.MONTH));
        mAlarm.setDay(gc.get(Calendar.DAY_OF_MONTH));

        intent.putExtra(EXTRA_ALARM, mAlarm);
        setResult(RESULT_COMPLETED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the repeat picker started in onViewClicked. A missing extra
        // resets repeat to 0, which is shown as never.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mAlarm.setRepeat(data.getIntExtra("repeat", 0));
            mSectionItemAlarmRepeat.getTextView().setText(repeatToSimpleStr(mAlarm.getRepeat()));
        }
    }

    private String repeatToSimpleStr(int repeat) {
        StringBuilder repeatSb = new StringBuilder();
        int count = 0;
        // Collects the label of every set index from 0 to 6, each followed by a space, while
        // counting them.
        for (int index = 0; index < 7; index++) {
            if (Alarm.isRepeatOn(repeat, index)) {
                count++;
                repeatSb.append(mDayValuesSimple[index]);
                repeatSb.append(" ");
            }
        }
        int resStr = -1;
        // Named summaries replace the list: all 7 set gives every day, none gives never, exactly 5
        // without indices 5 and 6 gives workdays, and exactly indices 5 and 6 gives weekends. For
        // example, indices 0 and 2 match none of these, so both labels are returned with a
        // trailing space.
        if (count == 7) {
            resStr = R.string.every_day;
        } else if (count == 0) {
            resStr = R.string.never;
        } else if (count == 5) {
            boolean saturday = (!Alarm.isRepeatOn(repeat, 5));
            boolean sunday = (!Alarm.isRepeatOn(repeat, 6));
            if (saturday && sunday) {
                resStr = R.string.workdays;
            }
        } else if (count == 2) {
            boolean saturday = Alarm.isRepeatOn(repeat, 5);
            boolean sunday = Alarm.isRepeatOn(repeat, 6);
            if (saturday && sunday) {
                resStr = R.string.weekends;
            }
        }
        if (resStr != -1) {
            return getString(resStr);
        } else {
            return repeatSb.toString();
        }
    }

    @OnClick({R.id.rl_alarm_delete, R.id.section_item_alarm_repeat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.section_item_alarm_repeat:
                Intent intent = new Intent(this, AlarmRepeatActivity.class);
                intent.putExtra("repeat", mAlarm.getRepeat());
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_alarm_delete:
                showDeleteDialog();
                break;
        }
    }
}
