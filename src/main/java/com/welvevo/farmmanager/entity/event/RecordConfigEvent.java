/*
 * Wraps one FarmInputsList.PageListBean, given at construction and replaceable by the setter; the
 * getter returns that same reference, so changes made by a receiver reach the sender's bean too.
 */
package com.welvevo.farmmanager.entity.event;

import com.welvevo.farmmanager.entity.bean.FarmInputsList;

/**
 * Description:ERP配置修改后自动响应后台的添加和修改
 */

public class RecordConfigEvent {

    private FarmInputsList.PageListBean pageListBean;

    public FarmInputsList.PageListBean getPageListBean() {
        return pageListBean;
    }

    public void setPageListBean(FarmInputsList.PageListBean pageListBean) {
        this.pageListBean = pageListBean;
    }

    public RecordConfigEvent(FarmInputsList.PageListBean pageListBean) {
        this.pageListBean = pageListBean;
    }
}
