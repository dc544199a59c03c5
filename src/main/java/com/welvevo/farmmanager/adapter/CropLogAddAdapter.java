/*
 * Binds editable rows of a crop log being composed: each row shows a picture slot and a caption
 * box whose text is written back into its CropLogAddParam as the user types. Rows can be reordered
 * through the draggable base adapter, and a drag handle is shown when the draggable flag is set.
 * Because views are recycled, each caption box keeps its current TextWatcher in its tag so the
 * watcher can be swapped on every bind.
 */
package com.welvevo.farmmanager.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.CropLogAddParam;
import com.welvevo.farmmanager.util.RoundedCornersTransformation;

import java.io.File;
import java.util.ArrayList;

public class CropLogAddAdapter extends BaseItemDraggableAdapter<CropLogAddParam, BaseViewHolder> {
    /**
     * Only read during bind, so a change shows once the rows are rebound.
     */
    private boolean draggable = false;

    public CropLogAddAdapter() {
        super(R.layout.list_item_crop_log_add, new ArrayList<CropLogAddParam>());
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public interface OnTextEditListener {
        void onTextEdit(Editable s, int position);
    }

    private OnTextEditListener listener;

    public void setOnTextEditListener(OnTextEditListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CropLogAddParam item) {
        helper.setGone(R.id.iv_drag, isDraggable());
        final EditText editText = helper.getView(R.id.et_pic_info); //照片说明

        ImageView ivAddPic = (ImageView) helper.getView(R.id.ib_add_pic);
        // With no image yet the add button is shown; URLs starting with http load remotely with a
        // placeholder, and anything else is treated as a local file path.
        if(TextUtils.isEmpty(item.getImgUrl())){
            Glide.with(mContext).load(R.mipmap.hande_upbtn_link).into(ivAddPic);
        }else {
            if(item.getImgUrl().startsWith("http")){
                Glide.with(mContext).load(item.getImgUrl()).placeholder(R.mipmap.add_log_addimg)
                        .transform(new RoundedCornersTransformation(mContext)).into(ivAddPic);
            }else {
                Glide.with(mContext).load(new File(item.getImgUrl()))
                        .transform(new RoundedCornersTransformation(mContext)).into(ivAddPic);
            }

        }
        // Routes taps on the picture to the adapter's child-click listener.
        helper.addOnClickListener(ivAddPic.getId());

        // Removing the old watcher before setText keeps it from writing this item's caption into
        // the previously bound item, and keeps watchers from piling up on one box.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(item.getExplain());
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    item.setExplain("");
                }else {
                    item.setExplain(s.toString());
                }
                // Keeps the counter in step with edits, e.g. 12 characters show as 12/100.
                helper.setText(R.id.tv_max_number, s.length()+"/100");//最多100个字

            }
        };

        //显示字数
        helper.setText(R.id.tv_max_number, editText.length()+"/100");//最多100个字

        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }
}
