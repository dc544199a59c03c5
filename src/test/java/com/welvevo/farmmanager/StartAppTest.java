/*
 * An end-to-end start test. It launches the main activity through the manifest's launcher intent,
 * checks which screens it starts and that it finishes itself, then builds the guide screen from
 * the captured intent. The guide's window is drawn into a bitmap that is saved as a PNG, and its
 * visible TextViews are walked recursively. The test expects exactly one visible text, the first
 * guide label.
 */
package com.welvevo.farmmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevo.farmmanager.app.activity.GuideActivity;
import com.welvevo.farmmanager.app.activity.LoginActivity;
import com.welvevo.farmmanager.app.activity.MainActivity;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user would: its Application, then the launcher activity of its manifest,
 * against the server stand-in. Saves the first screen as target/start-screen.png and prints the
 * texts it shows. On a clean start that is the guide, over the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    @Test
    public void aCleanStartOpensTheGuideOverTheLoginScreen() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity up to resumed, so whatever MainActivity starts during creation
        // is already recorded on its shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // the most recent start first: the guide on top, the login screen below it
        Intent guide = shadowOf(main).getNextStartedActivity();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // MainActivity only routes on a clean start and closes itself.
        assertTrue(main.isFinishing());
        // The first-start flag is cleared as soon as the guide has been opened.
        assertFalse(SharedPrefsUserPrefs.get(app).isFirstStart());

        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // Runs posted work such as layout passes, so the decor view has a size before a bitmap is
        // made from it.
        ShadowLooper.idleMainLooper();
        View decor = screen.getWindow().getDecorView();
        // The bitmap matches the decor size. A decor with no size yet would make createBitmap
        // throw, which is why the looper is idled first.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the test's working directory.
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        List<String> texts = new ArrayList<>();
        collectShownTexts(decor, texts);
        System.out.println("First screen: " + screen.getClass().getSimpleName() + ", saved as " + png.getAbsolutePath());
        System.out.println("It shows: " + texts);
        // Exactly one text must be visible. Pages of the guide beside the current one are excluded
        // by collectShownTexts.
        assertEquals(1, texts.size());
        assertEquals(screen.getString(R.string.label_guide_1), texts.get(0));
    }

    /** The texts of the TextViews the user can see (not those of pages beside the screen). */
    private static void collectShownTexts(View view, List<String> texts) {
        // isShown requires this view and all its ancestors to be visible. getGlobalVisibleRect
        // returns false when the view is clipped out entirely, as a pager's neighbouring page is.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        // Visits children depth first in child order, so texts appear in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
