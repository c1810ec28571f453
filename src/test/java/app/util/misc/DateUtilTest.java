/*
 * Checks that DateUtil.daysInMonth returns February lengths that follow the Gregorian leap-year
 * rule.
 */
package app.util.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void februaryFollowsTheGregorianLeapRule() {
        // The cases cover a century year not divisible by 400, one that is, an ordinary leap year
        // and a common year.
        assertEquals(28, DateUtil.daysInMonth(1900, 2));
        assertEquals(29, DateUtil.daysInMonth(2000, 2));
        assertEquals(29, DateUtil.daysInMonth(2024, 2));
        assertEquals(28, DateUtil.daysInMonth(2025, 2));
    }
}
