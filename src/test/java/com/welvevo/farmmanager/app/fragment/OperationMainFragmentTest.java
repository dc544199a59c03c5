/*
 * Checks that the Operation tab's tiles follow the authorities a farm member was given, rather
 * than the owner's. The test builds a second account through the server: the owner invites it with
 * authorities 4 and 7, and the new user reads the invitation from their message list and answers
 * it. It then logs in again as that user and opens MainActivity, where the tiles are clicked. A
 * tile without its authority must show the no-authority toast, and a tile with it must start its
 * screen.
 */
package com.welvevo.farmmanager.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.Toasts;
import com.welvevo.farmmanager.app.activity.MainActivity;
import com.welvevo.farmmanager.app.activity.RecordFarmingActivity;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** E1: the Operation tab's tiles, each behind its authority. */
@RunWith(RobolectricTestRunner.class)
public class OperationMainFragmentTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    @Test
    public void aTileOpensItsScreenOnlyWithItsAuthority() throws Exception {
        // An operator who joined the farm with authorities 4 (farming records) and 7 (crop logs).
        UserEntity owner = rule.farmOwner();
        // The third argument "1" is passed to register without further use in this test.
        rule.register("13800000002", "123456", "1");
        rule.post("v2/farm-user/add-farm-user", "userId", owner.getUserId(), "farmId", owner.getList().get(0).getFarmId(),
                "userName", "13800000002", "roleMenuId", "4,7");
        String operatorId = rule.loginAs("13800000002", "123456").getUserId();
        // Takes the newest message's id from the first page, starting at lastId "0", on the basis
        // that the invitation is the only message the new account has.
        String invitation = rule.post("v2/message/get-message-list", "userId", operatorId, "lastId", "0")
                .getAsJsonObject("data").getAsJsonArray("pageList").get(0).getAsJsonObject().get("id").getAsString();
        // Sets the invitation's status to "2", the value this test uses to answer it, before the
        // user's farm list is read again.
        rule.post("v2/farm-user/set-invite-status", "userId", operatorId, "id", invitation, "status", "2");
        // Logs in a second time so the stored session is built after the invitation has been
        // answered.
        rule.loginAs("13800000002", "123456");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ly_recovery_record).performClick();
        assertEquals(main.getString(R.string.authority_no),
                Toasts.last());
        // Drains the looper so the toast's posted work is done before the second tile is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ly_farming_record).performClick();
        assertEquals(RecordFarmingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
