/*
 * Checks the farm detail screen in two parts. First, which entries a member sees for a given farm
 * type and role menu, and where those entries lead. Second, the two ways of reaching the
 * commissioner: by phone through a confirm dialog, and by chat, whose sent text survives into a
 * new chat screen. The user is altered in AccountManager before the activity is built, so the
 * screen is set up with the altered farm.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.im.ui.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyFarmDetailActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** B3: a member (not the owner) with the crop authority alone sees only the farm and crop entries. */
    @Test
    public void entriesFollowTheFarmTypeAndAuthorities() throws Exception {
        UserEntity user = rule.farmOwner();
        FarmEntity farm = user.getList().get(0);
        // The owner's first farm object is edited in place and handed back to AccountManager;
        // these two values alone drive the hidden entries checked below.
        farm.setType("1");
        farm.setRoleMenuId("1");
        AccountManager.getInstance().setUser(user);

        MyFarmDetailActivity activity = Robolectric.buildActivity(MyFarmDetailActivity.class).setup().get();

        assertEquals("绿野农场", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.tvPersonManage.getVisibility());
        assertEquals(View.GONE, activity.tvInputsIntoThe.getVisibility());
        assertEquals(View.GONE, activity.tvCostBenefit.getVisibility());
        activity.tvCropManagement.performClick();
        assertEquals(FarmCropListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Runs the main-thread work queued by the first navigation before the second click.
        ShadowLooper.idleMainLooper();
        activity.tvFarmInfo.performClick();
        assertEquals(PerfectFarmInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** B4: the commissioner is called or written to; the chat keeps what was sent, an empty text is refused. */
    @Test
    public void contactsTheCommissioner() throws Exception {
        rule.farmOwner();
        MyFarmDetailActivity activity = Robolectric.buildActivity(MyFarmDetailActivity.class).setup().get();
        activity.ibPhone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button. Only after it is clicked does the dial intent
        // start, carrying a tel: URI.
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("tel:13800000001", shadowOf(activity).getNextStartedActivity().getDataString());

        ShadowLooper.idleMainLooper();
        activity.ibIm.performClick();
        Intent chatIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        chat.findViewById(R.id.btn_send).performClick();
        // An empty message is refused with the input hint toast, and nothing is sent.
        assertEquals(chat.getString(R.string.chat_input_hint), Toasts.last());
        ((android.widget.EditText) chat.findViewById(R.id.et_message)).setText("明天来看看大棚");
        chat.findViewById(R.id.btn_send).performClick();

        // A second chat screen built from the same intent shows the earlier text as item 0. Sent
        // messages therefore outlive the screen that sent them.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        ListView messages = (ListView) again.findViewById(R.id.list_view);
        assertEquals("明天来看看大棚", messages.getAdapter().getItem(0));
    }
}
