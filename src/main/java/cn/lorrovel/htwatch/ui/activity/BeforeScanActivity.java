/*
 * A pairing start screen: its button opens PairActivity with "from_setting" set to false, and an
 * underlined text link opens PairGuideActivity. Both the back key and the toolbar home button
 * start MainActivity instead of just closing this screen.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class BeforeScanActivity extends AppToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_scan);
        initView();
    }

    private void initView() {
        findViewById(R.id.pair_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeforeScanActivity.this, PairActivity.class);
                intent.putExtra("from_setting", false);
                startActivity(intent);
            }
        });
        TextView guideText = (TextView) findViewById(R.id.guide_btn);
        // setFlags replaces all paint flags with the underline alone, so anti-aliasing has to be
        // turned back on in the next line.
        guideText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        guideText.getPaint().setAntiAlias(true);
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BeforeScanActivity.this, PairGuideActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen does not finish itself here. It only
        // starts MainActivity.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.pair_watch;
    }
}
