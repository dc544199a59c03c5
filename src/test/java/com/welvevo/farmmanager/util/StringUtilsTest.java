/*
 * Checks the StringUtils helpers used for image lists, calendar keys and uploaded picture URLs.
 * Lists are joined with commas and split back, and the edge cases must yield empty values rather
 * than a list holding one empty string.
 */
package com.welvevo.farmmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /** Image lists travel to the server as one comma-joined string and come back split. */
    @Test
    public void imageListsJoinAndSplitWithCommas() {
        String joined = StringUtils.joinWithComma(Arrays.asList("http://h/a.jpg", "http://h/b.jpg"));
        assertEquals("http://h/a.jpg,http://h/b.jpg", joined);
        assertEquals(Arrays.asList("http://h/a.jpg", "http://h/b.jpg"), StringUtils.splitToList(joined));
        // An empty string splits to an empty list, not to one empty entry.
        assertTrue(StringUtils.splitToList("").isEmpty());
        // A null list joins to an empty string instead of throwing.
        assertEquals("", StringUtils.joinWithComma(null));
    }

    /** Calendar keys are zero-padded day numbers. */
    @Test
    public void padStartFillsToLength() {
        assertEquals("05", StringUtils.padStart("5", 2, "0"));
        // A value already at the target length is returned unchanged.
        assertEquals("12", StringUtils.padStart("12", 2, "0"));
    }

    @Test
    public void uploadedPicturesAreRecognisedByTheirHttpUrl() {
        assertTrue(StringUtils.isHttpUrl("http://127.0.0.1:8080/uploads/a.jpg"));
        // A local file path is not an http URL, which is how local pictures are told apart from
        // ones already uploaded.
        assertFalse(StringUtils.isHttpUrl("/sdcard/DCIM/a.jpg"));
    }
}
