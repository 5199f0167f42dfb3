package net.galtevel.kitegameengine2d.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

import net.galtevel.kitegameengine2d.example.R;
import net.galtevel.kitegameengine2d.views.GameTestBase;

/**
 * Checks AudioPlayer's static sound-effect and music handling against Robolectric's SoundPool and
 * MediaPlayer shadows. Before each test, reflection resets its static fields to a state init() has
 * not seen, every fake track gets a length of 1000 ms, and each MediaPlayer shadow is collected in
 * creation order. Because of that order, players.get(0) belongs to the first track added. One test
 * walks through effect loading and the three loop types; the other checks that calls made out of
 * order are refused with a log line.
 */
public class AudioPlayerTest extends GameTestBase {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Reads a private static field of AudioPlayer, setting it first when value is non-null.
     * Passing null only reads the field, which is how the collections are fetched so they can be
     * cleared.
     */
    private static Object field(String name, Object value) throws Exception {
        Field field = AudioPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        if (value != null)
            field.set(null, value);
        return field.get(null);
    }

    /** AudioPlayer is static: each test starts from a player that init() has not seen. */
    @Before
    public void freshAudioPlayer() throws Exception {
        // With the flag false, the next game start runs AudioPlayer's init again, and calls made
        // before that are refused.
        field("initiated", false);
        ((Map<?, ?>) field("effectList", null)).clear();
        ((Collection<?>) field("bgmList", null)).clear();
        ((Collection<?>) field("bgmTagList", null)).clear();
        // -1 means no track is current.
        field("currentBGMIndex", -1);
        field("state", 3);
        field("loopType", AudioPlayer.LOOP_NONE);
        // 1000 ms per track, the same time playToTheEnd advances the main looper clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Times one playSoundEffect call in milliseconds, to tell a call that waited for loading from
     * one that went straight through.
     */
    private static long millisToPlay(String tag) {
        long start = System.nanoTime();
        AudioPlayer.playSoundEffect(tag);
        return (System.nanoTime() - start) / 1000000;
    }

    /**
     * Advancing the looper clock by one track length makes the fake MediaPlayer report completion.
     */
    private static void playToTheEnd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void soundEffectsAndBgmPlayWithTheirLoopTypes() throws Exception {
        newGame(g -> {});
        AudioPlayer.addSoundEffect("점프", R.raw.effect, 2);
        // While SoundPool has not reported the sample loaded, a play waits at least 100 ms. The 2
        // passed above is the priority.
        assertTrue(millisToPlay("점프") >= 100);
        ShadowSoundPool pool = shadowOf((SoundPool) field("soundPool", null));
        // Reports the load finished, as SoundPool's load callback would, so the next play does not
        // wait.
        pool.notifyResourceLoaded(R.raw.effect, true);
        assertTrue(millisToPlay("점프") < 100);
        AudioPlayer.playSoundEffect("점프", 0.2f, 0.4f);
        List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(R.raw.effect);
        // Three playbacks are recorded, so the first call still played after its wait.
        assertEquals(3, plays.size());
        // The third playback carries the given left and right volumes 0.2 and 0.4, the priority 2
        // from addSoundEffect, no loop and rate 1.
        assertEquals(new ShadowSoundPool.Playback(plays.get(0).soundId, 0.2f, 0.4f, 2, 0, 1f), plays.get(2));

        AudioPlayer.addBGM("하나", R.raw.bgm);
        AudioPlayer.addBGM("둘", R.raw.bgm);
        // Each addBGM creates one MediaPlayer, so "하나" is one and "둘" is two.
        ShadowMediaPlayer one = players.get(0), two = players.get(1);
        one.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);  // as a device does
        two.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Between tracks the player waits 200 ms, which each idle(400) below outlasts.
        AudioPlayer.setBGMPlayInterval(200);
        AudioPlayer.playBGM();
        assertEquals(State.STARTED, one.getState());
        playToTheEnd();
        assertEquals(State.PLAYBACK_COMPLETED, one.getState());
        // When "하나" has completed, "둘" is prepared but held back for the 200 ms gap.
        assertEquals(State.PREPARED, two.getState());
        idle(400);
        assertEquals(State.STARTED, two.getState());
        playToTheEnd();
        idle(400);
        assertEquals(State.PLAYBACK_COMPLETED, one.getState());
        // Under LOOP_NONE, playback stops after the last track.
        assertFalse("the list has played once", AudioPlayer.isPlayingBGM());

        AudioPlayer.setBGMLoopType(AudioPlayer.LOOP_ALL);
        // Under LOOP_ALL, the end of the last track wraps round to the first.
        AudioPlayer.playBGM("둘");
        playToTheEnd();
        idle(400);
        assertEquals(State.STARTED, one.getState());

        // Under LOOP_CURRENT, "하나" restarts itself while "둘" stays completed.
        AudioPlayer.setBGMLoopType(AudioPlayer.LOOP_CURRENT);
        playToTheEnd();
        idle(400);
        assertEquals(State.STARTED, one.getState());
        assertEquals(State.PLAYBACK_COMPLETED, two.getState());

        // Switching to another tag pauses the current track instead of stopping it.
        AudioPlayer.playBGM("둘");
        assertEquals(State.PAUSED, one.getState());
        assertEquals(State.STARTED, two.getState());

        AudioPlayer.stopBGM();
        assertFalse(AudioPlayer.isPlayingBGM());
        // After stopBGM, a tagged play starts the track again.
        AudioPlayer.playBGM("둘");
        assertEquals(State.STARTED, two.getState());
    }

    /**
     * True when any KiteGameEngine log line contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("KiteGameEngine").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void bgmCallsOutOfOrderAreRefusedWithALogLine() throws Exception {
        AudioPlayer.addBGM("하나", R.raw.bgm);
        AudioPlayer.addSoundEffect("점프", R.raw.effect, 1);
        // Before init, both adds are only logged, and no MediaPlayer is created.
        assertTrue(logged("AudioPlayer.addBGM() : 먼저 AudioPlayer.init()"));
        assertTrue(logged("AudioPlayer.addSoundEffect() : 먼저 AudioPlayer.init()"));
        assertTrue(players.isEmpty());

        newGame(g -> {});
        // With an empty track list, playBGM logs and leaves music off.
        AudioPlayer.playBGM();
        assertTrue(logged("먼저 addBGM 메서드를 통해 음악을 추가해야 합니다."));
        assertFalse(AudioPlayer.isPlayingBGM());

        AudioPlayer.addBGM("하나", R.raw.bgm);
        AudioPlayer.playBGM("하나");
        // Playing the tag that is already playing logs the refusal and leaves the track playing.
        AudioPlayer.playBGM("하나");
        assertTrue(logged("이미 해당 곡이 재생중입니다."));
        assertEquals(State.STARTED, players.get(0).getState());
    }
}
