/*
 * Checks that parseDate turns one instant written in two HTTP date styles into the same Date, and
 * returns null for text that matches neither.
 */
package com.ralnoto.tracker.legacy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDateParserTest {

    @Test
    public void parsesEachHttpDateFormatAndRejectsOthers() {
        Date expected = new Date(784111777000L);
        assertEquals(expected, HttpDateParser.parseDate("Sun, 06 Nov 1994 08:49:37 GMT"));
        assertEquals(expected, HttpDateParser.parseDate("Sun Nov 6 08:49:37 1994"));
        // Text in no known format gives null rather than an exception.
        assertNull(HttpDateParser.parseDate("yesterday"));
    }
}
