/*
 * Pairs an optional description with a list of Config entries, and stores both as given.
 */
package com.welvevo.farmmanager.entity.bean;

import java.util.List;

public class ConfigListBean {
    private String des;
    private List<Config> enums;

    public ConfigListBean(String des, List<Config> enums) {
        this.des = des;
        this.enums = enums;
    }

    /**
     * des stays null with this constructor, so callers reading getDes must handle null.
     */
    public ConfigListBean(List<Config> enums) {
        this.enums = enums;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<Config> getEnums() {
        return enums;
    }

    public void setEnums(List<Config> enums) {
        this.enums = enums;
    }
}
