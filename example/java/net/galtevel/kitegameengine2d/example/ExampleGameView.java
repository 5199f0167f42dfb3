/*
 * Builds the example scene when the engine calls onGameStart(). It sets up a map with ground, a
 * player, the on-screen gamepad and jump button, background music with one sound effect, and a
 * quest made of a single conversation. Positions and sizes are written for an 800x480 landscape
 * layout and multiplied by KPH and KPV, so the scene scales to the real screen. The quest's only
 * event is ready at once, shows the conversation on the event's own thread, and onSucceed then
 * plays the effect tagged "완료".
 */
package net.galtevel.kitegameengine2d.example;

import android.content.Context;

import java.util.ArrayList;

import net.galtevel.kitegameengine2d.KiteMap;
import net.galtevel.kitegameengine2d.events.Event;
import net.galtevel.kitegameengine2d.events.Quest;
import net.galtevel.kitegameengine2d.media.AudioPlayer;
import net.galtevel.kitegameengine2d.objects.Ground;
import net.galtevel.kitegameengine2d.objects.Player;
import net.galtevel.kitegameengine2d.views.Conversation;
import net.galtevel.kitegameengine2d.views.GameView;
import net.galtevel.kitegameengine2d.views.Gamepad;
import net.galtevel.kitegameengine2d.views.JumpButton;

/**
 * 예제 게임 : 들판 위의 플레이어, 게임패드와 점프 버튼, 대화 퀘스트, 배경음악과 효과음.
 */
public class ExampleGameView extends GameView {

    public ExampleGameView(Context context) {
        super(context, null);
    }

    @Override
    protected void onGameStart() {
        // 배경지도와 땅
        setMap(new KiteMap("들판", R.drawable.background, getWidth(), getHeight()));
        // The x and y given are the centre. Centre (400, 440) with size 800x80 puts the ground's
        // top edge at 440 - 40 = 400, so it covers the bottom strip of the 480-high layout.
        addObject(new Ground(this, 400 * KPH, 440 * KPV, 800 * KPH, 80 * KPV, R.drawable.ground));

        // 플레이어 (좌/우 스프라이트는 각 2장, 연속된 리소스 아이디)
        setPlayer(new Player(this, "키티", 200 * KPH, 300 * KPV, 40 * KPH, 60 * KPV, R.drawable.player_front,
                R.drawable.player_front, R.drawable.player_back,
                R.drawable.player_left_1, 2, R.drawable.player_right_1, 2));

        // 조작 버튼
        new Gamepad(this, R.drawable.gamepad, R.drawable.gamepad_left, R.drawable.gamepad_right,
                R.drawable.gamepad_up, R.drawable.gamepad_down).show();
        // Built after the player is set, so both controls have a player to steer when touched.
        new JumpButton(this, R.drawable.jump_button).show();

        // 배경음악과 효과음
        AudioPlayer.addBGM("들판", R.raw.bgm);
        // The tag "완료" registered here is the one onSucceed plays; 1 is the playback priority.
        AudioPlayer.addSoundEffect("완료", R.raw.effect, 1);
        // With LOOP_CURRENT the track that just ended is started again, so the one field track
        // repeats.
        AudioPlayer.setBGMLoopType(AudioPlayer.LOOP_CURRENT);
        // With no tag, playback starts from the first track added, here "들판".
        AudioPlayer.playBGM();

        // 대화 한 번으로 이루어진 퀘스트
        final Conversation conversation = new Conversation(this, R.drawable.conversation_name,
                R.drawable.conversation_dialog, R.drawable.character)
                .setName("키티").setDialog("안녕! 여기는 KiteGameEngine2D의 들판이야.")
                .setNextName("키티").setNextDialog("게임패드로 걷고, 점프 버튼으로 뛰어 봐!");
        // A quest lists its tasks in onStart, and the manager runs them one after another before
        // calling onSucceed.
        addQuest(new Quest() {
            @Override
            public void onStart(ArrayList<Event> taskList) {
                // isReady() returns true, so this event runs as soon as the quest reaches it.
                taskList.add(new Event() {
                    public boolean isReady() { return true; }
                    // trigger() runs on the event's own thread, so blocking here while the
                    // conversation is shown does not stall the game loop.
                    public void trigger() { conversation.showAndWaitUntilFinish(); }
                    public String getEventName() { return "인사"; }
                    public String getEventDescription() { return "키티가 인사한다."; }
                });
            }

            @Override
            public void onSucceed() {
                // Called only after the single greeting task has finished.
                AudioPlayer.playSoundEffect("완료");
            }
        });
    }
}
