/*
 * Shows an ECG result dialog whose cancel button is hidden and whose confirm button gets its own
 * background. It fills five index text views with random values, and the health index is derived
 * from the other four values. Each call to initContentView draws new values.
 */
package com.garmetor.wristband.app.ui.healthy.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.dialog.CustomDialog;

import java.util.Random;

public class EcgResultDialog extends CustomDialog {

    public EcgResultDialog(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.ecg_result_title);
    }

    @Override
    public String getNegativeBtnText() {
        return getContext().getString(R.string.global_cancel);
    }

    @Override
    public String getPositiveBtnText() {
        return getContext().getString(R.string.global_sure);
    }

    @Override
    public View initContentView(ViewGroup parentView) {
        // Hides the cancel button, so the text from getNegativeBtnText is not displayed.
        mNegativeBtn.setVisibility(View.GONE);
        mPositiveBtn.setBackgroundResource(R.drawable.selector_custom_dialog_full_btn_bg);
        View view = getLayoutInflater().inflate(R.layout.dialog_ecg_result, parentView, false);
        TextView tvHealthIndex = view.findViewById(R.id.tv_health_index);
        TextView tvFatigueIndex = view.findViewById(R.id.tv_fatigue_index);
        TextView tvMentalIndex = view.findViewById(R.id.tv_mental_index);
        TextView tvBodyIndex = view.findViewById(R.id.tv_body_index);
        TextView tvCardiacIndex = view.findViewById(R.id.tv_cardiac_index);

        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so fatigue is 19 to 38, mental and body are each 18 to 36,
        // and cardiac is 72 to 87.
        int fatigueIndex = random.nextInt(20) + 19;
        int mentalIndex = random.nextInt(19) + 18;
        int bodyIndex = random.nextInt(19) + 18;
        int cardiacIndex = random.nextInt(16) + 72;

        // Averages the inverted fatigue, mental and body values together with cardiac, using
        // integer division, then adds 5 to 8. For example, fatigue 20, mental 20, body 20 and
        // cardiac 80 give (80+80+80+80)/4 = 80, so the health index is 85 to 88. Over all inputs
        // the result ranges from 70 to 91.
        int healthIndex = 5 + random.nextInt(4) + ((100 - fatigueIndex + 100 - mentalIndex + 100 - bodyIndex + cardiacIndex) / 4);
        tvHealthIndex.setText(String.valueOf(healthIndex));
        tvFatigueIndex.setText(String.valueOf(fatigueIndex));
        tvMentalIndex.setText(String.valueOf(mentalIndex));
        tvBodyIndex.setText(String.valueOf(bodyIndex));
        tvCardiacIndex.setText(String.valueOf(cardiacIndex));
        return view;
    }
}
