/*
 * Tags a crop-log preview page with a view type, so the multi-type list adapter can pick the cover
 * or the details layout. The type is fixed at construction.
 */
package com.welvevo.farmmanager.entity.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A page of the crop-log preview: the cover image (CropLogPagesAdapter.TYPE_IMAGE) or one
 * entry's details (TYPE_DETAILS).
 */
public class CropLogPageEntity implements MultiItemEntity {

    private int itemType;

    public CropLogPageEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
