/*
 * Abstract full-screen image viewer that subclasses complete. onCreate inflates the layout and
 * binds the views, then initView sets up the window and hands control to loadImages. The back
 * button ends the activity. viewPager and tvImgPosition are bound here but never set by this
 * class, so filling them is left to subclasses.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.util.ScreenUtils;
import com.welvevo.farmmanager.view.ExtendedViewPager;

public abstract class BigImageDetailActivity extends BaseActivity {

    @BindView(R.id.ivBtn_back)
    ImageButton ivBtnBack;
    @BindView(R.id.ry_title_view)
    RelativeLayout ryTitleView;
    @BindView(R.id.view_pager)
    ExtendedViewPager viewPager;
    @BindView(R.id.tv_img_position)
    TextView tvImgPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_pic);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.ivBtn_back)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBtn_back:
                finish();
                break;
        }
    }

    private void initView() {
        // Raised above its siblings so the title bar stays visible and tappable over the pager
        // once the window goes full screen.
        ryTitleView.bringToFront();
        ScreenUtils.setFullScreen(this);
        ScreenUtils.setImmersive(this);
        // Runs last, after binding and window setup, so subclasses can rely on the bound views.
        loadImages();
    }

    public abstract void loadImages();

    public abstract String getImageUrl();

    public abstract String getImageTitle();
}
