/*
 * Shows a list of image strings as a grid of square thumbnails, where adapter position 0 is always
 * drawn as an add button rather than a photo. Hosts fill the list through setData, addData or
 * addItem, usually seeding position 0 with addPlusItem, and hear taps through a NinePhotoDelegate.
 * onMeasure sizes the view to the columns and rows the current item count needs, using the
 * itemWidth fixed at construction. Tapping a photo opens ImageBrowseActivity with the whole list,
 * while taps on the add cell or a delete flag go to the delegate.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.MultiImageSelector.ImageBrowseActivity;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.DensityUtil;
import com.welvevo.farmmanager.util.RoundedCornersTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectorNinePhotoLayout extends RecyclerView {

    private boolean plusEnable;
    /**
     * 删除图片的资源ID
     */
    @DrawableRes
    private int deleteDrawableResId;


    /**
     * When true, each photo is inset by half the delete icon's width so the icon overlaps the
     * photo's top-right corner.
     */
    private boolean deleteDrawableOverlapQuarter;
    /**
     * Top and right margin in pixels applied to every photo image; recomputed by
     * updateDeleteOffset.
     */
    private int deleteDrawableOffset;
    /**
     * May be null; every callback site checks it first.
     */
    private NinePhotoDelegate delegate;
    /**
     * 最多图片数量
     */
    private int maxItemCount;
    /**
     * 每行显示图片数量
     */
    private int itemSpanCount;
    /**
     * 加号图片的资源ID
     */
    @DrawableRes
    private int plusDrawableResId;
    /**
     * 条目间距
     */
    private int itemSpacing;
    /**
     * 占位图片的resId
     */
    @DrawableRes
    private int placeholderResId;

    /**
     * Side length in pixels of one square cell; 0 means it is derived from the screen width in
     * initView.
     */
    private int itemWidth;
    /**
     * 整个布局的边距
     */
    private int edgeMargin;

    private PhotoAdapter adapter;
    private GridLayoutManager layoutManager;


    public SelectorNinePhotoLayout(Context context) {
        this(context, null);
    }

    public SelectorNinePhotoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initDefaults must run before initView, which reads the span count, item width and delete
     * icon it sets.
     */
    public SelectorNinePhotoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
        initView();
    }

    private void initDefaults() {
        plusEnable = true;
        deleteDrawableResId = R.mipmap.hande_updelet;
        deleteDrawableOverlapQuarter = true;
        maxItemCount = 9;
        itemSpanCount = 4;
        itemWidth = 0;
        plusDrawableResId = R.mipmap.hande_upbtn_link;
        itemSpacing = DensityUtil.dip2px(BaseApplication.context, 4.0F);
        placeholderResId = R.mipmap.ic_launcher;
        edgeMargin = DensityUtil.dip2px(BaseApplication.context, 0.0F);
    }

    private void initView() {
        if (itemWidth == 0) {
            // For example, a 1080 px screen with no edge margin and 4 columns gives 270 px cells;
            // integer division drops any remainder.
            itemWidth = (BaseApplication.screenWidth - edgeMargin)  / itemSpanCount;
        } else {
            itemWidth += itemSpacing;
        }

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new GridLayoutManager(getContext(), itemSpanCount);
        setLayoutManager(layoutManager);

        // Computed before any binding so convert already has the offset on the first pass.
        updateDeleteOffset();

        adapter = new PhotoAdapter();
        setAdapter(adapter);

        addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The delegate receives the adapter's own backing list, so items it adds or
                // removes change the grid's data directly.
                if (SelectorNinePhotoLayout.this.adapter.isPlusPosition(position)) {
                    if (delegate != null) {
                        delegate.onItemClick(SelectorNinePhotoLayout.this, view, position, (ArrayList<String>) SelectorNinePhotoLayout.this.adapter.getData());
                    }
                } else {
                    // The browser is opened only when a delegate is set.
                    if (delegate != null) {
                        // A cell whose horizontal scale is above 1 ignores the tap.
                        if (ViewCompat.getScaleX(view) > 1f) {
                            return;
                        }
                        // The index passed counts the add cell's entry at 0, so it matches the
                        // same list sent under "image".
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("image", (ArrayList<String>) SelectorNinePhotoLayout.this.adapter.getData());
                        bundle.putInt("position", position);
                        Intent intent = new Intent(SelectorNinePhotoLayout.this.getContext(), ImageBrowseActivity.class);
                        intent.putExtras(bundle);
                        SelectorNinePhotoLayout.this.getContext().startActivity(intent);

                    }
                }
            }
        });

        addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // convert registers only the flag view as a clickable child, so this is the only
                // id that can arrive.
                switch (view.getId()) {
                    case R.id.iv_photo_flag:
                        if (delegate != null) {
                            delegate.onFlagClick(SelectorNinePhotoLayout.this, view, position, SelectorNinePhotoLayout.this.adapter.getItem(position), (ArrayList<String>) SelectorNinePhotoLayout.this.adapter.getData());
                        }
                        break;
                }
            }
        });
    }

    public void setDeleteDrawableResId(@DrawableRes int deleteDrawableResId) {
        this.deleteDrawableResId = deleteDrawableResId;
        // The offset depends on the icon's width; cells already bound keep their old margins until
        // they are rebound.
        updateDeleteOffset();
    }

    public void setDeleteDrawableOverlapQuarter(boolean deleteDrawableOverlapQuarter) {
        this.deleteDrawableOverlapQuarter = deleteDrawableOverlapQuarter;
        updateDeleteOffset();
    }

    private void updateDeleteOffset() {
        if (deleteDrawableOverlapQuarter) {
            Bitmap deleteBitmap = BitmapFactory.decodeResource(getResources(), deleteDrawableResId);
            // For example, a 40 px wide icon gives a 20 px inset.
            deleteDrawableOffset = deleteBitmap.getWidth() / 2;
        } else {
            deleteDrawableOffset = 0;
        }
    }


    /**
     * 设置最大图片数，默认为9
     */
    public void setMaxItemCount(int maxItemCount) {
        // Only stored and returned by getMaxItemCount; addData and addItem do not check it.
        this.maxItemCount = maxItemCount;
    }


    /**
     * 获取最大的图片数量
     */
    public int getMaxItemCount() {
        return this.maxItemCount;
    }

    /**
     * 设置每行显示几张图片，默认为4张
     */
    public void setItemSpanCount(int itemSpanCount) {
        this.itemSpanCount = itemSpanCount;
        // onMeasure resets the span count on each pass, lowering it when there are fewer items
        // than columns.
        layoutManager.setSpanCount(this.itemSpanCount);
    }

    /**
     * 设置加号图片的资源ID
     *
     * @param resId 资源ID
     */
    public void setPlusDrawableResId(@DrawableRes int resId) {
        this.plusDrawableResId = resId;
    }


    public void setData(List<String> datas) {
        // Replaces the backing list, so the list passed here is what getData and the delegate
        // later see.
        adapter.setNewData(datas);
    }

    public void addData(List<String> datas) {
        if (datas != null) {
            // Appends in place and rebinds every cell.
            adapter.getData().addAll(datas);
            adapter.notifyDataSetChanged();
        }
    }

    public void addItem(String item) {
        // Null or empty strings are rejected, so this cannot add a second empty add-cell entry.
        if (!TextUtils.isEmpty(item)) {
            adapter.getData().add(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spanCount = itemSpanCount;
        int itemCount = adapter.getItemCount();
        // Trace: 3 items with 4 columns use 3 columns, giving 3 × 270 = 810 px wide and ((3 − 1) /
        // 3 + 1) × 270 = 270 px tall; 6 items keep 4 columns and get (5 / 4 + 1) = 2 rows, 540 px.
        if (itemCount > 0 && itemCount < itemSpanCount) {
            spanCount = itemCount;
        }
        layoutManager.setSpanCount(spanCount);

        int maxWidth = spanCount * itemWidth;
        int maxHeight;
        if (itemCount > 0) {
            maxHeight = ((itemCount - 1) / spanCount + 1) * itemWidth;
        } else {
            maxHeight = 0;
        }

        int width = resolveSize(maxWidth, widthMeasureSpec);
        int height = resolveSize(maxHeight, heightMeasureSpec);

        // Taking the minimum keeps the view from growing past its content even when the parent
        // offers more room.
        setMeasuredDimension(Math.min(width, maxWidth), Math.min(height, maxHeight));
    }

    /**
     * 获取图片的所有数据
     */
    public ArrayList<String> getData() {
        // Returns the adapter's own list, not a copy.
        return (ArrayList<String>) adapter.getData();
    }

    /**
     * 移除某一条数据
     */
    public void removeItem(int position) {

        // Removing position 0 drops the add cell's entry, so the next item becomes the add cell.
        adapter.remove(position);

    }


    /**
     * 获取图片条目数量
     */
    public int getItemCount() {
        // The count includes the add cell's entry.
        return adapter.getData().size();
    }


    /**
     * 设置加号是否启用
     */
    public void setPlusEnable(boolean plusEnable) {
        this.plusEnable = plusEnable;
        adapter.notifyDataSetChanged();
    }

    public boolean isPlusEnable() {
        return plusEnable;
    }

    public void setDelegate(NinePhotoDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks receive this layout, the tapped view, its adapter position and the adapter's live
     * list.
     */
    public interface NinePhotoDelegate {

        void onItemClick(SelectorNinePhotoLayout ninePhotoLayout, View view, int position, ArrayList<String> models);

        void onFlagLongClick(SelectorNinePhotoLayout ninePhotoLayout, View view, int position, String model,ArrayList<String> models);
        public void onFlagClick(SelectorNinePhotoLayout ninePhotoLayout, View view, int position, String model, ArrayList<String> models);
    }
/**
 * Replaces any current data with one empty string, so position 0 exists for the add cell.
 */
public void addPlusItem(){
        List<String> data = new ArrayList<>();
        data.add("");
        setData(data);
}
    /**
     * Binds each string in the list to the list_item_choose_image row layout.
     */
    private class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PhotoAdapter() {
            super(R.layout.list_item_choose_image, new ArrayList<String>());
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            // The layout position decides whether this cell is drawn as the add button.
            int position = helper.getLayoutPosition();
            ImageView photoIv = helper.getView(R.id.iv_photo);
            ((MarginLayoutParams) photoIv.getLayoutParams()).setMargins(0, deleteDrawableOffset, deleteDrawableOffset, 0);
            if (isPlusPosition(position)) {
                // The add cell hides its flag, so it can never raise onFlagClick.
                helper.setGone(R.id.iv_photo_flag, false);
                // A photo still loading into this recycled view would cover the add icon.
                Glide.clear(photoIv);
                helper.setImageResource(R.id.iv_photo, plusDrawableResId);
            } else {
                helper.setGone(R.id.iv_photo_flag, true);
                helper.setImageResource(R.id.iv_photo_flag, deleteDrawableResId);
                // Registering the flag as a child click is what routes its taps to the
                // OnItemChildClickListener in initView.
                helper.addOnClickListener(R.id.iv_photo_flag);
                // 裁剪成圆角图片
                RoundedCornersTransformation roundedCornersTransformation=new RoundedCornersTransformation(mContext);
                // Strings recognised as http URLs load from the network, and anything else is
                // treated as a local file path.
                if (StringUtils.isHttpUrl(item)) {
                    Glide.with(mContext).load(item).transform(roundedCornersTransformation).into(photoIv);

                } else {
                    Glide.with(mContext).load(new File(item)).transform(roundedCornersTransformation).into(photoIv);

                }
            }
        }

        public boolean isPlusPosition(int position) {
            // Only index 0 counts as the add cell, whatever string it holds.
            return 0 == position ;
        }
    }

}
