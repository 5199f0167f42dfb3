/*
 * Drives Player in an 800x480 game, where the scale units are 1 so coordinates are pixels. It
 * checks gravity, landing on Ground, stopping flush at walls, and which image is shown. Tests
 * built with start() let the game loop run and then wait. Tests built with newGame() never get a
 * surface, so the loop does not run and each hand call to move() is exactly one frame.
 */
package net.galtevel.kitegameengine2d.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.galtevel.kitegameengine2d.example.R;
import net.galtevel.kitegameengine2d.views.GameTestBase;
import net.galtevel.kitegameengine2d.views.GameView;

public class PlayerTest extends GameTestBase {

    // 800x480 at 30 fps: a base X speed of 800/32/30, a base Y speed and a base gravity of 1.
    private static final float GRAVITY = 0.4f;

    /**
     * A 40x60 player centred at (x, y), with two left and two right walking images taken from
     * consecutive ids.
     */
    private static Player player(GameView g, float x, float y) {
        return new Player(g, "키티", x, y, 40, 60, 0, R.drawable.player_front, R.drawable.player_back,
                R.drawable.player_left_1, 2, R.drawable.player_right_1, 2);
    }

    @Test
    public void thePlayerFallsLandsOnTheGroundAndJumps() {
        start(g -> {
            g.addObject(new Ground(g, 400, 440, 800, 80, R.drawable.ground));
            g.setPlayer(player(g, 200, 100));
        });
        Player p = game.getPlayer();
        // 2.5 s is enough to fall from y 100 and come to rest. The ground's top at 400 minus half
        // the player's 60 height gives the resting centre 370.
        idle(2500);
        assertEquals(370, p.getY(), 0);
        assertFalse(p.isJumping());

        // A jump lifts the player above 370 and marks it jumping until it lands back on 370.
        p.jump();
        idle(150);
        assertTrue(p.getY() < 370);
        assertTrue(p.isJumping());
        idle(2500);
        assertEquals(370, p.getY(), 0);
        assertFalse(p.isJumping());
    }

    @Test
    public void gravityAddsUpOnlyInTheAir() {
        newGame(g -> {});
        Ground ground = new Ground(game, 400, 440, 800, 80, 0);
        game.addObject(ground);
        // Starts 0.5 above the resting height, so the first move lands it.
        Player p = player(game, 200, 369.5f);
        p.move();
        // Further frames on the ground keep y at 370, because fall speed does not build up while
        // standing.
        for (int i = 0; i < 5; i++)
            p.move();
        assertEquals(370, p.getY(), 0);

        // Without ground, the fall speed grows by GRAVITY each frame: the first frame drops 0.4
        // and the second 0.8.
        game.removeObject(ground);
        float y = p.getY();
        p.move();
        assertEquals(GRAVITY, p.getY() - y, 1e-4);
        y = p.getY();
        p.move();
        assertEquals(2 * GRAVITY, p.getY() - y, 1e-4);
        assertTrue(p.isJumping());
    }

    @Test
    public void landingAndWallsStopThePlayerFlush() {
        newGame(g -> {});
        game.addObject(new Ground(game, 400, 440, 800, 80, 0));
        // A wall centred at (300, 370) and 20 wide spans x 290..310. Walking right stops the
        // player at 290 - 20 = 270, its half-width short of the wall.
        game.addObject(new Ground(game, 300, 370, 20, 60, 0));
        Player p = player(game, 200, 300);
        p.onPressingGamepad(Player.DIRECTION_RIGHT);
        for (int i = 0; i < 100; i++)
            p.move();
        assertEquals(370, p.getY(), 0);
        assertEquals(270, p.getX(), 0);

        p.onPressingGamepad(Player.DIRECTION_LEFT);
        p.move();
        // One frame of walking left moves three times the base X speed: 3 * 800 / 32 / 30 = 2.5.
        assertEquals(270 - 3 * 800 / 32f / 30, p.getX(), 1e-4);
    }

    /**
     * The pixel at the centre of a 40x60 image tells which test drawable is showing.
     */
    private static int color(KiteCharacter c) {
        return c.getCurrentImage().getPixel(20, 30);
    }

    @Test
    public void theDirectionAndTheMovePickTheImage() {
        int front = 0xffd32f2f, back = 0xff7b1fa2, left1 = 0xfff57c00, left2 = 0xffffb74d, right1 = 0xff2e7d32;
        newGame(g -> {});
        game.addObject(new Ground(game, 400, 440, 800, 80, 0));
        Player p = player(game, 200, 370);
        p.move();
        assertEquals(front, color(p));
        p.setDirection(Player.DIRECTION_UP);
        assertEquals(back, color(p));

        // While left is held, each getCurrentImage call advances the sprite, and it changes to the
        // second image on the fourth call.
        p.onPressingGamepad(Player.DIRECTION_LEFT);
        int[] walking = new int[4];
        for (int i = 0; i < 4; i++)
            walking[i] = color(p);
        assertArrayEquals(new int[] {left1, left1, left1, left2}, walking);
        // Releasing the pad returns the player to the first left image.
        p.onReleaseGamepad();
        assertEquals(left1, color(p));

        p.onPressingGamepad(Player.DIRECTION_RIGHT);
        // With the object list cleared the player is in the air, and both reads give the first
        // right image.
        game.getObjectList().clear();
        p.move();
        assertEquals(right1, color(p));
        assertEquals(right1, color(p));

        // With no left images given (0), a left-facing player falls back to the front image.
        Player noSprites = new Player(game, "", 0, 0, 40, 60, 0, R.drawable.player_front, 0, 0, 0, 0, 0);
        noSprites.setDirection(Player.DIRECTION_LEFT);
        assertEquals(front, color(noSprites));
    }
}
