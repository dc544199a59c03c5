/*
 * Checks that the farming record detail screen, opened for one plot, shows the chosen record and
 * that its right arrow moves to the plot's next record. The test creates a plot and two records of
 * different types on the FarmServerRule server. It starts the activity with the extras a calendar
 * would pass. Because the screen fills its title asynchronously, the test waits on the title text
 * before each assertion.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordFarmingItemDetailActivityTest {

    /**
     * A fresh rule per test supplies the logged-in farm owner and the server calls used below.
     */
    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** E15/G3: a plot's record opened from its calendar, then the arrow steps to the next one (the end month counts whole). */
    @Test
    public void showsRecordAndStepsToTheNext() throws Exception {
        UserEntity u = rule.farmOwner();
        String farmId = u.getList().get(0).getFarmId();
        // The reply's data.id is the new plot's id; it is passed below as both the id and infoId
        // extras.
        String plot = rule.post("v2/farm-massif/set-farm-massif-info", "userId", u.getUserId(), "farmId", farmId,
                "cropName", "水稻", "massifName", "东一号田").getAsJsonObject("data").get("id").getAsString();
        // The first record's id becomes rcId, so the screen opens on it; the assertions expect
        // type "1" to show as watering and type "2" as fertilization.
        String first = record(u, farmId, plot, "1", "1513296000");   // 2017-12-15
        record(u, farmId, plot, "2", "1513382400");                 // 2017-12-16
        // The range ends on the first day of its end month, while both records fall later in that
        // month, so they are found only if the whole end month is included.
        Intent intent = new Intent(BaseApplication.appContext, RecordFarmingItemDetailActivity.class)
                .putExtra("id", plot).putExtra("type", "2").putExtra("name", "东一号田")
                .putExtra("recordStartTime", "2017/01/01").putExtra("recordEndTime", "2017/12/01")
                .putExtra("infoId", plot).putExtra("rcId", first).putExtra("inputType", "0");
        final RecordFarmingItemDetailActivity a = Robolectric.buildActivity(RecordFarmingItemDetailActivity.class, intent).setup().get();
        FarmServerRule.await(() -> a.tvName.getText().toString().contains(a.getString(R.string.watering)));
        assertTrue(a.tvName.getText().toString().contains("东一号田"));
        // The left arrow is hidden while the first record is shown; after one step to the last
        // record, left shows and right hides.
        assertEquals(View.INVISIBLE, a.ibLeft.getVisibility());
        a.ibRight.performClick();
        FarmServerRule.await(() -> a.tvName.getText().toString().contains(a.getString(R.string.fertilization)));
        assertEquals(View.VISIBLE, a.ibLeft.getVisibility());
        assertEquals(View.INVISIBLE, a.ibRight.getVisibility());
    }

    /**
     * Posts one record of the given type at the given time in seconds, with volume 20, and returns
     * the id from the reply's data.
     */
    private String record(UserEntity u, String farmId, String plot, String type, String time) throws Exception {
        JsonObject r = rule.post("v2/farm-record/set-record", "userId", u.getUserId(), "farmId", farmId,
                "massifId", plot, "type", type, "operationTime", time, "volume", "20");
        return r.getAsJsonObject("data").get("id").getAsString();
    }
}
