/*
 * Base scene object with a center-based position, a size, a front bitmap and flags, which
 * characters and ground build on. Geometry tests go to Calculator, which reads x and y as the
 * center and width and height as full extents, so intersects and includes work for any pair of
 * objects. Touch handling is a default: onTouchEvent reports the event as not consumed and onPress
 * only logs.
 */
package net.galtevel.kitegameengine2d.objects;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import net.galtevel.kitegameengine2d.utils.Calculator;
import net.galtevel.kitegameengine2d.utils.ImageManager;
import net.galtevel.kitegameengine2d.utils.Log;
import net.galtevel.kitegameengine2d.views.GameView;

public class KiteObject implements Touchable {

	public static final int RES_NONE = 0;
	protected GameView gameView;
	protected String name;			// 객체의 명칭
	protected String description;	// 객체의 설명
	protected float x, y;			// 뷰 기준 화면좌표 (중점기준)
	protected float width, height;	// 객체의 크기
	protected boolean overlappable;	// 객체가 다른 객체와 겹칠 수 있는지에 대한 속성
	protected boolean movable;		// 객체가 이동 가능한지에 대한 속성
	protected Bitmap frontImg;		// 객체의 표현 Bitmap
	
	public KiteObject(GameView gameView, String name, float x, float y, float width, float height, int frontImgResId) {
		this.gameView = gameView;
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.description = "";
		overlappable = false;
		// Set once from the runtime class, so a subclass that implements Movable, such as
		// KiteCharacter, reports true; there is no setter.
		movable = (this instanceof Movable);
		// Scaled to (int) width by (int) height; a resId of 0 (RES_NONE) leaves frontImg null, and
		// getCurrentImage then returns null.
		frontImg = ImageManager.getOptimizedImage(frontImgResId, width, height);
		Log.show("KiteObject 생성 (name : " + name + ", x :" + x + ", y :" + y + ", width : " + width + ", height :" + height + ")");
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
	
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
	
	public boolean isOverlappable() {
		return overlappable;
	}
	
	public boolean isMovable() {
		return movable;
	}
	
	public Bitmap getCurrentImage() {
		return frontImg;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setOverlappable(boolean overlappable) {
		this.overlappable = overlappable;
	}
	
	public void setFrontImg(int resId) {
		this.frontImg = ImageManager.getOptimizedImage(resId, width, height);
	}
	
	/**
	 * 이 객체와 다른 객체의 영역이 겹치는지 검사합니다.
	 * x, y 좌표는 객체의 중점 좌표입니다.
	 */
	public boolean intersects(KiteObject obj) {
		// Edges that only touch do not count: two objects 10 wide centered at x 0 and 10 span
		// -5..5 and 5..15, so they do not intersect.
		return Calculator.intersects(this, obj);
	}
	
	@Override
	public boolean includes(float x, float y) {
		return Calculator.includes(this, x, y);
	}
	
	/**
	 * Touchable 인터페이스의 메서드들을 구현합니다.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public void onPress(MotionEvent event) {
		Log.show("KiteObject Press 이벤트");
	}

}
