package net.galtevel.kitegameengine2d.views;

import android.view.MotionEvent;

/**
 * 드래그 기능을 부여하기 위한 인터페이스
 * <p>
 * Draggable 인터페이스를 구현하여 드래그 핸들러 함수를 정의함으로서 드래그가 시작되거나 끝날시 원하는 기능을 추가하는 것이 가능하다.
 */
public interface Draggable {

    /**
     * 해당 객체의 드래그 기능을 활성화/비활성화한다.
     *
     * @param enable 드래그 기능 활성화(true)/비활성화(false)
     */
    public void setDraggable(boolean enable);

    /**
     * 드래그의 활성화 여부를 알아낸다.
     */
    public boolean isDraggable();

    /**
     * 드래그가 시작될때 발동된다.
     *
     * @param view 해당 핸들러를 발동시킨 KiteView 객체
     * @param event 해당 핸들러에 대한 MotionEvent
     *
     */
    public void onDragStart(KiteView view, MotionEvent event);

    /**
     * 드래그가 끝났을때 발동된다.
     *
     * @param view 해당 핸들러를 발동시킨 KiteView 객체
     * @param event 해당 핸들러에 대한 MotionEvent
     * @param moveX 드래그가 끝난 뷰의 가로 위치
     * @param moveY 드래그가 끝난 뷰의 세로 위치
     *
     */
    public void onDragEnd(KiteView view, MotionEvent event, float moveX, float moveY);

}
