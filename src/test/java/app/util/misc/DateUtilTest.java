package app.util.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void februaryFollowsTheGregorianLeapRule() {
        assertEquals(28, DateUtil.daysInMonth(1900, 2));
        assertEquals(29, DateUtil.daysInMonth(2000, 2));
        assertEquals(29, DateUtil.daysInMonth(2024, 2));
        assertEquals(28, DateUtil.daysInMonth(2025, 2));
    }

    @Test
    public void longAndShortMonths() {
        assertEquals(31, DateUtil.daysInMonth(2025, 7));
        assertEquals(31, DateUtil.daysInMonth(2025, 8));
        assertEquals(30, DateUtil.daysInMonth(2025, 9));
        assertEquals("07", DateUtil.formatTwoDigits(7));
        assertEquals("12", DateUtil.formatTwoDigits(12));
    }
}
