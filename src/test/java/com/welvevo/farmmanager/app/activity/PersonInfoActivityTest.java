/*
 * Renames the owner on the rule's server, then opens the personal info screen. This shows the
 * displayed name is fetched rather than taken from the signed-in user. It then checks that the two
 * rows lead to the name and phone change screens.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** A10: the user's name (from the server) and phone; they open the name and phone changes. */
    @Test
    public void showsTheUserAndOpensTheChanges() throws Exception {
        rule.post("v2/farm-user/update-real-name", "userId", rule.farmOwner().getUserId(), "realName", "赵六");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

        // The name loads asynchronously, so it is awaited; the phone is already shown.
        FarmServerRule.await(() -> "赵六".equals(activity.tvName.getText().toString()));
        assertEquals("13800000001", activity.tvPhone.getText().toString());
        activity.findViewById(R.id.ll_name).performClick();
        // getNextStartedActivity consumes each click's started intent in turn.
        assertEquals(ChangeNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_phone).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
