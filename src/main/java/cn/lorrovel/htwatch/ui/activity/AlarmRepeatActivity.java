/*
 * Picks an alarm's repeat days. The extra "repeat" is a 7-bit mask, bit 0 Monday to bit 6 Sunday
 * (Alarm.isRepeatOn); each day is a checkable row. Save returns RESULT_OK with the new mask under
 * "repeat"; leaving another way returns nothing.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.Alarm;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class AlarmRepeatActivity extends AppToolbarActivity {

    /**
     * Row ids in day order. Index i of this array is bit i of the mask, so reordering the ids
     * would move days between bits.
     */
    private static final int[] DAY_IDS = {R.id.repeat_check_0, R.id.repeat_check_1, R.id.repeat_check_2,
            R.id.repeat_check_3, R.id.repeat_check_4, R.id.repeat_check_5, R.id.repeat_check_6};

    /**
     * Filled in onCreate in DAY_IDS order. The save handler walks it in the same order to rebuild
     * the mask.
     */
    private final CheckedTextView[] mDayViews = new CheckedTextView[DAY_IDS.length];

    @Override
    public int toolbarTitleRes() {
        return R.string.repeat_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_repeat);

        // A missing extra reads as 0, so every day starts unchecked.
        int repeat = getIntent().getIntExtra("repeat", 0);
        // One listener is shared by all rows. A tap only flips that row's check state; nothing
        // leaves the screen until Save.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckedTextView) v).toggle();
            }
        };
        for (int index = 0; index < DAY_IDS.length; index++) {
            mDayViews[index] = (CheckedTextView) findViewById(DAY_IDS[index]);
            mDayViews[index].setChecked(Alarm.isRepeatOn(repeat, index));
            mDayViews[index].setOnClickListener(toggle);
        }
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
            // Rebuilt from the rows rather than edited from the incoming mask. For example, Monday
            // and Wednesday checked give 1<<0 | 1<<2 = 5.
            int repeat = 0;
            for (int index = 0; index < mDayViews.length; index++) {
                if (mDayViews[index].isChecked()) {
                    repeat |= 1 << index;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("repeat", repeat);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        // Any other item goes to the base class, and no result is set here.
        return super.onOptionsItemSelected(item);
    }
}
