/*
 * Shows the images of a crop log one per page in a vertical list, starting at the "position"
 * extra, with the "title" extra as the toolbar title. The "info" extra supplies the images, which
 * are its co-author entries, along with the author name and source for the adapter.
 * PagerSnapHelper snaps the list to one item at a time. A scroll listener keeps currentPosition
 * and the visibility of the up and down buttons in step, and the buttons scroll to the
 * neighbouring item from currentPosition.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.CropLogBigImageAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.CropLogDetailsEntity;

import java.util.List;

/**
 * 作物记录详情大图显示
 */

public class CropLogDetailsBigImageActivity extends BaseActivity {
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ib_page_up)
    ImageButton ibPageUp;
    @BindView(R.id.ib_page_down)
    ImageButton ibPageDown;
    /**
     * Index of the first visible image: the "position" extra at first, then updated when the scroll
     * state changes. The page buttons step from it.
     */
    private int currentPosition = 0;

    /**
     * The scroll listener reads its data size, and it is assigned before the initial scroll is
     * requested.
     */
    private CropLogBigImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_log_details_big_image);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // The extras must carry "info"; it is cast without a check.
        CropLogDetailsEntity info = (CropLogDetailsEntity) bundle.getSerializable("info");
        showToolbarTitle(bundle.getString("title"));

        List<CropLogDetailsEntity.CoAuthorEntity> coAuthorEntities = info.getCoAuthor();
        currentPosition = bundle.getInt("position");
        // With one image or none, both page buttons are hidden and stay hidden, because the scroll
        // listener only changes them when there is more than one image.
        if (coAuthorEntities.size() <= 1) {
            ibPageUp.setVisibility(View.GONE);
            ibPageDown.setVisibility(View.GONE);
        }
        // With more images, the first has no up button and the last no down button.
        if (coAuthorEntities.size() > 1) {
            ibPageUp.setVisibility(currentPosition == 0 ? View.GONE : View.VISIBLE);
            ibPageDown.setVisibility(currentPosition == coAuthorEntities.size() - 1 ? View.GONE : View.VISIBLE);
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recomputed on every scroll state change. For example, with 5 images and item 4
                // first visible, the up button shows and the down button hides.
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                int size = adapter.getData().size();
                if (size > 1) {
                    if (currentPosition == 0) {
                        ibPageUp.setVisibility(View.GONE);
                        ibPageDown.setVisibility(View.VISIBLE);
                    } else if (currentPosition == size - 1) {
                        ibPageUp.setVisibility(View.VISIBLE);
                        ibPageDown.setVisibility(View.GONE);
                    } else {
                        ibPageUp.setVisibility(View.VISIBLE);
                        ibPageDown.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Makes each fling settle on a single image, so the first visible item is the page being
        // shown.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        adapter = new CropLogBigImageAdapter(info.getRealName(), info.getSource());
        // The adapter gets the author name and source, with its detail display turned off.
        adapter.setShowDetail(false);
        adapter.setNewData(coAuthorEntities);
        recyclerView.setAdapter(adapter);


        // Called after the adapter is set so the position exists; offset 0 puts that image at the
        // top.
        layoutManager.scrollToPositionWithOffset(currentPosition, 0);
    }

    @OnClick({R.id.ib_page_up, R.id.ib_page_down})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_page_up:
                // 上一页
                if (currentPosition >= 1) {
                    recyclerView.smoothScrollToPosition(currentPosition - 1);
                }
                break;
            case R.id.ib_page_down:
                // 下一页
                recyclerView.smoothScrollToPosition(currentPosition + 1);
                break;
        }
    }
}
