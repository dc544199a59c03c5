package com.welvevo.farmmanager.app.activity;

/**
 * 农场信息: the farm form of FarmAddActivity, filled with the current farm and saved to it.
 */
public class PerfectFarmInfoActivity extends FarmAddActivity {

    @Override
    protected String editedFarmId() {
        return userSession.getCurrentFarmId();
    }
}
