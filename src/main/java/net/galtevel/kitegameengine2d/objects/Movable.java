package net.galtevel.kitegameengine2d.objects;

import android.graphics.Bitmap;

/**
 * Implementing this interface makes KiteObject.isMovable() return true.
 */
public interface Movable {

	/**
	 * Movable 객체의 이동 처리 기능을 수행하는 메서드, KiteCharacter를 상속받은 객체를 이동시킵니다.
	 * KiteCharacter 객체의 x, y 좌표가 실제로 이동했을 때의 좌표기 때문에,
	 * view에서 draw 시 canvas 에서 중점의 좌표부터 조정해 주어야 합니다.
	 */
	void move();
	
	/**
	 * 객체 이미지의 스프라이트 프레임리스트를 구성하는 메서드입니다.
	 * 두 프레임리스트의 크기가 다를 수 있기 때문에 각각 크기를 지정해주어야 합니다.
	 * @param leftSpriteImgResId 왼쪽 이동 스프라이트 이미지 id
	 * @param leftSpriteImgLength 왼쪽 이동 스프라이트 이미지 id 개수
	 * @param rightSpriteImgResId 오른쪽 이동 스프라이트 이미지 id
	 * @param rightSpriteImgLength 오른쪽 이동 스프라이트 이미지 id 개수
	 */
	void setSpriteImages(int leftSpriteImgResId, int leftSpriteImgLength, //
			int rightSpriteImgResId, int rightSpriteImgLength);
	
	/**
	 * 객체의 현재 상태에 맞는 이미지를 리턴하는 메서드입니다.
	 */
	Bitmap getCurrentImage();
	
	/**
	 * Values match the cases in KiteCharacter.getCurrentImage(): 1 left, 3 right, 4 back, 5 front.
	 */
	int getDirection();
	
	void setDirection(int direction);
	
}
