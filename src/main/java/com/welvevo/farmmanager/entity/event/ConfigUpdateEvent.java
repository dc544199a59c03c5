/*
 * Carries one boolean telling whether a configuration update succeeded; it is set by the
 * constructor and may be reset through the setter.
 */
package com.welvevo.farmmanager.entity.event;

public class ConfigUpdateEvent {

    private boolean isUpdateSucess;

    public boolean isUpdateSucess() {
        return isUpdateSucess;
    }

    public void setUpdateSucess(boolean updateSucess) {
        isUpdateSucess = updateSucess;
    }

    public ConfigUpdateEvent(boolean isUpdateSucess) {
        this.isUpdateSucess = isUpdateSucess;
    }
}
