/*
 * Tests the farm screens: adding a farm with a logo, editing the current farm, registering a
 * farmer with his farm, and switching the current farm from the list. Each test runs against
 * FarmServerRule's server. Where it can, it checks results on both sides: on the server through
 * myFarms(), and on the device through AccountManager, FarmConfigManager or SharedPrefsUserPrefs.
 * Most tests start from rule.farmOwner(), whose account already has a farm, so a newly added farm
 * is expected at index 1.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FarmAddActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Reads the logged-in user's farms from the server with the user id that AccountManager holds,
     * so it only works after a login.
     */
    private JsonArray myFarms() throws Exception {
        AccountManager account = AccountManager.getInstance();
        JsonObject answer = rule.post("v2/farm/get-my-farm-list", "userId", account.getUserId());
        return answer.getAsJsonObject("data").getAsJsonArray("pageList");
    }

    /** B7: a farm with its logo (picked, then uploaded) is added; an empty name is refused first. */
    @Test
    public void addsAFarmWithItsLogo() throws Exception {
        rule.farmOwner();
        FarmAddActivity activity = Robolectric.buildActivity(FarmAddActivity.class).setup().get();
        activity.btnCommit.performClick();
        // An empty name is refused before anything is uploaded.
        assertEquals(activity.getString(R.string.farm_name_hint), Toasts.last());

        File logo = new File(BaseApplication.appContext.getCacheDir(), "logo.jpg");
        // Writes a real 40x30 JPEG into the cache so the upload has an actual file to send.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", logo);
        ShadowLooper.idleMainLooper();
        activity.lyPic.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Tapping the logo area must start MultiImageSelector for a result.
        assertEquals(MultiImageSelector.class.getName(), pick.intent.getComponent().getClassName());
        // Returns the file path the way the selector does, under "select_result".
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(logo.getPath()))));
        activity.etFarmName.setText("青山农场");
        ShadowLooper.idleMainLooper();
        activity.btnCommit.performClick();

        FarmServerRule.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Index 1 because the owner's existing farm stays first.
        JsonObject farm = myFarms().get(1).getAsJsonObject();
        assertEquals("青山农场", farm.get("farmName").getAsString());
        // The stored logo is a URL under the server's image path, so the local file was uploaded
        // and replaced by its URL.
        assertTrue(farm.get("logoImgUrl").getAsString().startsWith(rule.server.baseUrl() + "/img/"));
    }

    /** B5: the current farm's information is shown and saved; a wrong mailbox is refused first. */
    @Test
    public void editsTheCurrentFarm() throws Exception {
        rule.farmOwner();
        PerfectFarmInfoActivity activity = Robolectric.buildActivity(PerfectFarmInfoActivity.class).setup().get();
        // The form fills from the server asynchronously. The wait ends when a name appears, which
        // is expected to be the existing farm's.
        FarmServerRule.await(() -> activity.etFarmName.length() > 0);
        assertEquals("绿野农场", activity.etFarmName.getText().toString());

        activity.etFarmName.setText("绿野新农场");
        // An address such as "farm.example" is refused with farm_email_error before anything is
        // sent.
        activity.etFarmEmail.setText("farm.example");
        activity.btnCommit.performClick();
        assertEquals(activity.getString(R.string.farm_email_error), Toasts.last());
        activity.etFarmEmail.setText("new@example.com");
        ShadowLooper.idleMainLooper();
        activity.btnCommit.performClick();

        FarmServerRule.await(() -> activity.isFinishing());
        // The new mailbox is checked on the server and the new name in the local farm store, so
        // both sides of the save are covered.
        assertEquals("new@example.com", myFarms().get(0).getAsJsonObject().get("mailbox").getAsString());
        FarmEntity stored = FarmConfigManager.create(activity).getFarmById(AccountManager.getInstance().getFarmId());
        assertEquals("绿野新农场", stored.getFarmName());
    }

    /** A4: registering as a farmer sends the registration with the farm, then the login screen opens. */
    @Test
    public void registersAFarmerWithHisFarm() throws Exception {
        // Requests a code for the new number. The server's outbox keeps it, so the test reads the
        // code from there.
        rule.post("other/verify-code/send", "userName", "13700000003", "type", "2");
        HttpParams params = new HttpParams();
        params.put("userName", "13700000003");
        params.put("codeText", rule.server.outbox().lastCode("13700000003"));
        params.put("realName", "王五");
        params.put("userPassword", "123456");
        params.put("userPasswordR", "123456");
        params.put("type", 2);
        Bundle bundle = new Bundle();
        // The account fields travel as a serializable HttpParams under "json_tag", with isRegister
        // set, for the screen to send together with the farm.
        bundle.putSerializable("json_tag", params);
        bundle.putBoolean("isRegister", true);
        FarmAddActivity activity = Robolectric.buildActivity(FarmAddActivity.class,
                new Intent(BaseApplication.appContext, FarmAddActivity.class).putExtras(bundle)).setup().get();
        activity.etFarmName.setText("王家农场");
        activity.btnCommit.performClick();

        FarmServerRule.await(() -> activity.isFinishing());
        // Registration ends by opening the login screen, not by logging in.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging in as the new user must come before myFarms(), which uses AccountManager's user
        // id.
        rule.loginAs("13700000003", "123456");
        assertEquals("王家农场", myFarms().get(0).getAsJsonObject().get("farmName").getAsString());
    }

    /** B6: tapping another farm of the list makes it the current farm. */
    @Test
    public void switchesTheCurrentFarm() throws Exception {
        rule.farmOwner();
        // A second farm for the same user gives the list two rows.
        rule.post("v2/farm/set-farm-info", "userId", AccountManager.getInstance().getUserId(), "farmName", "青山农场");
        MyFarmListActivity activity = Robolectric.buildActivity(MyFarmListActivity.class).setup().get();
        RecyclerViewRows rows = new RecyclerViewRows((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view));
        // Waits for both farms before tapping.
        FarmServerRule.await(() -> rows.count() == 2);

        rows.click(1);

        FarmEntity second = rows.item(1);
        assertEquals("青山农场", second.getFarmName());
        // The switch must show in both the stored preferences and FarmConfigManager.
        assertEquals(second.getFarmId(), SharedPrefsUserPrefs.get(activity).getFarmId());
        assertEquals("青山农场", FarmConfigManager.create(activity).getFarmById(second.getFarmId()).getFarmName());
    }
}
