package com.welvevo.farmmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUrlUtilsTest {

    /** Image lists travel to the server as one comma-joined string and come back split. */
    @Test
    public void imageListsJoinAndSplitWithCommas() {
        String joined = ImageUrlUtils.joinWithComma(Arrays.asList("http://h/a.jpg", "http://h/b.jpg"));
        assertEquals("http://h/a.jpg,http://h/b.jpg", joined);
        assertEquals(Arrays.asList("http://h/a.jpg", "http://h/b.jpg"), ImageUrlUtils.splitToList(joined));
        assertTrue(ImageUrlUtils.splitToList("").isEmpty());
        assertEquals("", ImageUrlUtils.joinWithComma(null));
    }

    /** Calendar keys are zero-padded day numbers. */
    @Test
    public void padStartFillsToLength() {
        assertEquals("05", ImageUrlUtils.padStart("5", 2, "0"));
        assertEquals("12", ImageUrlUtils.padStart("12", 2, "0"));
    }

    @Test
    public void uploadedPicturesAreRecognisedByTheirHttpUrl() {
        assertTrue(ImageUrlUtils.isHttpUrl("http://127.0.0.1:8080/uploads/a.jpg"));
        assertFalse(ImageUrlUtils.isHttpUrl("/sdcard/DCIM/a.jpg"));
    }
}
