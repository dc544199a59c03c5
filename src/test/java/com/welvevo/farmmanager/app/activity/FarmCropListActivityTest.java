/*
 * Tests the plot screens: planting a plot with a seedling taken from the farm inputs, picking a
 * plot for another form, and ending a plot's harvest. The list, form and inputs activities are
 * built by hand from the intents each one starts, so the data passed between them in extras and
 * results is what gets tested. Server state is checked with post(). That helper adds the logged-in
 * userId and farmId to every call, so it only works after rule.farmOwner().
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.FarmCropListEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FarmCropListActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Builds the same leading userId/farmId pairs as CropLogFixture, but from AccountManager's
     * current farm. It returns the answer without checking its status.
     */
    private JsonObject post(String route, String... keyValues) throws Exception {
        AccountManager account = AccountManager.getInstance();
        String[] all = new String[keyValues.length + 4];
        all[0] = "userId";
        all[1] = account.getUserId();
        all[2] = "farmId";
        all[3] = account.getFarmId();
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return rule.post(route, all);
    }

    private static RecyclerViewRows rows(Activity activity) {
        return new RecyclerViewRows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    /** C2 with D1 in select mode: a plot is planted with a seedling picked from the stock; no crop is refused first. */
    @Test
    public void plantsAPlotWithAPickedSeedling() throws Exception {
        rule.farmOwner();
        // Recorded with type "1", the same type the inputs list is read with later, so the picker
        // can list it. Its 100 units are the stock drawn on.
        post("v2/purchase/set-purchase-record", "type", "1", "name", "番茄苗", "volume", "100", "totalPrice", "50");
        FarmCropListActivity list = Robolectric.buildActivity(FarmCropListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_add);
        FarmCropAddActivity form = Robolectric.buildActivity(FarmCropAddActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        form.btnCommit.performClick();
        // With no crop chosen, the form refuses with crop_hint.
        assertEquals(form.getString(R.string.crop_hint), Toasts.last());

        ShadowLooper.idleMainLooper();
        form.etCrop.performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The crop field opens the inputs screen in select mode, so tapping a row returns it
        // instead of opening it.
        assertTrue(pick.getBooleanExtra("isSelect", false));
        FarmInputsActivity inputs = Robolectric.buildActivity(FarmInputsActivity.class, pick).setup().get();
        RecyclerViewRows seedlings = rows(inputs);
        FarmServerRule.await(() -> seedlings.count() == 1);
        seedlings.click(0);
        // The pick reaches the form asynchronously, and the inputs screen finishes once it has
        // returned it.
        FarmServerRule.await(() -> form.etCrop.getText().toString().equals("番茄苗"));
        assertTrue(inputs.isFinishing());
        // Planting 10 of the 100 units should leave 90 in stock.
        form.etCropDosage.setText("10");
        form.etPlantAree.setText("2");
        ShadowLooper.idleMainLooper();
        form.btnCommit.performClick();

        FarmServerRule.await(() -> form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject plot = post("v2/farm-massif/get-farm-massif-list").getAsJsonObject("data")
                .getAsJsonArray("pageList").get(0).getAsJsonObject();
        assertEquals(form.etSiteName.getText().toString(), plot.get("massifName").getAsString());
        // The plot name is generated from the crop name followed by "-", and it must match what
        // the form shows.
        assertTrue(plot.get("massifName").getAsString().startsWith("番茄苗-"));
        // 100 - 10 = 90, compared within 0.001 because the server returns a double.
        assertEquals(90.0, post("v2/purchase/get-farm-inputs-list", "type", "1").getAsJsonObject("data")
                .getAsJsonArray("pageList").get(0).getAsJsonObject().get("surplusAmount").getAsDouble(), 0.001);
    }

    /** C1 in select mode: the tapped plot goes back to the record form as a Config; a row reused for a plot without picture shows none. */
    @Test
    public void returnsThePickedPlot() throws Exception {
        rule.farmOwner();
        // Only the first plot's id is kept. That plot has no picture, and it is the one picked
        // later.
        String id = post("v2/farm-massif/set-farm-massif-info", "cropName", "水稻", "massifName", "东一块")
                .getAsJsonObject("data").get("id").getAsString();
        post("v2/farm-massif/set-farm-massif-info", "cropName", "水稻", "massifName", "西一块", "massifImg", "http://example.com/w.jpg");
        FarmCropListActivity list = Robolectric.buildActivity(FarmCropListActivity.class,
                new Intent(BaseApplication.appContext, FarmCropListActivity.class).putExtra("isSelect", true)).setup().get();
        RecyclerViewRows plots = rows(list);
        FarmServerRule.await(() -> plots.count() == 2);
        // The server's order is not relied on. pictured is the row (0 or 1) whose item has a
        // picture, and 1 - pictured is the other row.
        int pictured = TextUtils.isEmpty(plots.<FarmCropListEntity.PageListBean>item(0).getMassifImg()) ? 1 : 0;
        ImageView picture = (ImageView) plots.view(pictured, R.id.iv_pic);
        // The pictured row shows a drawable.
        assertNotNull(picture.getDrawable());

        plots.click(1 - pictured);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The pick comes back as a serialized Config whose key is the plot id and whose text is
        // its name.
        Config config = (Config) shadowOf(list).getResultIntent().getSerializableExtra("config");
        assertEquals(id, config.getKey());
        assertEquals("东一块", config.getText());

        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Rebinding the pictured row's holder with the plot that has no picture checks that a
        // reused row drops the old drawable.
        recycler.getAdapter().bindViewHolder(recycler.findContainingViewHolder(picture), 1 - pictured);
        assertNull(picture.getDrawable());
    }

    /** C3: a plot's detail opens from the list and its harvest is ended after the confirmation. */
    @Test
    public void endsAPlotsHarvest() throws Exception {
        rule.farmOwner();
        post("v2/farm-massif/set-farm-massif-info", "cropName", "水稻", "massifName", "东一块");
        FarmCropListActivity list = Robolectric.buildActivity(FarmCropListActivity.class).setup().get();
        RecyclerViewRows plots = rows(list);
        FarmServerRule.await(() -> plots.count() == 1);
        // In normal mode, tapping a plot opens it for a result in the add form, filled with its
        // data.
        plots.click(0);
        FarmCropAddActivity detail = Robolectric.buildActivity(FarmCropAddActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("东一块", detail.etSiteName.getText().toString());

        detail.btnCommit.performClick();
        // Committing on an existing plot asks for confirmation before ending the harvest.
        Screens.confirmDialog(detail);

        FarmServerRule.await(() -> detail.isFinishing());
        // After the harvest is ended, the plot's status on the server reads "3".
        assertEquals("3", post("v2/farm-massif/get-farm-massif-list").getAsJsonObject("data")
                .getAsJsonArray("pageList").get(0).getAsJsonObject().get("status").getAsString());
    }
}
