/*
 * Checks how a started game runs events and quests. An event starts on its own thread only once
 * isReady() is true, a delayed one waits out its delay, and a removed one never runs. A quest runs
 * its tasks strictly one after another and then calls onSucceed. The log is synchronized because
 * triggers append to it from their own threads while the test reads it.
 */
package net.galtevel.kitegameengine2d.views;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import net.galtevel.kitegameengine2d.events.Event;
import net.galtevel.kitegameengine2d.events.Quest;

public class EventsTest extends GameTestBase {

    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /**
     * Logs its name, sleeps for millis, then logs its end. The ready flag is set from the test
     * thread and read by the game, hence volatile.
     */
    private class Step extends Event {
        final String name;
        final int millis;
        volatile boolean ready;

        Step(String name, int millis, boolean ready) {
            this.name = name;
            this.millis = millis;
            this.ready = ready;
        }

        public boolean isReady() { return ready; }
        public void trigger() {
            log.add(name);
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {}
            log.add(name + " 끝");
        }
        public String getEventName() { return name; }
        public String getEventDescription() { return name; }
    }

    /**
     * Two tasks: "하나" sleeps 300 ms and "둘" does not sleep.
     */
    private class TwoStepQuest extends Quest {
        volatile boolean ready = true;

        public boolean isReady() { return ready; }
        public void onStart(ArrayList<Event> taskList) {
            taskList.add(new Step("하나", 300, true));
            taskList.add(new Step("둘", 0, true));
        }
        public void onSucceed() { log.add("성공"); }
    }

    @Test
    public void anEventRunsOnItsOwnThreadOnceReadyAndRemoveEventCancelsAWaitingOne() {
        start(g -> {});
        Step now = new Step("지금", 0, false), later = new Step("나중", 0, true), cancelled = new Step("취소", 0, false);
        game.addEvent(now);
        // Ready from the start but delayed by 400 ms.
        game.addEvent(later, 400);
        game.addEvent(cancelled);
        idle(200);
        // After 200 ms nothing has run: "지금" is not ready and "나중" is still inside its delay.
        assertEquals(List.of(), log);
        // Status 0 means the event has not started.
        assertEquals(0, now.checkStatus());

        now.ready = true;
        game.removeEvent(cancelled);
        cancelled.ready = true;
        idle(150);
        // "지금" ran to its end with status 3. "취소" was removed before it became ready, so it never
        // starts.
        assertEquals(List.of("지금", "지금 끝"), log);
        assertEquals(3, now.checkStatus());
        idle(400);
        // "나중" runs once its 400 ms delay has passed.
        assertEquals(List.of("지금", "지금 끝", "나중", "나중 끝"), log);
        assertEquals(0, cancelled.checkStatus());
    }

    @Test
    public void aQuestRunsItsTasksOneAfterAnotherThenSucceedsAndLeavesTheList() {
        start(g -> {});
        TwoStepQuest quest = new TwoStepQuest(), later = new TwoStepQuest(), removed = new TwoStepQuest();
        removed.ready = false;
        game.addQuest(quest);
        // This quest is delayed by 1500 ms.
        game.addQuest(later, 1500);
        game.addQuest(removed);
        game.removeQuest(removed);
        removed.ready = true;
        idle(200);
        // At 200 ms only the first task has started, and "둘" waits for the 300 ms sleep of "하나" to
        // end.
        assertEquals(List.of("하나"), log);
        idle(600);
        // The tasks run in order and then onSucceed runs once. "removed" and "later" add nothing
        // to the log.
        assertEquals(List.of("하나", "하나 끝", "둘", "둘 끝", "성공"), log);
        assertEquals(Quest.STATUS_FINISHED, quest.checkStatus());

        // A quest still in the loop's list would have its current task queued again from status 2.
        quest.setStatus(Quest.STATUS_CHANGED);
        // The changed status does not restart a quest that has already left the list.
        idle(200);
        assertEquals(Quest.STATUS_CHANGED, quest.checkStatus());
        // The removed quest never started, and "later" is still waiting for its delay.
        assertEquals(Quest.STATUS_CREATED, removed.checkStatus());
        assertEquals(Quest.STATUS_CREATED, later.checkStatus());
        idle(1500);
        // More than 1500 ms in total have passed, so the delayed quest has run to the end.
        assertEquals(Quest.STATUS_FINISHED, later.checkStatus());
    }
}
