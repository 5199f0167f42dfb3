/*
 * Static frame timer: init stores the view and records a start time, checkTime resets that time,
 * and getDrawingInterval returns how much of the frame budget (1000 / fps ms) is left to sleep.
 * The elapsed-time and interval getters throw until init has run.
 */
package net.galtevel.kitegameengine2d.utils;

import net.galtevel.kitegameengine2d.views.GameView;

public class KiteTimer {
	
	private static boolean initiated = false;
	private static GameView gameView;
	private static long checkedTime = 0;
	private static int tempInterval;

	public static void init(GameView gameView) {
		KiteTimer.gameView = gameView;
		checkTime();
		initiated = true;
	}
	
	public static void checkTime() {
		checkedTime = System.currentTimeMillis();
	}

	public static long getElapsedTimeMillis() throws InitMethodNotInvokedException {

		if (!initiated) {
			Log.show("KiteTimer.getElapsedTimeMillis() : init 메서드를 먼저 호출해야 합니다.");
			throw new InitMethodNotInvokedException();
		}

		return System.currentTimeMillis() - checkedTime;
	}

	public static int getDrawingInterval() throws InitMethodNotInvokedException {

		if (!initiated) {
			Log.show("KiteTimer.getSleepInterval() : init 메서드를 먼저 호출해야 합니다.");
			throw new InitMethodNotInvokedException();
		}

		// At 30 fps the budget is 1000 / 30 = 33 ms; if 40 ms have passed the difference is -7,
		// which is returned as 0.
		tempInterval = (1000 / gameView.getFps())
				- (int) (System.currentTimeMillis() - checkedTime);
		return tempInterval > 0 ? tempInterval : 0;
	}

	public static long getDefaultSleepInterval() {
		return 1000 / gameView.getFps();
	}

	@SuppressWarnings("serial")
	static class InitMethodNotInvokedException extends Exception { }
}
