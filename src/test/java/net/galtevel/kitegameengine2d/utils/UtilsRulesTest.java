/*
 * Checks the rules of the engine's utilities: screen-unit scaling, area overlap and containment,
 * the frame timer, image loading and recycling, and sprite stepping. Most checks call the
 * utilities directly. The timer, image and sprite checks first create a game with newGame so the
 * engine has initialised them.
 */
package net.galtevel.kitegameengine2d.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.lang.reflect.Field;

import org.junit.Test;

import net.galtevel.kitegameengine2d.example.R;
import net.galtevel.kitegameengine2d.objects.KiteObject;
import net.galtevel.kitegameengine2d.views.GameTestBase;

public class UtilsRulesTest extends GameTestBase {

    @Test
    public void unitsScaleFromPortraitOrLandscapeAndKeepOtherwise() {
        // Portrait scales against 480x800: 720 / 480 = 1.5 and 1280 / 800 = 1.6.
        Units.init(Configuration.ORIENTATION_PORTRAIT, 720, 1280);
        assertEquals(1.5f, Units.KPH, 0);
        assertEquals(1.6f, Units.KPV, 0);
        // Landscape scales against 800x480: 1600 / 800 = 2 and 720 / 480 = 1.5.
        Units.init(Configuration.ORIENTATION_LANDSCAPE, 1600, 720);
        assertEquals(2f, Units.KPH, 0);
        assertEquals(1.5f, Units.KPV, 0);
        // An undefined orientation leaves the previous values in place.
        Units.init(Configuration.ORIENTATION_UNDEFINED, 100, 100);
        assertEquals(2f, Units.KPH, 0);
    }

    @Test
    public void areasThatOnlyTouchDoNotIntersectAndBorderPointsAreOutside() {
        // Positions are centres: the box spans x 80..120 and y 90..110. "오른쪽" starts at x 120 and
        // "아래" at y 110, so each only shares an edge. "겹침" spans x 119..159 and y 109..129, an
        // overlap of 1 on each axis.
        KiteObject box = new KiteObject(null, "상자", 100, 100, 40, 20, 0);
        KiteObject right = new KiteObject(null, "오른쪽", 140, 100, 40, 20, 0);
        KiteObject below = new KiteObject(null, "아래", 100, 120, 40, 20, 0);
        KiteObject overlapping = new KiteObject(null, "겹침", 139, 119, 40, 20, 0);
        assertFalse(Calculator.intersects(box, right));
        assertFalse(Calculator.intersects(below, box));
        assertTrue(Calculator.intersects(box, overlapping));

        // A point just inside counts. The right edge x 120 and the top edge y 90 do not.
        assertTrue(Calculator.includes(box, 119.9f, 109.9f));
        assertFalse(Calculator.includes(box, 120, 100));
        assertFalse(Calculator.includes(box, 100, 90));
    }

    @Test
    public void kiteTimerRefusesCallsBeforeInitThenGivesTheRestOfTheFrameBudget() throws Exception {
        // Clearing the private flag makes the timer behave as if init had never run.
        Field initiated = KiteTimer.class.getDeclaredField("initiated");
        initiated.setAccessible(true);
        initiated.set(null, false);
        assertThrows(KiteTimer.InitMethodNotInvokedException.class, KiteTimer::getDrawingInterval);
        assertThrows(KiteTimer.InitMethodNotInvokedException.class, KiteTimer::getElapsedTimeMillis);

        newGame(g -> {});
        KiteTimer.checkTime();
        // Right after checkTime, the interval is what remains of a 1000 / 30 = 33 ms frame at the
        // default 30 fps.
        int interval = KiteTimer.getDrawingInterval();
        assertTrue(interval > 0 && interval <= 1000 / 30);
        Thread.sleep(40);
        // After 40 ms, past the frame budget, the interval is 0 rather than negative.
        assertEquals(0, KiteTimer.getDrawingInterval());
    }

    @Test
    public void imageManagerScalesGivesNullForIdZeroAndRecyclesAll() {
        newGame(g -> {});
        // A width of 99.9 is truncated to 99 pixels, and id 0 gives null.
        Bitmap image = ImageManager.getOptimizedImage(R.drawable.ground, 99.9f, 50f);
        assertEquals(99, image.getWidth());
        assertNull(ImageManager.getOptimizedImage(0, 10, 10));
        // recycleAll recycles the bitmaps handed out earlier.
        ImageManager.recycleAll();
        assertTrue(image.isRecycled());
    }

    @Test
    public void aSpriteStepsEveryFourthCallAtThirtyFpsAndWraps() {
        newGame(g -> {});
        // A 20x30 sprite given two images from consecutive resource ids.
        Sprite sprite = new Sprite(game, 20, 30, Sprite.TRANS_NORMAL);
        sprite.setImages(R.drawable.player_left_1, 2);
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < 9; i++)
            frames.append(sprite.getCurrentImage() == sprite.get(0) ? '0' : '1');
        // The first image shows for three calls, then the second for four, then the sequence wraps
        // back to the first.
        assertEquals("000111100", frames.toString());
    }
}
