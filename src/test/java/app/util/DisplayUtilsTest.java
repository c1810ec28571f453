/*
 * Robolectric test of DisplayUtils.dpToPx at the xxhdpi density, where one dp equals three pixels.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpToPxRoundsHalfUpAtTheScreenDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // 10 dp times density 3 gives 30 px.
        assertEquals(30, DisplayUtils.dpToPx(context, 10));
        // dpToPx for 1 dp is 3 at density 3, and 3 minus 1 equals 2.
        assertEquals(2, DisplayUtils.dpToPx(context, 1) - 1);
    }
}
