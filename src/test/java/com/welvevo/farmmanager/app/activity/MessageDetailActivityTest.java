/*
 * Tests MessageDetailActivity with an invitation from a farm owner to an operator, built on the
 * FarmServerRule server. It checks joining the farm and the case of an invitation that was already
 * answered. The message is fetched through the same list request the app uses and turned into a
 * PageListEntity with Gson. It is then passed in as the "message" extra, so the screen opens
 * exactly as it would from the message list.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.MessageList;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();


    /** A farm owner invites an operator, who is logged in afterwards. */
    static UserEntity invite(FarmServerRule rule) throws Exception {
        UserEntity owner = rule.farmOwner();
        rule.register("13800000002", "123456", "1");
        rule.post("v2/farm-user/add-farm-user", "userId", owner.getUserId(), "farmId", owner.getList().get(0).getFarmId(),
                "userName", "13800000002", "roleMenuId", "4,7");
        return rule.loginAs("13800000002", "123456");
    }

    /** The invited operator's newest message, as the message list gets it. */
    private MessageList.PageListEntity invitation(boolean answered) throws Exception {
        UserEntity operator = invite(rule);
        if (answered) {
            // With lastId "0" the first page is read, and index 0 is taken as the operator's
            // newest message, the invitation.
            String id = rule.post("v2/message/get-message-list", "userId", operator.getUserId(), "lastId", "0")
                    .getAsJsonObject("data").getAsJsonArray("pageList").get(0).getAsJsonObject().get("id").getAsString();
            // Answers the invitation with status 3 before the list is read again, so the returned
            // entity carries the answered state.
            rule.post("v2/farm-user/set-invite-status", "userId", operator.getUserId(), "id", id, "status", "3");
        }
        JsonObject list = rule.post("v2/message/get-message-list", "userId", operator.getUserId(), "lastId", "0");
        return new Gson().fromJson(list.getAsJsonObject("data").getAsJsonArray("pageList").get(0), MessageList.PageListEntity.class);
    }

    /** H3: joining the inviting farm puts it into the user's farms and makes it the current farm. */
    @Test
    public void joiningAddsTheFarm() throws Exception {
        MessageList.PageListEntity message = invitation(false);
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(BaseApplication.appContext, MessageDetailActivity.class).putExtra("message", message)).setup().get();
        // The screen names the inviting farm, the one farmOwner() created.
        assertEquals("绿野农场", activity.tvName.getText().toString());

        activity.btnTakeIn.performClick();

        FarmServerRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.invite_taken_in), Toasts.last());
        UserPrefs store = SharedPrefsUserPrefs.get(activity);
        // After joining, the invitation's farm is both the stored current farm and the first farm
        // in the stored user's list.
        assertEquals(message.getFarmId(), store.getFarmId());
        assertEquals(message.getFarmId(), store.getUser().getList().get(0).getFarmId());
    }

    /** An invitation already answered shows no buttons. */
    @Test
    public void anAnsweredInvitationCannotBeAnsweredAgain() throws Exception {
        MessageList.PageListEntity answered = invitation(true);
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(BaseApplication.appContext, MessageDetailActivity.class).putExtra("message", answered)).setup().get();
        assertEquals(View.GONE, activity.lyBtnLayout.getVisibility());
    }
}
