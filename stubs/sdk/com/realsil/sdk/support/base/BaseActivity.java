/*
 * Stand-in for the Realsil support library's base activity (the Realsil SDK is not served): an
 * AppCompatActivity with a short toast helper.
 */
package com.realsil.sdk.support.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    public void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
