/*
 * Checks the on-screen controls against a player standing on the ground. A Gamepad touched near
 * one of its edges turns and moves the player and shows only the matching pressed image over the
 * pad. Releasing the pad stops the player and hides the pressed image. A JumpButton starts a jump
 * only while the player is on the ground.
 */
package net.galtevel.kitegameengine2d.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.galtevel.kitegameengine2d.example.R;
import net.galtevel.kitegameengine2d.objects.Ground;
import net.galtevel.kitegameengine2d.objects.Player;

public class ControlsTest extends GameTestBase {

    private Player player;

    /**
     * The player is centred at y 370, so it rests on the ground's top at 400.
     */
    private void scene(SceneView g) {
        g.addObject(new Ground(g, 400, 440, 800, 80, R.drawable.ground));
        g.setPlayer(player = new Player(g, "키티", 400, 370, 40, 60, 0, R.drawable.player_front,
                R.drawable.player_back, R.drawable.player_left_1, 2, R.drawable.player_right_1, 2));
    }

    /**
     * Resource ids of the visible KiteImageViews in the content view, in child order.
     */
    private List<Integer> shownImages() {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            if (child instanceof KiteImageView && child.getVisibility() == View.VISIBLE)
                shown.add(((KiteImageView) child).imgResId);
        }
        return shown;
    }

    @Test
    public void theGamepadSteersThePlayerAndShowsThePressedDirection() {
        // A one-element array so the scene lambda can hand the pad back to the test.
        Gamepad[] pad = new Gamepad[1];
        start(g -> {
            scene(g);
            pad[0] = new Gamepad(g, R.drawable.gamepad, R.drawable.gamepad_left, R.drawable.gamepad_right,
                    R.drawable.gamepad_up, R.drawable.gamepad_down);
            pad[0].show();
        });
        // Pressing near the pad's left edge turns the player left and keeps the pad pressed.
        touch(pad[0], MotionEvent.ACTION_DOWN, 20, 90);
        assertEquals(Player.DIRECTION_LEFT, player.getDirection());
        assertTrue(player.isPressingGamepad());
        assertEquals(List.of(R.drawable.gamepad, R.drawable.gamepad_left), shownImages());
        float x = player.getX();
        // While the pad is held, the running loop moves the player left.
        idle(200);
        assertTrue(player.getX() < x);

        // Each row holds the touch x and y, the expected direction and the pressed image expected
        // over the pad.
        int[][] moves = {{170, 100, Player.DIRECTION_RIGHT, R.drawable.gamepad_right},
                {90, 10, Player.DIRECTION_UP, R.drawable.gamepad_up}, {100, 180, Player.DIRECTION_DOWN, R.drawable.gamepad_down}};
        for (int[] move : moves) {
            touch(pad[0], MotionEvent.ACTION_MOVE, move[0], move[1]);
            assertEquals(move[2], player.getDirection());
            assertEquals(List.of(R.drawable.gamepad, move[3]), shownImages());
        }

        // Releasing the pad hides the pressed image and ends the press.
        touch(pad[0], MotionEvent.ACTION_UP, 100, 180);
        assertFalse(player.isPressingGamepad());
        assertEquals(List.of(R.drawable.gamepad), shownImages());
        // Waiting first lets any frame in progress finish, so the next 200 ms show no drift.
        idle(100);
        x = player.getX();
        idle(200);
        assertEquals(x, player.getX(), 0);
    }

    @Test
    public void theJumpButtonJumpsUnlessThePlayerIsInTheAir() {
        start(this::scene);
        JumpButton button = new JumpButton(game, R.drawable.jump_button);
        // Pausing the loop leaves the hand calls to move() as the only frames.
        game.surfaceDestroyed(game.getHolder());
        idle(100);
        player.move();
        assertFalse(player.isJumping());

        // (45, 45) lies inside the button.
        touch(button, MotionEvent.ACTION_DOWN, 45, 45);
        player.move();
        float firstRise = 370 - player.getY();
        assertTrue(firstRise > 0);
        assertTrue(player.isJumping());

        // A second press in the air starts no new jump: the next rise is smaller than the first,
        // since gravity has slowed the climb.
        touch(button, MotionEvent.ACTION_DOWN, 45, 45);
        float y = player.getY();
        player.move();
        assertTrue(y - player.getY() < firstRise);
    }
}
