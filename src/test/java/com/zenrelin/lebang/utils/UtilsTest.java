package com.zenrelin.lebang.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the backend's text, times, distances, scores and the cache that every screen reads. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void backendTextIsDecodedAndOtherEscapesStay() {
        assertEquals("你好 \\n \\u12", MyUtil.decodeUnicode("\\u4f60\\u597d \\n \\u12"));
        assertNull(MyUtil.decodeUnicode(null));
    }

    @Test
    public void epochSecondsAreShownInBothFormatsAndNoTimeIsEmpty() {
        TimeZone zone = TimeZone.getDefault();
        // Both formatters use the default time zone, so Asia/Shanghai is pinned here and the
        // previous zone is put back in finally so later tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2024年05月01日 14:30", MyUtil.getStrTime("1714545000"));
            assertEquals("2024-05-01 14:30", MyUtil.gettime("1714545000"));
            assertEquals("", MyUtil.gettime(""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void distancesAreMetresWithTwoDecimals() {
        assertEquals("0.00", DistanceUtils.getDistance("120.15515", "30.27415", "120.15515", "30.27415"));
        // 0.01 degree of longitude at about 30.27 N is roughly 961 m (1113 m × cos 30.27°), hence
        // the window from 955 to 965.
        double east = Double.parseDouble(DistanceUtils.getDistance("120.15515", "30.27415", "120.16515", "30.27415"));
        assertTrue(String.valueOf(east), east > 955 && east < 965);
    }

    @Test
    public void scoresRoundToHalfStarsAndNoScoreIsNone() {
        // Scores go to the nearest half star: 4.33 rounds up to 4.5 and 3.2 down to 3.0, while a
        // null score gives 0.
        assertEquals(4.5f, StringUtils.fractionConversion("4.33"), 0);
        assertEquals(3.0f, StringUtils.fractionConversion("3.2"), 0);
        assertEquals(0f, StringUtils.fractionConversion(null), 0);
    }

    @Test
    public void theCacheForgetsNullButPutnullKeepsAnEmptyValue() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("k", "v");
        assertEquals("v", cache.getAsString("k"));
        // put with null makes the key read back as null, while putnull stores an empty string.
        cache.put("k", null);
        assertNull(cache.getAsString("k"));
        cache.putnull("k", null);
        assertEquals("", cache.getAsString("k"));
    }
}
