/*
 * Every getResources call resets the configuration to defaults, including a font scale of 1,
 * unless a subclass returns true from affectedBySystemFontSize, so text sizes ignore the system
 * font setting.
 */
package cn.lorrovel.basic.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

public class DefaultResourceActivity extends AppCompatActivity {

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (!affectedBySystemFontSize()) {
            config.setToDefaults();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 是否受系统字体大小影响，默认false
     *
     * @return true 是，false 否
     */
    protected boolean affectedBySystemFontSize() {
        return false;
    }

    /**
     * One instance is shared by all activities and reset on each call; setToDefaults clears every
     * field, not only the font scale.
     */
    private static Configuration config = new Configuration();
}
