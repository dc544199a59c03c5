/*
 * One page of farms: pageAll and pageMore ints plus a list of FarmEntity. It is not Serializable
 * even though FarmEntity is, so only the farms themselves can be written by Java serialization.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

public class MyFarmList {

    private int pageAll;
    private int pageMore;
    private List<FarmEntity> pageList;

    public int getPageAll() {
        return pageAll;
    }

    public void setPageAll(int pageAll) {
        this.pageAll = pageAll;
    }

    public int getPageMore() {
        return pageMore;
    }

    public void setPageMore(int pageMore) {
        this.pageMore = pageMore;
    }

    public List<FarmEntity> getPageList() {
        return pageList;
    }

    public void setPageList(List<FarmEntity> pageList) {
        this.pageList = pageList;
    }
}
