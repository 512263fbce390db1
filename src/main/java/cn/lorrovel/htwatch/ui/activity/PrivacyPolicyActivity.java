/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView, picking the Chinese or
 * English HTML file by Utils.is_zh_cn and titling the toolbar with the privacy_policy string.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class PrivacyPolicyActivity extends AppToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_tutorial_html);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Any locale for which Utils.is_zh_cn returns false gets the English page.
        if (Utils.is_zh_cn(PrivacyPolicyActivity.this)) {
            webView.loadUrl("file:///android_asset/privacy_cn.html");
        } else {
            webView.loadUrl("file:///android_asset/privacy_en.html");
        }
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.privacy_policy;
    }
}
