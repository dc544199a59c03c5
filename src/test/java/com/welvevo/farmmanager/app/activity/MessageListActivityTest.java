/*
 * Drives the message centre against the rule's server. One test seeds an invitation and checks
 * three things: its unread badge, the detail screen it opens, and that the badge is gone
 * afterwards. The other test opens an ordinary message and checks that the text screen shows its
 * body. Both tests reach rows only through firstRow, which waits for the asynchronous load.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.MessageList;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** The message centre's first row, loaded. */
    private View firstRow(MessageListActivity activity) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so waiting on the item count alone is not enough.
        // findViewHolderForAdapterPosition stays null until row 0 is bound and laid out.
        FarmServerRule.await(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        return CropLogFixture.row(rows, 0);
    }

    /** H1: an unread invitation is marked; opening it marks it read and shows the invitation. */
    @Test
    public void anUnreadInvitationOpensTheInvitation() throws Exception {
        MessageDetailActivityTest.invite(rule);
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();

        View row = firstRow(activity);
        assertEquals("农场邀请", ((TextView) row.findViewById(R.id.tv_mennsge)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_is_read).getVisibility());
        assertEquals("Unread", ((TextView) row.findViewById(R.id.tv_is_read)).getText().toString());

        // The click starts the detail screen and also records the message as read.
        row.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        MessageList.PageListEntity message = (MessageList.PageListEntity) next.getSerializableExtra("message");
        // Read state is kept as the opened message's id under sysMsgId in the user preferences, so
        // the id carried by the started intent must match it.
        assertEquals(message.getId(), SharedPrefsUserPrefs.get(activity).getSysMsgId());
        // firstRow is asked again for the current row view, which must now hide the badge.
        assertEquals(View.GONE, firstRow(activity).findViewById(R.id.tv_is_read).getVisibility());
    }

    /** H2: any other message opens as text. */
    @Test
    public void aNoticeOpensAsText() throws Exception {
        // Only the owner is set up and no invitation is seeded, so the first row is a notice
        // rather than an invitation.
        rule.farmOwner();
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();

        firstRow(activity).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageTextDetailActivity.class.getName(), next.getComponent().getClassName());
        MessageTextDetailActivity text = Robolectric.buildActivity(MessageTextDetailActivity.class, next).setup().get();
        assertEquals("您的农场“绿野农场”已通过审核。", text.tvInfo.getText().toString());
    }
}
