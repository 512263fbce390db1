/*
 * A compound battery panel that inflates its own layout and then switches between four display
 * states: disconnected, waiting for a reading, a known level, and charging. Each setter rewrites
 * the progress view and the status text, and chooses whether the percentage text or the status
 * icon is visible, so the last call alone decides what is shown.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

public class BatteryStatusView extends RelativeLayout {

    private CustomProgress mProgress;
    private TextView mStatusTv;
    private ImageView mStatusIcon;
    private TextView mPercentageTv;

    public BatteryStatusView(Context context) {
        super(context);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the four child references are set whichever constructor the
     * framework uses. Inflating with this as parent attaches the layout's children directly to
     * this view, and the findViewById lookups only work after that.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battery_status, this);
        mProgress = (CustomProgress) findViewById(R.id.progress);
        mStatusTv = (TextView) findViewById(R.id.battery_status_tv);
        mStatusIcon = (ImageView) findViewById(R.id.battery_status_icon);
        mPercentageTv = (TextView) findViewById(R.id.battery_percentage_tv);
    }


    public void setNoConnect() {
        mProgress.setShowNone();
        mPercentageTv.setVisibility(GONE);
        mStatusIcon.setVisibility(VISIBLE);
        mStatusIcon.setImageResource(R.drawable.battery_icon_disconnect);
        mStatusTv.setText(R.string.battery_disconnect);
    }

    public void setWaitingBattery() {
        mProgress.setShowNone();
        mPercentageTv.setVisibility(VISIBLE);
        mStatusIcon.setVisibility(GONE);
        // A fixed placeholder fills the percentage slot until setBatteryValue supplies a number.
        mPercentageTv.setText("...");
        mStatusTv.setText(R.string.remain_electricity);
    }

    public void setBatteryValue(int value) {
        mProgress.setProgress(value);
        mPercentageTv.setVisibility(VISIBLE);
        mStatusIcon.setVisibility(GONE);
        // The value is shown as given, with no clamping; for example, 57 becomes "57%".
        mPercentageTv.setText(value + "%");
        mStatusTv.setText(R.string.remain_electricity);
    }

    public void setRecharging(int percent) {
        // Any reading of 100 or more, such as 100 or 105, shows a full bar and the full-charge
        // text. Anything lower leaves the bar indeterminate, and the percentage text is hidden in
        // both cases.
        if (percent >= 100) {
            mProgress.setProgress(100);
            mStatusTv.setText(R.string.charging_full);
        } else {
            mProgress.setIndeterminate();
            mStatusTv.setText(R.string.charging);
        }
        mPercentageTv.setVisibility(GONE);
        mStatusIcon.setVisibility(VISIBLE);
        mStatusIcon.setImageResource(R.drawable.battery_icon_charging);
    }
}
