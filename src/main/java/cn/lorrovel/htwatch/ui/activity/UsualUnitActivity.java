/*
 * Lets the user choose length, weight and temperature units, and highlights the chosen option of
 * each pair in the theme accent colour. onCreate reads the stored units from DataSp and paints
 * each pair. A click is accepted only while the device manager reports a connection. It writes the
 * new unit to DataSp and repaints that pair, and for length and temperature it also sends the
 * user's function config to the device. Value 1 selects metric or Celsius and any other value
 * selects the other option; clicks always write 1 or 2.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class UsualUnitActivity extends AppToolbarActivity {

    @BindView(R.id.section_group_temperature)
    SectionGroup mGroupTemperature;

    @BindView(R.id.section_item_unit_length_metric)
    SectionItem mSectionItemUnitLengthMetric;
    @BindView(R.id.section_item_unit_length_imperial)
    SectionItem mSectionItemUnitLengthImperial;
    @BindView(R.id.section_item_unit_weight_metric)
    SectionItem mSectionItemUnitWeightMetric;
    @BindView(R.id.section_item_unit_weight_imperial)
    SectionItem mSectionItemUnitWeightImperial;
    @BindView(R.id.section_item_unit_temperature_centigrade)
    SectionItem mItemTemperatureCentigrade;
    @BindView(R.id.section_item_unit_temperature_fahrenheit)
    SectionItem mItemTemperatureFahrenheit;


    /**
     * Accent colour for the selected option, read from the theme in onCreate; stays 0 until then.
     */
    private int mActiveColor;
    /**
     * Text colours of an unselected option, taken from a title view before any update method
     * repaints it.
     */
    private ColorStateList mUnActiveColor;

    @Override
    protected int toolbarTitleRes() {
        return R.string.usual_unit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usual_unit);

        // The TypedArray must be recycled after reading; if the theme defines no colorAccent, the
        // active colour falls back to transparent.
        TypedArray t = obtainStyledAttributes(new int[]{R.attr.colorAccent});
        mActiveColor = t.getColor(0, Color.TRANSPARENT);
        t.recycle();

        // This has to run before updateLength: after updateLength(1), this title would already
        // carry the accent colour and both states would look active.
        mUnActiveColor = mSectionItemUnitLengthMetric.getTitleView().getTextColors();

        //是否显示温度单位设置
        User dbUser = MyApplication.getInstance().getLoginUser();
        // The temperature group stays hidden when no user is stored as well as when the flag is
        // off.
        if (dbUser != null && dbUser.isFlagTemperature()) {
            mGroupTemperature.setVisibility(View.VISIBLE);
        } else {
            mGroupTemperature.setVisibility(View.GONE);
        }

        //初始状态
        updateLength(DataSp.getInstance().getLengthUnit());
        // Weight follows the same rule as length: a stored 2 paints the imperial weight item in
        // the accent colour and the metric item in the inactive colours.
        updateWeight(DataSp.getInstance().getWeightUnit());
        updateTemperature(DataSp.getInstance().getTemperatureUnit());
    }

    //1 为公制，其余为英制
    private void updateLength(int lengthUnit) {
        // Anything other than 1, including an unexpected 0, highlights the imperial item, so
        // exactly one item of the pair is always active.
        if (lengthUnit == 1) {
            mSectionItemUnitLengthMetric.getTitleView().setTextColor(mActiveColor);
            mSectionItemUnitLengthImperial.getTitleView().setTextColor(mUnActiveColor);
        } else {
            mSectionItemUnitLengthMetric.getTitleView().setTextColor(mUnActiveColor);
            mSectionItemUnitLengthImperial.getTitleView().setTextColor(mActiveColor);
        }
    }

    private void updateWeight(int weightUnit) {
        if (weightUnit == 1) {
            mSectionItemUnitWeightMetric.getTitleView().setTextColor(mActiveColor);
            mSectionItemUnitWeightImperial.getTitleView().setTextColor(mUnActiveColor);
        } else {
            mSectionItemUnitWeightMetric.getTitleView().setTextColor(mUnActiveColor);
            mSectionItemUnitWeightImperial.getTitleView().setTextColor(mActiveColor);
        }
    }

    //1 为摄氏，其余为华氏
    private void updateTemperature(int temperatureUnit) {
        // As with length, only 1 highlights Celsius; 2 or any other value highlights Fahrenheit.
        if (temperatureUnit == 1) {
            mItemTemperatureCentigrade.getTitleView().setTextColor(mActiveColor);
            mItemTemperatureFahrenheit.getTitleView().setTextColor(mUnActiveColor);
        } else {
            mItemTemperatureCentigrade.getTitleView().setTextColor(mUnActiveColor);
            mItemTemperatureFahrenheit.getTitleView().setTextColor(mActiveColor);
        }
    }

    /**
     * Without a stored user this returns silently. Otherwise it loads the function config saved
     * under the user's guest id, lets fixFlowUserSetting adjust it, and hands it to the device
     * manager.
     */
    private void sendFunctionConfig() {
        //发送配置
        final User dbUser = MyApplication.getInstance().getLoginUser();
        if (dbUser == null) {
            return;
        }

        // The config returned here is used without a null check, so a null result would throw on
        // the next line.
        FunctionConfig functionConfig = DeviceConfigDao.getInstance()
                .getFunctionConfig(dbUser.getGuestId());

        functionConfig.fixFlowUserSetting();
        MyApplication.getDeviceManager().setFunctionConfig(functionConfig);
    }

    @OnClick({R.id.section_item_unit_length_metric, R.id.section_item_unit_length_imperial
            , R.id.section_item_unit_weight_metric, R.id.section_item_unit_weight_imperial
            , R.id.section_item_unit_temperature_centigrade, R.id.section_item_unit_temperature_fahrenheit})
    public void onViewClicked(View view) {

        //检查设备连接状态
        if (!MyApplication.getDeviceManager().isConnect()) {
            // When disconnected, it shows the dialog and returns before any write, so the stored
            // units and highlight colours stay as they were.
            MyApplication.getDeviceManager().showInfoDialog(R.string.device_disconnected);
            return;
        }

        // Each case saves and repaints using the same literal, so the highlighted option always
        // matches what DataSp now holds.
        switch (view.getId()) {
            case R.id.section_item_unit_length_metric:
                //设置公制
                DataSp.getInstance().setLengthUnit(1);
                updateLength(1);
                sendFunctionConfig();
                break;
            case R.id.section_item_unit_length_imperial:
                //设置英制
                DataSp.getInstance().setLengthUnit(2);
                updateLength(2);
                sendFunctionConfig();
                break;
            case R.id.section_item_unit_temperature_centigrade:
                //设置摄氏温度
                DataSp.getInstance().setTemperatureUnit(1);
                updateTemperature(1);
                sendFunctionConfig();
                break;
            case R.id.section_item_unit_temperature_fahrenheit:
                //设置华氏温度
                DataSp.getInstance().setTemperatureUnit(2);
                updateTemperature(2);
                sendFunctionConfig();
                break;
            // The weight cases save and repaint but do not call sendFunctionConfig, unlike the
            // length and temperature cases.
            case R.id.section_item_unit_weight_metric:
                //设置公制
                DataSp.getInstance().setWeightUnit(1);
                updateWeight(1);
                break;
            case R.id.section_item_unit_weight_imperial:
                //设置英制
                DataSp.getInstance().setWeightUnit(2);
                updateWeight(2);
                break;
        }
    }
}
