/*
 * Checks GameView from the first surfaceChanged to finish. It covers when units are set and the
 * game starts, the fps range, what each frame draws, pausing on surfaceDestroyed and resuming on
 * the next surfaceChanged, and what finish ends. It also covers removing the game with its child
 * views, the map background, and which objects a touch reaches. The shared scene sets an 800x480
 * map and a 40x60 player at x 200 with no walking images.
 */
package net.galtevel.kitegameengine2d.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.galtevel.kitegameengine2d.KiteMap;
import net.galtevel.kitegameengine2d.example.R;
import net.galtevel.kitegameengine2d.media.AudioPlayer;
import net.galtevel.kitegameengine2d.objects.Ground;
import net.galtevel.kitegameengine2d.objects.KiteObject;
import net.galtevel.kitegameengine2d.objects.Player;
import net.galtevel.kitegameengine2d.utils.Units;

public class GameViewTest extends GameTestBase {

    /**
     * A one-element array so assertions can reach the map the scene lambda created.
     */
    private final KiteMap[] map = new KiteMap[1];

    private void scene(SceneView g, float playerY) {
        g.setMap(map[0] = new KiteMap("들판", R.drawable.background, 800, 480));
        g.setPlayer(new Player(g, "키티", 200, playerY, 40, 60, 0, R.drawable.player_front, R.drawable.player_back, 0, 0, 0, 0));
    }

    @Test
    public void firstSurfaceChangedSetsUnitsThenStartsTheLoopAndTheGameOnce() {
        List<Float> unitsSeen = new ArrayList<>();
        newGame(g -> {
            unitsSeen.add(g.KPH);
            unitsSeen.add(g.KPV);
            scene(g, 100);
        });
        assertEquals(0, game.starts);

        surfaceChanged();
        assertEquals(List.of(1f, 1f), unitsSeen);
        assertEquals(1f, Units.KPH, 0);
        float y = game.getPlayer().getY();
        idle(200);
        assertTrue("the loop moves the player", game.getPlayer().getY() > y);

        surfaceChanged();
        assertEquals(1, game.starts);
    }

    @Test
    public void setFpsKeepsTwelveToSixty() {
        newGame(g -> {});
        game.setFps(60);
        game.setFps(61);
        assertEquals(60, game.getFps());
        game.setFps(12);
        game.setFps(11);
        assertEquals(12, game.getFps());
    }

    @Test
    public void eachFrameDrawsTheBackgroundTheObjectsAndThePlayerCentred() {
        // drawColor clears the record, so it holds only the last frame drawn.
        RecordingCanvas canvas = new RecordingCanvas();
        Ground[] ground = new Ground[1];
        start(g -> {
            g.canvas = canvas;
            g.addObject(ground[0] = new Ground(g, 400, 440, 800, 80, R.drawable.ground));
            scene(g, 370);
        });
        idle(200);
        // Pausing the loop stops drawing, so the record no longer changes.
        game.surfaceDestroyed(game.getHolder());
        idle(100);

        // Images are drawn at centre minus half size. The background goes at (0, 0). The ground at
        // (400 - 400, 440 - 40) = (0, 400). The player at (200 - 20, 370 - 30) = (180, 340).
        assertEquals(3, canvas.drawn.size());
        assertArrayEquals(new Object[] {map[0].getBackgroundImage(), 0f, 0f}, canvas.drawn.get(0));
        assertArrayEquals(new Object[] {ground[0].getCurrentImage(), 0f, 400f}, canvas.drawn.get(1));
        assertArrayEquals(new Object[] {game.getPlayer().getCurrentImage(), 180f, 340f}, canvas.drawn.get(2));
    }

    @Test
    public void surfaceDestroyedPausesTheLoopAndTheBgmUntilTheNextSurfaceChangedAndFinishEndsThem() {
        // A 60 s track cannot end during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        start(g -> {
            g.canvas = new RecordingCanvas();
            scene(g, 0);
            AudioPlayer.addBGM("pause-test", R.raw.bgm);
            AudioPlayer.playBGM("pause-test");
        });
        ShadowMediaPlayer bgm = players.get(0);
        // While paused, the player stops moving, the music is paused and no canvas stays locked.
        game.surfaceDestroyed(game.getHolder());
        idle(100);
        float y = game.getPlayer().getY();
        idle(200);
        assertEquals(y, game.getPlayer().getY(), 0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, bgm.getState());
        assertEquals("the paused loop holds no canvas", 0, game.locked.get());

        // The next surfaceChanged resumes both the loop and the music.
        surfaceChanged();
        idle(200);
        assertTrue(game.getPlayer().getY() > y);
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm.getState());

        // With no canvas given, finish must not post null back to the surface.
        game.canvas = null;
        game.finish();
        idle(100);
        assertFalse("no null canvas is posted", game.postedNull);
        y = game.getPlayer().getY();
        idle(200);
        assertEquals(y, game.getPlayer().getY(), 0);
        // After finish the player stays put, the music player is back in PREPARED and reports not
        // playing, and the map's background is recycled.
        assertEquals(ShadowMediaPlayer.State.PREPARED, bgm.getState());
        assertFalse(AudioPlayer.isPlayingBGM());
        assertTrue(map[0].getBackgroundImage().isRecycled());
    }

    @Test
    public void removeTakesTheGameAndItsChildViewsOffTheScreen() throws Exception {
        start(g -> scene(g, 370));
        // The two child views plus the game view make three children.
        new KiteTextView(game, 100, 40).setText("점수").show();
        new ActionButton(game, R.drawable.jump_button).show();
        assertEquals(3, content().getChildCount());

        game.remove();
        idle(100);
        assertEquals(0, content().getChildCount());
        // remove also drops the game's list of child views.
        assertEquals(null, childViews());
        // Null so the shared teardown does not call finish on a removed game.
        game = null;
    }

    @Test
    public void mapHasItsNameAndItsBackgroundAtTheGivenSize() {
        start(g -> scene(g, 370));
        assertEquals("들판", game.getMapName());
        // The background is scaled to the 800x480 size given to KiteMap.
        assertEquals(800, map[0].getBackgroundImage().getWidth());
        assertEquals(480, map[0].getBackgroundImage().getHeight());

        // Replacing the background rescales the new image to 400x240.
        game.setMapBackground(R.drawable.ground, 400, 240);
        assertEquals(400, map[0].getBackgroundImage().getWidth());
        assertEquals(0xff8b5a2b, map[0].getBackgroundImage().getPixel(200, 120));
    }

    @Test
    public void aTouchReachesThePlayerAndEachObjectWhoseAreaHoldsThePointAndAPressCallsOnPress() {
        List<String> heard = new ArrayList<>();
        KiteObject[] box = new KiteObject[1];
        start(g -> {
            g.addObject(new Ground(g, 400, 440, 800, 80, R.drawable.ground));
            g.addObject(box[0] = new KiteObject(g, "상자", 100, 100, 40, 40, 0) {
                public boolean onTouchEvent(MotionEvent e) { return heard.add("상자 " + e.getActionMasked()); }
                public void onPress(MotionEvent e) { heard.add("상자 press"); }
            });
            g.setPlayer(new Player(g, "키티", 300, 370, 40, 60, 0, 0, 0, 0, 0, 0, 0) {
                public boolean onTouchEvent(MotionEvent e) { return heard.add("키티 " + e.getActionMasked()); }
                public void onPress(MotionEvent e) { heard.add("키티 press"); }
            });
        });
        // The box spans 80..120 on both axes and the player spans x 280..320. Only (100, 100) and
        // (300, 370) are inside; (150, 100) misses, and the right edges (120, 100) and (320, 370)
        // count as outside.
        float[][] points = {{100, 100}, {150, 100}, {120, 100}, {300, 370}, {320, 370}};
        for (float[] p : points) {
            touch(game, MotionEvent.ACTION_DOWN, p[0], p[1]);
            touch(game, MotionEvent.ACTION_MOVE, p[0], p[1]);
        }
        game.removeObject(box[0]);
        // A removed object hears nothing.
        touch(game, MotionEvent.ACTION_DOWN, 100, 100);

        // A hit object gets onPress first, then onTouchEvent for ACTION_DOWN (0) and ACTION_MOVE
        // (2).
        assertEquals(List.of("상자 press", "상자 0", "상자 2", "키티 press", "키티 0", "키티 2"), heard);
    }
}
