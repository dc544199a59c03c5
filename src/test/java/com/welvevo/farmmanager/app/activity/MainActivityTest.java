/*
 * Tests MainActivity. It covers the redirect to login when no one is logged in, the bottom tabs,
 * the unread-message marker and the update offer made at start. The update tests make the test
 * server report a newer version through system properties that the @After method clears again. The
 * update can take either of two paths: download it through UpdateService, or install an APK
 * already stored in UserPrefs for the offered version. A fake download-manager package is
 * installed before every test, because the update dialog checks for it.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.fragment.CountMainFragment;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;
import com.welvevo.farmmanager.util.UpdateService;
import com.welvevo.farmmanager.view.dialog.UpdateDialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** The device's download manager, which the update dialog asks for. */
    @Before
    public void downloadManagerInstalled() {
        // Registers a package under the platform download provider's name in Robolectric's package
        // manager; nothing else about it is filled in.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(BaseApplication.appContext.getPackageManager()).installPackage(downloads);
    }

    /**
     * System properties outlive a test, so without clearing them every later test would be offered
     * version 1.3.0.
     */
    @After
    public void noNewVersion() {
        System.clearProperty("farmserver.versionCode");
        System.clearProperty("farmserver.versionNumber");
    }

    @Test
    public void aLoggedOutUserIsSentToTheLoginScreen() {
        // First start is switched off, so with no logged-in user the main screen sends the user to
        // login and finishes itself.
        SharedPrefsUserPrefs.get(BaseApplication.appContext).setFirstStart(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTabsSwitchBetweenOperationStatisticsAndSettings() throws Exception {
        rule.farmOwner();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The farming-record panel is what the default tab shows.
        assertTrue(activity.findViewById(R.id.ly_farming_record).isShown());

        activity.findViewById(R.id.rb_count).performClick();
        ShadowLooper.idleMainLooper();
        // Tab fragments are tagged with their radio button's id turned into a string, so the tag
        // finds the fragment behind each button.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_count)) instanceof CountMainFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_count)).isVisible());
        assertFalse(activity.findViewById(R.id.ly_farming_record).isShown());

        activity.findViewById(R.id.rb_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tv_login_out).isShown());
    }

    /** An invitation waiting to be read shows the unread marker; the message centre opens from it. */
    @Test
    public void unreadMessagesAreMarked() throws Exception {
        // The owner invites a second registered account, which then logs in, so its message list
        // holds one unread invitation.
        UserEntity owner = rule.farmOwner();
        rule.register("13800000030", "123456", "1");
        rule.post("v2/farm-user/add-farm-user", "userId", owner.getUserId(),
                "farmId", owner.getList().get(0).getFarmId(), "userName", "13800000030");
        rule.loginAs("13800000030", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FarmServerRule.await(() -> activity.findViewById(R.id.iv_message_dot).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ly_message).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** I1 and I2: the start-up check offers the newer version; "update now" downloads its APK. */
    @Test
    public void aNewerVersionIsOfferedAtStartAndDownloaded() throws Exception {
        rule.farmOwner();
        // Version code 5 with name 1.3.0 is reported as the server's newest release, which makes
        // the start-up check show the UpdateDialog.
        System.setProperty("farmserver.versionCode", "5");
        System.setProperty("farmserver.versionNumber", "1.3.0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FarmServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_versionName)).getText().toString().contains("1.3.0"));
        dialog.findViewById(R.id.btn_actionNow).performClick();
        // "Update now" starts UpdateService rather than an activity, so the intent is read from
        // the application's started services.
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the test creates the service
        // and delivers the command with flags 0 and startId 1.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        UserPrefs store = SharedPrefsUserPrefs.get(activity);
        // The download is done once a path is stored and UpdateService no longer reports a
        // download in progress.
        FarmServerRule.await(() -> store.getDownloadedApkPath() != null && !UpdateService.isDownloading(activity));

        assertEquals("1.3.0", store.getDownloadedVersionName());
        assertTrue(new File(store.getDownloadedApkPath()).length() > 0);
    }

    /** I3: an APK already downloaded for the offered version is installed instead. */
    @Test
    public void aDownloadedVersionIsInstalled() throws Exception {
        rule.farmOwner();
        System.setProperty("farmserver.versionCode", "5");
        System.setProperty("farmserver.versionNumber", "1.3.0");
        // An empty file named for 1.3.0 is created and recorded together with the same version
        // name as the one offered, so the dialog takes the install path instead of downloading.
        File apk = new File(BaseApplication.appContext.getExternalFilesDir(null), "farmmanager-1.3.0.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        UserPrefs store = SharedPrefsUserPrefs.get(BaseApplication.appContext);
        store.setDownloadedVersionName("1.3.0");
        store.setDownloadedApkPath(apk.getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FarmServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_actionNow).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        // Installing is an ACTION_VIEW intent carrying the APK MIME type, started from the
        // activity.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
