/*
 * Runs the example game without a device, using Robolectric. It builds ExampleActivity, takes the
 * ExampleGameView that onCreate set as content, and calls surfaceChanged() as Android would when a
 * surface appears. It then lets the game run for about three seconds and prints the screen size,
 * the player's position and whether it is airborne, any visible text view, and whether background
 * music is playing. Nothing is asserted; the printout is for a person to read.
 */
package net.galtevel.kitegameengine2d.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.galtevel.kitegameengine2d.media.AudioPlayer;
import net.galtevel.kitegameengine2d.objects.Player;

/**
 * 예제 게임의 시작 : Robolectric이 휴대폰을 대신한다. Activity를 띄우고, 서피스를 주고,
 * 몇 초 동안 게임을 돌린 뒤 화면에 보이는 것을 출력한다.
 * (README: mvn -B test -Dtest=ExampleLauncher)
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        // 가짜 MediaPlayer에 배경음악의 길이를 알려준다.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // setup() takes the activity through create, start and resume, so onCreate has already set
        // the game view as content.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view is the only child onCreate added, so it sits at index 0.
        ExampleGameView game = (ExampleGameView) content.getChildAt(0);

        // 서피스가 나타날 때 안드로이드가 하는 일
        game.surfaceChanged(game.getHolder(), PixelFormat.RGBA_8888, game.getWidth(), game.getHeight());
        // Thirty 100 ms sleeps let the game threads run in real time. Each idle() runs on the main
        // looper whatever they posted, such as view changes.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Player player = game.getPlayer();
        System.out.println("화면 " + game.getWidth() + "x" + game.getHeight());
        System.out.println("플레이어 위치 (" + player.getX() + ", " + player.getY() + "), "
                + (player.isJumping() ? "공중에 있음" : "땅 위에 서 있음"));
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && child.isShown())
                System.out.println("대화창 : " + ((TextView) child).getText());
        }
        System.out.println("배경음악 " + (AudioPlayer.isPlayingBGM() ? "재생 중" : "정지"));
        // Ends the game loop and the music so no game thread outlives the run.
        game.finish();
    }
}
