/*
 * Covers the settings tab of MainActivity: the current-farm card, logout, the language switch, the
 * about page and the update check. Every test first sets up an account through FarmServerRule,
 * then settingsTab builds MainActivity and switches to the settings tab. Results are checked
 * through what the screen starts: next intents and their flags, toasts, dialogs and the stored
 * preferences. The logout and language tests also build the started activity from its intent, to
 * show where the flow lands next.
 */
package com.welvevo.farmmanager.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.Toasts;
import com.welvevo.farmmanager.app.activity.AboutWeActivity;
import com.welvevo.farmmanager.app.activity.LoginActivity;
import com.welvevo.farmmanager.app.activity.MainActivity;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.im.ChatSession;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingMainFragmentTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** The main screen of the logged-in user, on its settings tab. */
    private MainActivity settingsTab() {
        // setup() runs the whole lifecycle to resumed, so the tabs exist before the settings
        // button is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_setting).performClick();
        // Switching tabs posts work, so the looper is drained before the caller reads the settings
        // views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        // Throws ClassCastException if id is not a TextView, and NullPointerException if no such
        // view is on screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    @Test
    public void theCardShowsTheCurrentFarm() throws Exception {
        rule.farmOwner();
        MainActivity activity = settingsTab();

        // The expected name and address are the values of the farm that the rule's farmOwner()
        // sets up.
        assertEquals("绿野农场", text(activity, R.id.tv_name));
        assertEquals("杭州", text(activity, R.id.tv_address));
        // The card opens the farm screen only when a farm exists; aUserWithoutAFarmSeesNoFarm
        // checks the opposite case.
        assertTrue(activity.findViewById(R.id.ry_my_farm).isClickable());
    }

    @Test
    public void aUserWithoutAFarmSeesNoFarm() throws Exception {
        // A registered user who never created or joined a farm.
        rule.register("13800000020", "123456", "1");
        rule.loginAs("13800000020", "123456");
        MainActivity activity = settingsTab();

        assertEquals(activity.getString(R.string.farm_no), text(activity, R.id.tv_name));
        assertFalse(activity.findViewById(R.id.ry_my_farm).isClickable());
    }

    /** Logout: the login screen replaces the session's screens, and logging in again opens the tabs at once. */
    @Test
    public void logoutKeepsTheLanguageAndOpensTheLoginScreen() throws Exception {
        rule.farmOwner();
        UserPrefs store = SharedPrefsUserPrefs.get(RuntimeEnvironment.getApplication());
        // A non-default language is set first so the test can show logout keeps it while clearing
        // the user id.
        store.setLanguage("en");
        // A chat login is started so that logout has a chat session to end.
        ChatSession.getInstance().login("hx1", "secret");
        MainActivity activity = settingsTab();
        FarmConfigManager configs = FarmConfigManager.create(activity);
        // Waits until the "seed" configs have loaded; without this, the empty list after logout
        // could mean they never loaded rather than that logout cleared them.
        FarmServerRule.await(() -> !configs.listConfigs("seed").toBlocking().first().isEmpty());
        activity.findViewById(R.id.tv_login_out).performClick();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is what removes the session's screens from the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(store.getUserId());
        assertEquals("en", store.getLanguage());
        assertFalse(ChatSession.getInstance().isLoggedIn());
        // Reads the same FarmConfigManager instance again, now after logout.
        assertTrue(configs.listConfigs("seed").toBlocking().first().isEmpty());

        // Built from the very intent that logout started, so any extras it carries reach the login
        // screen.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the login has succeeded and it has started the next
        // screen.
        FarmServerRule.await(screen::isFinishing);
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // A MainActivity that finishes at once would mean it found no logged-in user and sent the
        // flow elsewhere.
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void switchingToEnglishRestartsTheAppInEnglish() throws Exception {
        rule.farmOwner();
        MainActivity activity = settingsTab();
        activity.findViewById(R.id.tv_switch_language).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item at position 1 is the choice the test expects to store "en".
        choices.performItemClick(choices.getChildAt(1), 1, 1);

        assertEquals("en", SharedPrefsUserPrefs.get(activity).getLanguage());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task so every screen is rebuilt with the new language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The user stays logged in: the restart shows the tabs, in English.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertFalse(restarted.isFinishing());
        // The tab label is read from resources again, so seeing the English text shows the locale
        // was applied on restart.
        assertEquals("Settings", text(restarted, R.id.rb_setting));
    }

    @Test
    public void aboutOpensTheAboutPage() throws Exception {
        rule.farmOwner();
        MainActivity activity = settingsTab();
        activity.findViewById(R.id.tv_about_we).performClick();

        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutWeActivity.class.getName(), about.getComponent().getClassName());
        AboutWeActivity page = Robolectric.buildActivity(AboutWeActivity.class, about).setup().get();
        // The page's action bar title must come from the about_we string resource.
        assertEquals(page.getString(R.string.about_we), page.getSupportActionBar().getTitle());
    }

    @Test
    public void checkingForAnUpdateSaysWhenThereIsNone() throws Exception {
        rule.farmOwner();
        MainActivity activity = settingsTab();
        activity.findViewById(R.id.tv_check_update).performClick();
        // The update check answers asynchronously, so the test waits for the toast instead of
        // reading it at once.
        FarmServerRule.await(() -> activity.getString(R.string.update_no_find).equals(Toasts.last()));
    }
}
