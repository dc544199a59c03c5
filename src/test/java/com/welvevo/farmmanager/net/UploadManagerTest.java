/*
 * Checks UploadManager's picture uploads, whose results arrive only as events on RxBus. listen
 * subscribes the shared events list to UploadPicEvent before an upload starts, so the event cannot
 * be missed. Each test then waits until an event has arrived and unsubscribes before asserting, so
 * later posts cannot add to the list. Success is judged from the event: its flag, the list of
 * resulting URLs and their order, and the last toast.
 */
package com.welvevo.farmmanager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.Toasts;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UploadPicType;
import com.welvevo.farmmanager.entity.event.UploadPicEvent;
import com.welvevo.farmmanager.entity.event.UploadTypePicEvent;
import com.welvevo.farmmanager.util.RxBus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * One list per test instance; JUnit creates a new instance for each test, so events never
     * carry over between tests.
     */
    private final List<UploadPicEvent> events = new ArrayList<>();


    private Subscription listen() {
        // Delivery may happen on another thread, so the tests never read the list directly and
        // always wait through FarmServerRule.await first.
        return RxBus.getInstance().toObservable(UploadPicEvent.class).subscribe(events::add);
    }

    /** Local pictures are uploaded, URLs pass through, placeholders drop out; the URLs keep the pictures' order. */
    @Test
    public void uploadsLocalPicturesAndKeepsTheirOrder() throws Exception {
        rule.farmOwner();
        Context context = BaseApplication.appContext;
        File photo = new File(context.getCacheDir(), "photo.jpg");
        // A real 40 by 30 JPEG in the cache directory, so the local path points to a file that can
        // be read and sent.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Subscription s = listen();

        // Four entries: a local file, an empty string, an http URL and "-1", covering each way an
        // entry is handled.
        UploadManager.getInstance().upload(context, Arrays.asList(photo.getPath(), "", "http://example.com/old.jpg", "-1"));

        FarmServerRule.await(() -> !events.isEmpty());
        s.unsubscribe();
        UploadPicEvent event = events.get(0);
        assertTrue(Toasts.last(), event.isUploadSuccess());
        // Two results: the uploaded file and the URL passed through; the empty string and "-1" are
        // dropped.
        assertEquals(2, event.getUploadSuccess().size());
        // The uploaded picture must take the first place, as it came first, and its URL must be on
        // the test server under /img/.
        assertTrue(event.getUploadSuccess().get(0), event.getUploadSuccess().get(0).startsWith(rule.server.baseUrl() + "/img/"));
        assertEquals("http://example.com/old.jpg", event.getUploadSuccess().get(1));
        // The hint is formatted with 1.
        assertEquals(context.getString(R.string.upload_pic_hint, 1), Toasts.last());
    }

    /** A picture that can't be read fails the upload, in both kinds of upload. */
    @Test
    public void anUnreadablePictureFails() {
        Context context = BaseApplication.appContext;
        // The file is never created, so reading it fails.
        String missing = new File(context.getCacheDir(), "gone.jpg").getPath();
        List<UploadTypePicEvent> typed = new ArrayList<>();
        Subscription s = listen();
        Subscription t = RxBus.getInstance().toObservable(UploadTypePicEvent.class).subscribe(typed::add);

        UploadManager.getInstance().upload(context, Collections.singletonList(missing));
        // The list is wrapped in an ArrayList because uploadTypePics may need a list that can be
        // changed; the entry's type is "1".
        UploadManager.getInstance().uploadTypePics(context, new ArrayList<>(Collections.singletonList(new UploadPicType("1", missing))));

        // Waits for both kinds of event, because the two uploads report through different event
        // types.
        FarmServerRule.await(() -> !events.isEmpty() && !typed.isEmpty());
        s.unsubscribe();
        t.unsubscribe();
        assertFalse(events.get(0).isUploadSuccess());
        assertFalse(typed.get(0).isUploadSuccess());
    }

    /** Nothing to upload is reported as a failure. */
    @Test
    public void anEmptyListFails() {
        Subscription s = listen();
        // An empty list still posts one event, with failure, so the waiting caller is not left
        // without an answer.
        UploadManager.getInstance().upload(BaseApplication.appContext, Collections.<String>emptyList());
        FarmServerRule.await(() -> !events.isEmpty());
        s.unsubscribe();
        assertFalse(events.get(0).isUploadSuccess());
    }
}
