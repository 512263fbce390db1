package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;

import cn.lorrovel.htwatch.data.NormalData;

/**
 * History list of daily blood oxygen, shown in percent; otherwise as HeartRateAdapter.
 */
public class OxygenAdapter extends HeartRateAdapter {

    public OxygenAdapter(Context context) {
        super(context);
    }

    @Override
    protected String formatValue(NormalData data) {
        return data.value + "%";
    }
}
