package net.galtevel.kitegameengine2d.utils;

import android.content.res.Configuration;

/**
 * Units 클래스는 다양한 유닛(크기, 좌표 등이 호환되도록 유닛 배율을 적용해야 되는 경우)과
 * 관련된 기능을 제공합니다.
 */
public class Units {

	// 기준 화면(세로 480x800, 가로 800x480) 대비 실제 게임 화면의 가로/세로 배율
	// KPH = 실제 게임 화면 가로 사이즈 / 기준 가로 사이즈
	public static float KPH;
	/**
	 * Both scales stay unchanged unless the orientation is portrait or landscape.
	 */
	public static float KPV;

	/**
	 * 게임의 진행 방향(가로/세로), 실제 기기의 사이즈에 따라 유닛을 재조정합니다.
	 * @param orientation	게임 진행 방향
	 * @param gameViewWidth	게임 화면의 전체 width
	 * @param gameViewHeight	게임 화면의 전체 height
	 */
	public static void init(int orientation, int gameViewWidth, int gameViewHeight) {
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Example: a 720x1280 portrait view gives KPH 1.5 and KPV 1.6.
			KPH = gameViewWidth / 480f;
			KPV = gameViewHeight / 800f;
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			KPH = gameViewWidth / 800f;
			KPV = gameViewHeight / 480f;
		}
	}
}
