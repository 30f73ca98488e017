/*
 * Checks UtilsScreen's unit conversions and display queries on the display set by the class
 * annotation. Each result is compared with a value computed from the same DisplayMetrics. Because
 * density and scaledDensity differ, a helper that uses the wrong one fails.
 */
package com.fenmetra.feature.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A 320 dpi display with font scale 1.5, so density (2) and scaledDensity (3) differ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", fontScale = 1.5f)
public class UtilsScreenTest {

    @Test
    public void scalesFromTheDisplayMetrics() {
        Context c = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // factor is 320 / 160 = 2: scaleFloat divides by it (30 gives 15) and scaleFloatAlt
        // multiplies by it (10 gives 20).
        float factor = dm.densityDpi / 160f;
        assertEquals(30 / factor, UtilsScreen.scaleFloat(30, c), 0f);
        assertEquals(10 * factor, UtilsScreen.scaleFloatAlt(10, c), 0f);
        // 10.25 * 2 = 20.5 rounds half up to 21
        assertEquals((int) (10.25f * dm.density + 0.5f), UtilsScreen.scaleInt(c, 10.25f));
        // 43 / 3 = 14.33; adding 0.5 and truncating gives 14.
        assertEquals((int) (43 / dm.scaledDensity + 0.5f), UtilsScreen.scaleIntAlt(c, 43));
        assertEquals((int) (7 * dm.density + 0.5f), UtilsScreen.dipToPx(c, 7));
        assertEquals(dm.scaledDensity, UtilsScreen.getScaleFactor(c), 0f);
        // A null context gives 0 rather than throwing.
        assertEquals(0f, UtilsScreen.getScaleFactor(null), 0f);
        assertEquals(dm.widthPixels, UtilsScreen.getWidthPixels(c));
        assertEquals(dm.heightPixels, UtilsScreen.getHeightPixels(c));
    }

    @Test
    public void screenSizesComeFromTheDisplay() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, UtilsScreen.getScreenWidth(a));
        assertEquals(dm.heightPixels, UtilsScreen.getScreenHeight(a));
        // True only when both the width and the height match.
        assertTrue(UtilsScreen.isSameDisplaySize(a, dm.widthPixels, dm.heightPixels));
        assertFalse(UtilsScreen.isSameDisplaySize(a, dm.widthPixels + 1, dm.heightPixels));
        assertFalse(UtilsScreen.isSameDisplaySize(a, dm.widthPixels, dm.heightPixels - 1));
        // real size equal to the reported one gives (0, 0); a taller real display gives the difference
        assertEquals(new Point(), UtilsScreen.getDisplaySize(a));
        shadowOf(a.getWindowManager().getDefaultDisplay()).setRealHeight(dm.heightPixels + 96);
        // With the real height 96 pixels taller, x is the full width and y is the 96-pixel
        // difference.
        assertEquals(new Point(dm.widthPixels, 96), UtilsScreen.getDisplaySize(a));
    }

    @Test
    public void loadClassAndNewInstancePassTheirGuards() throws Exception {
        // loadClass returns the very Class object, and newInstance uses its no-argument
        // constructor.
        assertSame(StringBuilder.class, UtilsScreen.loadClass("java.lang.StringBuilder"));
        assertEquals(StringBuilder.class, UtilsScreen.newInstance(StringBuilder.class).getClass());
        assertThrows(ClassNotFoundException.class, () -> UtilsScreen.loadClass("no.such.Type"));
        // A null class throws NullPointerException.
        assertThrows(NullPointerException.class, () -> UtilsScreen.newInstance(null));
    }
}
