/*
 * Runs the image picker end to end. A MediaProvider registered under the MediaStore authority
 * serves three empty files from a temporary folder, and open launches the picker the way its
 * builder would from a host activity. The tests tap grid and folder rows and then read
 * select_result from the result intent. setUp must run first, because the provider reads its
 * static paths on every query. Registering a capture app adds a camera tile at grid position 0,
 * which shifts every image by one.
 */
package com.welvevo.farmmanager.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String camera1, camera2, download;

    /** The device's images as MediaStore lists them, newest first: two in Camera, one in Download. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Shared by every provider instance and set in setUp before the provider is created. Index
         * order is the order in which rows are served.
         */
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                // Each row has three values: the path, the file name, and a number that falls by
                // one per row so index 0 ranks newest. MatrixCursor.addRow throws unless the
                // projection also has exactly three columns.
                cursor.addRow(new Object[]{paths[i], new File(paths[i]).getName(), 1000 - i});
            }
            return cursor;
        }

        /**
         * Only query is used; the other members are inert so that the provider can be built.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        camera1 = newImage("Camera", "a.jpg");
        camera2 = newImage("Camera", "b.jpg");
        download = newImage("Download", "c.jpg");
        // Download is listed first and so is newest, which puts its folder at row 1 and Camera at
        // row 2. In the all-images grid the order is download, camera1, camera2.
        MediaProvider.paths = new String[]{download, camera1, camera2};
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        // Granted ahead of time so the picker loads images without asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private String newImage(String dir, String name) throws Exception {
        // The parent folder's name is what groups the files into folders; the files themselves are
        // empty.
        File folder = new File(tmp.getRoot(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        return file.getAbsolutePath();
    }

    /** Starts the picker as the builder does from a host and waits for the images to show. */
    private MultiImageSelector open(MultiImageSelector.ImageSelectorBuilder builder) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        builder.start(host, 1010);
        // The intent the builder started is reused, so the picker receives exactly the extras the
        // builder set. 1010 is only the request code.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        final MultiImageSelector picker = Robolectric.buildActivity(MultiImageSelector.class, intent).setup().get();
        // At least three: the three images, plus the camera tile when a capture app is registered.
        FarmServerRule.await(() -> ((GridView) picker.findViewById(R.id.grid)).getAdapter().getCount() >= 3);
        return picker;
    }

    private static void tap(MultiImageSelector picker, int id, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) picker.findViewById(id);
        // performItemClick needs no real view; the position also serves as the row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void picksTwoImagesOfAFolderAndReturnsThem() {
        MultiImageSelector picker = open(MultiImageSelector.ImageSelectorBuilder.create(null).count(6));
        picker.findViewById(R.id.category_btn).performClick();
        // Folder rows: 0 all images, 1 Download (newest), 2 Camera.
        tap(picker, R.id.folder_list, 2);
        // Once Camera is chosen, only camera1 and camera2 remain.
        assertEquals(2, ((GridView) picker.findViewById(R.id.grid)).getAdapter().getCount());
        tap(picker, R.id.grid, 0);
        tap(picker, R.id.grid, 1);
        picker.findViewById(R.id.commit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result order follows the tap order.
        assertEquals(Arrays.asList(camera1, camera2), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void preselectedPathsAndTheAddSlotComeBackAndTheCountIsKept() {
        ArrayList<String> grid = new ArrayList<>(Arrays.asList("", camera1));
        // The empty first entry is the add slot and is not counted, so camera1 alone already
        // reaches the limit of one.
        MultiImageSelector picker = open(MultiImageSelector.ImageSelectorBuilder.with(null).maxCount(1).selected(grid));
        // Position 0 is download, since there is no camera tile here. Selecting it would make two,
        // so the limit toast appears instead.
        tap(picker, R.id.grid, 0);
        assertEquals(picker.getString(R.string.mis_msg_amount_limit, 1), Toasts.last());
        picker.findViewById(R.id.commit).performClick();

        // The list comes back exactly as it was passed in, add slot included.
        assertEquals(grid, shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void singleModeReturnsTheFirstTap() {
        MultiImageSelector picker = open(MultiImageSelector.ImageSelectorBuilder.create(null).single());
        // With no capture app there is no camera tile, so position 2 is camera2. In single mode
        // the tap returns at once, without commit.
        tap(picker, R.id.grid, 2);

        assertEquals(Arrays.asList(camera2), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void aPhotoTakenWithTheCameraTileIsReturned() {
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        // Makes ACTION_IMAGE_CAPTURE resolvable, which is what adds the camera tile at grid
        // position 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MultiImageSelector picker = open(MultiImageSelector.ImageSelectorBuilder.create(null).count(6));
        tap(picker, R.id.grid, 0);

        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result is RESULT_OK with no data, so the picker must take the photo from the file it
        // named in EXTRA_OUTPUT. The last assertion checks this by file name.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        ArrayList<String> result = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(1, result.size());
        assertEquals(new File(result.get(0)).getName(), output.getLastPathSegment());
    }
}
