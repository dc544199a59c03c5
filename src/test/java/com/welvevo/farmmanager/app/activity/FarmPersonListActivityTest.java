/*
 * Tests the farm-member screens against FarmServerRule's server. One path is inviting a member by
 * phone from FarmPersonListActivity; the other is changing a member's authorities in
 * FarmPersonManageActivity. Invitations go through the dialog opened by the add menu, whose input
 * field is found by walking its view tree. Authority changes are saved through the finish menu and
 * then checked by reading the member list straight from the server.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.entity.bean.FarmPersonList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FarmPersonListActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Depth-first search that returns the first EditText found and null if the tree holds none; it
     * is used because the dialog's input has no id the test can look up.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the invite dialog, types the phone, presses the positive button (android.R.id.button1)
     * and idles the main looper so the work posted by the click runs.
     */
    private static void invite(FarmPersonListActivity activity, String phone) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(phone);
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * B9: the owner invites an unregistered phone and a registered operator; a wrong number is
     * refused first. One member a page: each refresh starts again and the next pages follow, also
     * after the unregistered member, who has no id.
     */
    @Test
    public void ownerInvitesAMemberByPhone() throws Exception {
        // Registers a user so that one of the two invited phones belongs to an existing account.
        rule.register("13900000002", "123456", "1");
        rule.farmOwner();
        System.setProperty("farmserver.pageSize", "1");
        FarmPersonListActivity activity = Robolectric.buildActivity(FarmPersonListActivity.class).setup().get();
        RecyclerViewRows rows = new RecyclerViewRows(activity.recyclerView);
        // The list starts with a single member, before any invitation is sent.
        FarmServerRule.await(() -> rows.count() == 1);

        // A 7-digit number is refused with the phone_error toast, and the row count stays at 1.
        invite(activity, "1390000");
        assertEquals(activity.getString(R.string.phone_error), Toasts.last());

        // 13900000003 was never registered, yet it is still listed, giving two rows.
        invite(activity, "13900000003");
        FarmServerRule.await(() -> rows.count() == 2);
        invite(activity, "13900000002");
        FarmServerRule.await(() -> rows.count() == 3);
        assertEquals("邀请已发送", Toasts.last());
        // With one member per page, the third row can only appear if the pages after the
        // unregistered member are also loaded in order.
        assertEquals("13900000002", rows.<FarmPersonList.PageListBean>item(2).getUserName());
    }

    /** B10: a member's authorities are changed from his row (a row reused for another authority keeps them); the server keeps the checked ones. */
    @Test
    public void ownerChangesAMembersAuthorities() throws Exception {
        rule.register("13900000002", "123456", "1");
        rule.farmOwner();
        AccountManager account = AccountManager.getInstance();
        // The member joins with authority 1 only, so the final "1,3" shows one kept and one added.
        rule.post("v2/farm-user/add-farm-user", "userId", account.getUserId(), "farmId", account.getFarmId(),
                "userName", "13900000002", "roleMenuId", "1");
        FarmPersonListActivity list = Robolectric.buildActivity(FarmPersonListActivity.class).setup().get();
        RecyclerViewRows rows = new RecyclerViewRows(list.recyclerView);
        FarmServerRule.await(() -> rows.count() == 2);
        rows.click(1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FarmPersonManageActivity.class.getName(), next.getComponent().getClassName());

        FarmPersonManageActivity manage = Robolectric.buildActivity(FarmPersonManageActivity.class, next).setup().get();
        RecyclerViewRows authorities = new RecyclerViewRows(manage.recyclerView);
        // Seven authority rows are expected; the switch at row 2 turns out to be authority 3.
        FarmServerRule.await(() -> authorities.count() == 7);
        authorities.view(2, R.id.sb_switch).performClick();
        // Rebinding the holder at position 2 with the data of position 3 imitates a recycled row;
        // the toggled authority must still be saved correctly.
        manage.recyclerView.getAdapter().bindViewHolder(manage.recyclerView.findViewHolderForAdapterPosition(2), 3);
        shadowOf(manage).clickMenuItem(R.id.action_finish);
        FarmServerRule.await(() -> manage.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        JsonObject members = rule.post("v2/farm-user/get-farm-user-list", "userId", account.getUserId(),
                "farmId", account.getFarmId());
        // Checked as a substring of the server's JSON, so the order "1,3" is part of what is
        // asserted.
        assertTrue(members.toString(), members.toString().contains("\"roleMenuId\":\"1,3\""));
    }
}
