/*
 * Opens the usage guide web page in a WebView, choosing its language query parameter from the
 * device locale.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class UseTutorialHtmlActivity extends AppToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_tutorial_html);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Language code of the current locale in lower case, tested below with contains.
        String language = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        String urlAppend = null;
        if (TextUtils.isEmpty(urlAppend)) {
            // Order matters: Chinese is checked first and gives "zh-CN" when Utils.is_zh_cn
            // returns true and "zh-HK" otherwise; then come Finnish "fin", Swedish "swe" and
            // German "de", with "en" for anything else. Example: language "sv" gives the parameter
            // "swe".
            if (Utils.is_zh(UseTutorialHtmlActivity.this)) {
                if (Utils.is_zh_cn(UseTutorialHtmlActivity.this)) {
                    urlAppend = "zh-CN";
                } else {
                    urlAppend = "zh-HK";
                }
            } else if (language.contains("fi")) {
                urlAppend = "fin";
            } else if (language.contains("sv")) {
                urlAppend = "swe";
            } else if (language.contains("de")) {
                urlAppend = "de";
            } else {
                urlAppend = "en";
            }
        }

        webView.loadUrl("http://dl.service.example:8680/open/teach.action?language=" + urlAppend);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.use_guide;
    }
}
