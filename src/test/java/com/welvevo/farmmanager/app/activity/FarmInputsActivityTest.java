/*
 * Exercises the farm-inputs screens under Robolectric against the server that FarmServerRule
 * provides: a new input is bought from the list, and an existing one is restocked from its
 * purchase history. Robolectric records child activities but does not start them, so each test
 * builds the captured intent itself. It then hands the outcome back by calling receiveResult on
 * the launching screen with that same intent. buy() is the shared path that completes and confirms
 * a purchase form. Server replies arrive asynchronously, so results are checked through
 * FarmServerRule.await rather than read at once.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.FarmInputsDetail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FarmInputsActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Both the list and the detail screen use the id recycler_view, so the same helper wraps
     * either one for counting, reading and clicking rows.
     */
    private static RecyclerViewRows rows(Activity activity) {
        return new RecyclerViewRows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    /** Fills quantity, price and one photo (picked through the photo grid; a second pick cancelled), then confirms. */
    private static void buy(FarmInputsAddActivity form, String number, String price) throws Exception {
        // A real 40x30 JPEG is written to the cache directory so the path handed back from the
        // picker names an existing image file.
        File photo = new File(BaseApplication.appContext.getCacheDir(), "bill.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Clicking slot 0 while the data list is empty starts the photo picker for a result; its
        // result must be delivered with the intent that was actually started.
        form.onItemClick(form.selectorNinePhotoLayout, null, 0, new ArrayList<String>());
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // A second click, now passing the filled data list, starts another activity; cancelling it
        // with a null intent must leave the one picked photo in place.
        form.onItemClick(form.selectorNinePhotoLayout, null, 0, form.selectorNinePhotoLayout.getData());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        form.etPurchaseNumber.setText(number);
        form.etTotalPrices.setText(price);
        // Posted main-thread work from the text and photo changes runs before the commit is
        // pressed.
        ShadowLooper.idleMainLooper();
        form.btnCommit.performClick();
        Screens.confirmDialog(form);
        // The form finishes with RESULT_OK only after the server has accepted the purchase and the
        // confirmation dialog has been answered.
        FarmServerRule.await(() -> form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** D2 and D1: a new fertilizer is bought from its tab and listed with its stock; a purchase without photo is refused first; the next purchase's name list offers it, also after typing. */
    @Test
    public void buysANewInput() throws Exception {
        rule.farmOwner();
        FarmInputsActivity list = Robolectric.buildActivity(FarmInputsActivity.class).setup().get();
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_layout);
        // Selecting tab index 1 makes the add intent carry type "2", as the next assertion checks.
        tabs.getTabAt(1).select();
        shadowOf(list).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("2", add.intent.getStringExtra("type"));
        FarmInputsAddActivity form = Robolectric.buildActivity(FarmInputsAddActivity.class, add.intent).setup().get();
        form.etType.setText("复合肥");
        form.etPurchaseNumber.setText("20");
        form.etTotalPrices.setText("80");
        // With no photo yet, commit is refused with the crop_log_add_pic_min toast and the form
        // stays open, so the same form is reused by buy() below.
        form.btnCommit.performClick();
        assertEquals(form.getString(R.string.crop_log_add_pic_min), Toasts.last());

        ShadowLooper.idleMainLooper();
        buy(form, "20", "80");
        // Reporting RESULT_OK with the original add intent lets the list react as it would to the
        // real form closing.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);

        RecyclerViewRows inputs = rows(list);
        FarmServerRule.await(() -> inputs.count() == 1);
        TextView stock = (TextView) inputs.view(0, R.id.tv_more);
        // The stock cell shows the bought quantity of 20 with two decimals, so "20.00" is searched
        // for in its text.
        assertTrue(stock.getText().toString(), stock.getText().toString().contains("20.00"));

        // The next form's name suggestions come from the recordFertilizationAdd config, so the
        // test blocks on that RxJava observable until the config is no longer empty.
        FarmServerRule.await(() -> !FarmConfigManager.create(list).listConfigs("recordFertilizationAdd").toBlocking().first().isEmpty());
        shadowOf(list).clickMenuItem(R.id.action_add);
        FarmInputsAddActivity next = Robolectric.buildActivity(FarmInputsAddActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        next.etType.setText(" ");
        // A single space opens the suggestion popup; popup() returns null until any popup has been
        // shown, hence the null check.
        FarmServerRule.await(() -> popup(next) != null && popup(next).isShowing());
        // Typing " x" matches no name, so the popup closes.
        next.etType.setText(" x");
        FarmServerRule.await(() -> !popup(next).isShowing());
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP 5 px from the field's right edge reopens the list; it then holds exactly
        // one entry, the fertilizer bought above, although the field still contains " x".
        next.etType.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, next.etType.getWidth() - 5, 5, 0));
        assertEquals(1, ((RecyclerView) popup(next).getContentView()).getAdapter().getItemCount());
    }

    /**
     * Takes the newest popup the application has shown, whichever activity opened it.
     */
    private static PopupWindow popup(Activity activity) {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** D4 and D3: an input's purchases show from its row, one a page, and restocking it adds one. */
    @Test
    public void restocksAnInputFromItsPurchases() throws Exception {
        rule.farmOwner();
        // With a page size of 1, every purchase sits on its own page, so seeing two purchases
        // later needs the detail list to load past its first page.
        System.setProperty("farmserver.pageSize", "1");
        AccountManager account = AccountManager.getInstance();
        // Seeds one purchase (type 1, volume 100, total price 50) directly on the server, so the
        // list starts with exactly one input.
        rule.post("v2/purchase/set-purchase-record", "userId", account.getUserId(), "farmId", account.getFarmId(),
                "type", "1", "name", "番茄苗", "volume", "100", "totalPrice", "50", "purchaseTime", "1500000000");
        FarmInputsActivity list = Robolectric.buildActivity(FarmInputsActivity.class).setup().get();
        RecyclerViewRows inputs = rows(list);
        FarmServerRule.await(() -> inputs.count() == 1);
        inputs.click(0);
        FarmInputsDetailActivity detail = Robolectric.buildActivity(FarmInputsDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        RecyclerViewRows purchases = rows(detail);
        FarmServerRule.await(() -> purchases.count() == 1);

        // Replenish opens the add form for a result, prefilled with the input's name.
        shadowOf(detail).clickMenuItem(R.id.action_replenish);
        ShadowActivity.IntentForResult replenish = shadowOf(detail).getNextStartedActivityForResult();
        FarmInputsAddActivity form = Robolectric.buildActivity(FarmInputsAddActivity.class, replenish.intent).setup().get();
        assertEquals("番茄苗", form.etType.getText().toString());
        buy(form, "30", "15");
        shadowOf(detail).receiveResult(replenish.intent, Activity.RESULT_OK, null);

        FarmServerRule.await(() -> purchases.count() == 2);
        // The new purchase of 30 comes first, at index 0, ahead of the seeded purchase of 100.
        assertEquals(30.0, purchases.<FarmInputsDetail.PageListEntity>item(0).getVolume(), 0.001);
        // The detail screen marks itself RESULT_OK after a restock, so whatever opened it can see
        // that a change was made.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
