package net.galtevel.kitegameengine2d.objects;

import android.view.MotionEvent;

/**
 * KiteObject implements this with its centred rectangle. A point exactly on the border is not
 * included.
 */
public interface Touchable {
	
	/**
	 * x, y 좌표가 객체의 영역에 포함되는지를 리턴하는 메서드입니다.
	 */
	boolean includes(float x, float y);

	/**
	 * Activity 또는 View의 onTouchEvent 메서드에서 일관성을 위해 Touchable 객체를 전달 받아 처리하는 메서드입니다.
	 * 따라서 각각의 View는 onTouchEvent 메서드 내에서 Touchable 인 객체가 이벤트를 전달 받아 처리할 수 있도록 구성해야 합니다.
	 */
	boolean onTouchEvent(MotionEvent event);
	
	/**
	 * MotionEvent.ACTION_DOWN가 전달된 객체인 경우, View의 onTouchEvent 메서드 내에서 호출되어
	 * 해당 객체가 버튼 형태의 역할을 수행할 수 있도록 처리하는 메서드입니다.
	 */
	void onPress(MotionEvent event);
	
}
