/*
 * Shows a static about screen: it inflates the about layout and sets the title bar text through
 * the base activity's helper.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutWeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_we);
        setTitleText(R.string.about_we);
    }
}
