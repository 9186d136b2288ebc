package com.calrenor.links.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Server times are UTC, with or without milliseconds and a trailing Z; other text is shown as it came. */
public class TimeUtilsTest {

    @Test
    public void readsTheServersTimeForms() {
        assertEquals(1541075696000L, TimeUtils.parseDate("2018-11-01T12:34:56").getTime());
        assertEquals(1541075696500L, TimeUtils.parseDate("2018-11-01T12:34:56.500Z").getTime());
        assertNull(TimeUtils.parseDate("yesterday"));
        assertEquals("yesterday", TimeUtils.formatUtcDateTime("yesterday"));
    }
}
