/*
 * Checks the harvest form: the plot comes from the crop_recovery config list, a commit without
 * weight is refused with the weight hint, and a full commit closes the screen and changes the
 * plot's status on the server. The form reads its choices from FarmConfigManager, so the configs
 * are refreshed and awaited before the activity is built.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordHarvestActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();


    /** E11: a harvest of a growing plot; without a weight the form names the missing field. */
    @Test
    public void recordsHarvestOfPickedPlot() throws Exception {
        UserEntity u = rule.farmOwner();
        String farmId = u.getList().get(0).getFarmId();
        // This plot is the farm's only one, so it is the first entry of crop_recovery and of the
        // plot list read at the end.
        rule.post("v2/farm-massif/set-farm-massif-info", "userId", u.getUserId(), "farmId", farmId,
                "cropName", "番茄", "massifName", "大棚二号");
        final FarmConfigManager configs = FarmConfigManager.create(BaseApplication.appContext);
        configs.refreshAll();   // as after login
        // refreshAll completes asynchronously; picking before the list is filled would hit an
        // empty list at plots.get(0).
        FarmServerRule.await(() -> !configs.listConfigs("crop_recovery").toBlocking().first().isEmpty());

        final RecordHarvestActivity a = Robolectric.buildActivity(RecordHarvestActivity.class).setup().get();
        List<Config> plots = configs.listConfigs("crop_recovery").toBlocking().first();
        // Calls the same selection callback the drop-down would call, with the first plot.
        a.onConfigSelected("crop_recovery", plots.get(0));   // the pick in the drop-down
        a.etRecoveryUnitPrice.setText("4.5");
        a.btnCommit.performClick();
        assertEquals(a.getString(R.string.recovery_weight_hint), Toasts.last());

        a.etRecoveryWeight.setText("120");
        // Runs the main-looper tasks queued by the text change before the second commit reads the
        // form.
        ShadowLooper.idleMainLooper();
        a.btnCommit.performClick();
        FarmServerRule.await(a::isFinishing);
        assertEquals(a.getString(R.string.add_success), Toasts.last());
        // After the harvest is recorded, the first plot's status on the server must read "2".
        assertEquals("2", rule.post("v2/farm-massif/get-farm-massif-list", "userId", u.getUserId(), "farmId", farmId)
                .getAsJsonObject("data").getAsJsonArray("pageList").get(0).getAsJsonObject().get("status").getAsString());
    }
}
