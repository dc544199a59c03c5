/*
 * Shows a guide of four page layouts inside a PageFrameLayout with a translucent status bar.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.view.PageFrameLayout;

public class GuideActivity extends BaseActivity {

    private PageFrameLayout pageFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent-status flag is added before super.onCreate and setContentView, so the
        // window already has it when the content is first laid out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pageFrameLayout = (PageFrameLayout) findViewById(R.id.contentFrameLayout);
        pageFrameLayout.setPages(new int[]{R.layout.page_tab1, R.layout.page_tab2, R.layout.page_tab3, R.layout.page_tab4}
                , R.color.transparent, R.color.transparent);
    }
}
