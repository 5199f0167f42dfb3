package net.galtevel.kitegameengine2d.utils;

import net.galtevel.kitegameengine2d.objects.KiteObject;
import net.galtevel.kitegameengine2d.views.GameView;

/**
 * Calculator 클래스는 View 또는 객체 상태의 기하학적 계산을 위한 메서드를 제공합니다.
 */
public class Calculator {

	/**
	 * init() must run before any getter, since they all read the view directly.
	 */
	private static GameView gameView;

	public static void init(GameView gameView) {
		Calculator.gameView = gameView;
	}

	/**
	 * 게임뷰의 중점 x 좌표를 구합니다.
	 * @return gameView 중점의 X좌표값
	 */
	public static float getCenterX() {
		// Integer division: an odd width of 481 gives 240, not 240.5.
		return gameView.getWidth() / 2;
	}

	/**
	 * 게임뷰의 중점 y 좌표를 구합니다.
	 * @return gameView 중점의 Y좌표값
	 */
	public static float getCenterY() {
		return gameView.getHeight() / 2;
	}

	public static int getViewWidth() {
		return gameView.getWidth();
	}

	public static int getViewHeight() {
		return gameView.getHeight();
	}

	public static float getBaseSpeedX() {
		// Pixels per frame. Example: 800 px at 40 fps gives 800/32/40 = 0.625, so speed 1 crosses
		// the view in 32 seconds.
		return getViewWidth() / 32.0f / gameView.getFps();
	}

	public static float getBaseSpeedY() {
		return getViewHeight() / 16.0f / gameView.getFps();
	}

	public static float getBaseGPF() {
		// Gravity added per airborne frame. Example: a height of 480 at 40 fps gives a base Y
		// speed of 0.75, so this is 0.75*30/40 = 0.5625.
		return (getBaseSpeedY() * 30 / gameView.getFps());
	}

	/**
	 * 두 객체의 사각 영역이 겹치는지 검사하는 메서드입니다.
	 * 경계가 맞닿기만 한 경우는 겹치지 않는 것으로 봅니다.
	 */
	public static boolean intersects(KiteObject obj1, KiteObject obj2) {
		float W1 = obj1.getWidth();
		float H1 = obj1.getHeight();
		float L1 = obj1.getX() - (W1 / 2);
		float T1 = obj1.getY() - (H1 / 2);

		float W2 = obj2.getWidth();
		float H2 = obj2.getHeight();
		float L2 = obj2.getX() - (W2 / 2);
		float T2 = obj2.getY() - (H2 / 2);

		// 한 객체가 다른 객체의 완전히 왼쪽/오른쪽/위/아래에 있지 않으면 겹친 것이다.
		return !(L1 + W1 <= L2 || L2 + W2 <= L1 || T1 + H1 <= T2 || T2 + H2 <= T1); 
	}
	
	/**
	 * x, y 좌표가 객체의 영역에 포함되는지를 검사하는 메서드입니다.
	 */
	public static boolean includes(KiteObject obj, float x, float y) {
		float W1 = obj.getWidth();
		float H1 = obj.getHeight();
		float L1 = obj.getX() - (W1 / 2);
		float T1 = obj.getY() - (H1 / 2);
		
		// Strict comparisons: points on the border are outside.
		return ((L1 < x && x < L1 + W1) &&
				(T1 < y && y < T1 + H1));
	}
	
	
}
