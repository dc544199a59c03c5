/*
 * Full-screen pager for a crop log's pictures, built on BigImageDetailActivity. loadImages reads
 * the starting picture and the whole list from the extras. initView then creates one preview
 * fragment per URL, opens on the starting picture, and keeps currentIndex and the "n/total"
 * counter in step with page changes.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.welvevo.farmmanager.app.fragment.ImagePreviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 作物日志查看大图
 */

public class CropLogBigImageActivity extends BigImageDetailActivity {

    private List<String> imgList = new ArrayList<>();

    private String imgUrl;

    /**
     * Index of the visible page; getImageTitle returns the URL at this index.
     */
    private int currentIndex = 0;

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getImageTitle() {
        // With no images the title is null.
        return imgList.size() > 0 ? imgList.get(currentIndex) : null;
    }

    @Override
    public void loadImages() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgUrl = bundle.getString("imgUrl");
            // Without extras the list stays empty and the pager shows no pages.
            imgList = bundle.getStringArrayList("imgList");
        }
        initView();
    }

    /**
     * 初始View
     */
    private void initView() {
        // A starting image missing from the list opens on the first one.
        currentIndex = Math.max(0, imgList.indexOf(imgUrl));
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imgList);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The counter is one-based: the third page of five shows 3/5.
                tvImgPosition.setText((position + 1) + "/" + imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentIndex);
        tvImgPosition.setText((currentIndex + 1) + "/" + imgList.size());
    }

    /**
     * Creates one ImagePreviewFragment for each position, from the URL at that position.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private List<String> images;

        private ImagePagerAdapter(FragmentManager fm, List<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImagePreviewFragment.newInstance(images.get(position));
        }
    }
}
