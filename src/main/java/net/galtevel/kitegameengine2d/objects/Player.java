/*
 * Character driven by the gamepad: onPressingGamepad sets the facing and the horizontal velocity
 * dx, and KiteCharacter.move() applies that velocity on each call with collision checks.
 * onReleaseGamepad zeroes dx, so the player stops but keeps its facing, and pressingGamepad is a
 * plain flag for callers.
 */
package net.galtevel.kitegameengine2d.objects;

import net.galtevel.kitegameengine2d.utils.Calculator;
import net.galtevel.kitegameengine2d.utils.Log;
import net.galtevel.kitegameengine2d.views.GameView;

public class Player extends KiteCharacter {

	private int pictureResId;
	private boolean pressingGamepad;
	
	public Player(GameView gameView, String name, float x, float y, float width, float height, int pictureResId, //
			int frontImgResId, int backImgResId, int leftSpriteImgResId, int leftSpriteImgLength, //
			int rightSpriteImgResId, int rightSpriteImgLength) {
		super(gameView, name, x, y, width, height, frontImgResId, backImgResId, leftSpriteImgResId, leftSpriteImgLength, rightSpriteImgResId, rightSpriteImgLength);
		this.pictureResId = pictureResId;
		Log.show("=> Player");
	}

	public int getPictureResId() {
		return pictureResId;
	}
	
	public boolean isPressingGamepad() {
		return pressingGamepad;
	}

	public void setPressingGamepad(boolean pressingGamepad) {
		this.pressingGamepad = pressingGamepad;
	}
	
	/**
	 * 게임패드 입력 방향에 따라 Player의 방향과 x축 속력을 설정합니다.
	 */
	public void onPressingGamepad(int direction) {
		this.direction = direction;
		// LEFT gives a negative speed and RIGHT a positive one, each speedX times the base speed;
		// UP or DOWN gives 0, so vertical input halts horizontal motion.
		dx = (direction == DIRECTION_LEFT ? -(speedX * Calculator.getBaseSpeedX()) : direction == DIRECTION_RIGHT ? speedX * Calculator.getBaseSpeedX() : 0);
	}
	
	public void onReleaseGamepad() {
		dx = 0;
	}
}
