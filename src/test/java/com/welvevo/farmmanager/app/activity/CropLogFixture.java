/*
 * Seeds test data by posting to the routes of the server FarmServerRule runs, acting as the farm
 * owner the rule provides. The builder methods chain, and each stores the id it gets back, so they
 * must be called in order. plot() must come before journal(), which sends plotId, and journal()
 * before entry(), which sends journalId. logs() reads back what the screens saved, while row() and
 * confirm() are static view helpers shared by the tests.
 */
package com.welvevo.farmmanager.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.CropLogListEntity;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test support for the crop-log screens: a farm owner's plot, log and entry made through the server's routes. */
final class CropLogFixture {

    final FarmServerRule rule;
    final UserEntity owner;
    String plotId;
    String journalId;

    CropLogFixture(FarmServerRule rule) throws Exception {
        this.rule = rule;
        // Taken once at construction. Every later post sends this owner's userId and the id of the
        // owner's first farm.
        this.owner = rule.farmOwner();
    }

    private JsonObject post(String route, String... keyValues) throws Exception {
        // Four extra slots put userId and farmId ahead of the caller's key/value pairs; for
        // example, two pairs (four strings) make an eight-string array.
        String[] all = new String[keyValues.length + 4];
        all[0] = "userId";
        all[1] = owner.getUserId();
        all[2] = "farmId";
        all[3] = owner.getList().get(0).getFarmId();
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        JsonObject answer = rule.post(route, all);
        // Any status other than 1 fails at once with the whole answer, so a failed seed is not
        // mistaken for a screen failure.
        if (answer.get("status").getAsInt() != 1) {
            throw new AssertionError(answer.toString());
        }
        return answer;
    }

    /** A plot "一号地" with a picture. */
    CropLogFixture plot() throws Exception {
        plotId = post("v2/farm-massif/set-farm-massif-info", "cropName", "番茄", "massifName", "一号地",
                "massifImg", rule.server.baseUrl() + "/img/plot.jpg").getAsJsonObject("data").get("id").getAsString();
        return this;
    }

    /** A public log of the plot. */
    CropLogFixture journal() throws Exception {
        // Calling journal() twice, as the paging test does, makes two logs on the same plot and
        // leaves journalId pointing at the second.
        journalId = post("v2/farm-crop-journal/set-farm-crop-journal-info", "farmMassifId", plotId, "title", "番茄日志",
                "content", "春季种植", "imgUrl", rule.server.baseUrl() + "/img/cover.jpg")
                .getAsJsonObject("data").get("id").getAsString();
        return this;
    }

    /** An entry of the log with two captioned pictures. */
    CropLogFixture entry(String content) throws Exception {
        // The pictures go as a JSON array string in the "list" field, a.jpg first, each with an
        // explanation.
        post("v2/farm-journal-record/set-farm-journal-record-info", "journalId", journalId, "content", content,
                "recordingTime", "1700000000", "list", "[{\"imgUrl\":\"" + rule.server.baseUrl() + "/img/a.jpg\",\"explain\":\"发芽\"},"
                        + "{\"imgUrl\":\"" + rule.server.baseUrl() + "/img/b.jpg\",\"explain\":\"开花\"}]");
        return this;
    }

    /** The owner's logs as the list gets them. */
    CropLogListEntity logs() throws Exception {
        // lastId "0" asks for the first page.
        return new Gson().fromJson(post("v2/farm-crop-journal/get-farm-crop-journal-list", "lastId", "0").get("data"),
                CropLogListEntity.class);
    }


    /** The row view at adapter position of a laid-out list. */
    static View row(RecyclerView list, int position) {
        // Runs pending main-thread work so the holder exists. A position that was never laid out
        // still gives null here.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the confirm button of the dialog on screen. */
    static void confirm(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Finds the button by its text, so it depends on the dialog labelling it with
        // R.string.confirm. get(0) throws if nothing matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
