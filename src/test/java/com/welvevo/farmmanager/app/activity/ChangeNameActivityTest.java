package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeNameActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** A9: the stored name is offered, an empty one refused; a new one reaches server, session and chat nickname. */
    @Test
    public void changesTheName() throws Exception {
        // farmOwner registers with realName 张三, which is the name the screen must offer.
        UserEntity user = rule.farmOwner();
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        assertEquals("张三", activity.etName.getText().toString());

        activity.etName.setText("");
        // The empty name is refused before any request, so the toast can be checked straight away
        // without awaiting.
        activity.findViewById(R.id.btn_modify).performClick();
        assertEquals(activity.getString(R.string.input_name), Toasts.last());

        activity.etName.setText("李四");
        activity.findViewById(R.id.btn_modify).performClick();
        // The screen closes only after the server accepts the change, so finishing marks success.
        FarmServerRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.modify_sucess), Toasts.last());
        assertEquals("李四", AccountManager.getInstance().getUser().getRealName());
        assertEquals("李四", rule.post("v2/farm-user/get-user-info", "userId", user.getUserId())
                .getAsJsonObject("data").get("realName").getAsString());
        // The chat nickname cache is keyed by the user's hx id.
        assertEquals("李四", BaseApplication.appContext.getSharedPreferences("user_cache", Context.MODE_PRIVATE)
                .getString(user.getHxId(), null));
    }
}
