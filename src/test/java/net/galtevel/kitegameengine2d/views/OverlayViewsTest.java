/*
 * Tests exercise three overlay views shown over the game's content layout: an action button, a
 * text view and a conversation box. Each test starts the game with an empty setup, drives views
 * through calls and synthetic touches, and advances time with idle before checking text or
 * visibility. The content layout holds one child of its own, so a shown view raises the child
 * count to 2 and removal brings it back to 1.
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

public class OverlayViewsTest extends GameTestBase {

    @Test
    public void anImageViewIsCentredShownOnceHiddenDraggedAndRemoved() throws Exception {
        start(g -> {});
        List<String> drags = new ArrayList<>();
        ActionButton button = new ActionButton(game, R.drawable.jump_button) {
            public void onDragStart(KiteView v, MotionEvent e) { drags.add("start"); }
            public void onDragEnd(KiteView v, MotionEvent e, float x, float y) { drags.add("end " + x + "," + y); }
        };
        button.setPosition(400, 240);
        // setPosition treats the point as the centre: the image is 90 wide, so x = 400 - 45 = 355,
        // and y = 240 - 45 = 195.
        assertEquals(355, button.getX(), 0);
        assertEquals(195, button.getY(), 0);
        assertEquals(90, button.currentImage.getWidth());

        button.show();
        // A second show must not add the view again, so the layout still has just the button
        // beyond its own child.
        button.show();
        assertEquals(2, content().getChildCount());
        assertEquals(List.of(button), childViews());
        button.hide();
        assertEquals(View.GONE, button.getVisibility());
        button.show();
        assertEquals(View.VISIBLE, button.getVisibility());

        // Values outside 0..1 are ignored, so 1.5 and -0.1 leave the alpha at 0.5; 0 itself is
        // accepted.
        button.setOpacity(0.5f).setOpacity(1.5f).setOpacity(-0.1f);
        assertEquals(0.5f, button.getAlpha(), 0);
        button.setOpacity(0f);
        assertEquals(0f, button.getAlpha(), 0);

        idle(0);
        // A view that is not draggable does not consume the touch.
        assertFalse(touch(button, MotionEvent.ACTION_DOWN, 10, 10));
        button.setDraggable(true);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 25, 30);
        touch(button, MotionEvent.ACTION_UP, 25, 30);
        // The drag moves the view by the pointer's offset: 355 + (25 - 10) = 370 and 195 + (30 -
        // 10) = 215, the same point onDragEnd receives.
        assertEquals(370, button.getX(), 0);
        assertEquals(215, button.getY(), 0);
        assertEquals(List.of("start", "end 370.0,215.0"), drags);

        button.remove();
        assertEquals(1, content().getChildCount());
        assertEquals(List.of(), childViews());
    }

    @Test
    public void aTextViewPrintsAtOnceOrOneCharacterAnInterval() {
        start(g -> {});
        KiteTextView text = new KiteTextView(game, 200, 40);
        text.show();
        text.setText("안녕하세요").printText();
        assertEquals("안녕하세요", text.getText().toString());

        text.setText("abcd");
        assertTrue(text.printText(300));
        // Returns false while a print is already running.
        assertFalse(text.printText(300));
        // After 150 ms only "a" shows and after 450 ms "ab", so the interval is 300 ms per
        // character.
        idle(150);
        assertEquals("a", text.getText().toString());
        idle(300);
        assertEquals("ab", text.getText().toString());
        text.stopPrinting();
        idle(400);
        assertEquals("ab", text.getText().toString());
        assertFalse(text.isPrinting());
        // An interval of 1 ms finishes all four characters within the 100 ms idle.
        assertTrue(text.printText(1));
        idle(100);
        assertEquals("abcd", text.getText().toString());

        text.setWidth(300);
        text.setText("abcd").show();
        idle(0);
        text.setPosition(400, 240);
        // Centring on x = 400 with width 300 gives 400 - 150 = 250.
        assertEquals(250, text.getX(), 0);

        text.remove();
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void aConversationRunsItsLinesByTapsThenHidesAndWakesTheWaiter() throws Exception {
        start(g -> {});
        Conversation talk = new Conversation(game, R.drawable.conversation_name, R.drawable.conversation_dialog, R.drawable.character)
                .setName("키티").setDialog("안녕하세요").setNextName("토끼").setNextDialog("반가워");
        // showAndWaitUntilFinish blocks, so it runs on its own thread while the test taps from
        // this one.
        Thread waiter = new Thread(talk::showAndWaitUntilFinish);
        waiter.start();
        idle(150);
        assertTrue(talk.isShown());
        assertEquals("키티", talk.tvName.getText().toString());
        assertTrue(talk.tvDialog.isPrinting());

        // A tap during printing completes the line, and the next tap advances to the second
        // speaker.
        touch(talk, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("안녕하세요", talk.tvDialog.getText().toString());
        idle(100);
        touch(talk, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("토끼", talk.tvName.getText().toString());
        idle(500);
        assertEquals("반가워", talk.tvDialog.getText().toString());

        touch(talk, MotionEvent.ACTION_DOWN, 10, 10);
        idle(0);
        assertEquals(View.GONE, talk.getVisibility());
        // The bounded join keeps the test from hanging if the waiter is never woken.
        waiter.join(1000);
        assertFalse(waiter.isAlive());

        talk.show();
        assertEquals("키티", talk.tvName.getText().toString());
        // Stops the restarted print before the view is removed.
        talk.tvDialog.stopPrinting();
        talk.remove();
        assertEquals(1, content().getChildCount());
    }
}
