package net.galtevel.kitegameengine2d.views;

import net.galtevel.kitegameengine2d.utils.Units;

/**
 * 버튼으로 사용되는 이미지 뷰 클래스.
 * <p>
 * 입력으로 {@link net.galtevel.kitegameengine2d.views.GameView} 객체와 버튼으로 등록할 이미지의
 * 리소스 아이디를 지정한다.
 *
 */
public class ActionButton extends KiteImageView {

    public ActionButton(GameView gameView, int imgResId) {
        // Button size is fixed at 90 by 90 scaled units for every instance.
        super(gameView, imgResId, 90.0f * Units.KPH, 90.0f * Units.KPV);
    }
}
