package net.galtevel.kitegameengine2d.objects;

/**
 * KiteCharacter implements this; its move() sets the jumping flag that isJumping() reports.
 */
public interface Jumpable {

	/**
	 * 점프하는 모션을 수행하는 메서드.
	 */
	void jump();
	
	/**
	 * 현재 객체가 점프 상태인지를 리턴하는 메서드입니다. 객체는 자유낙하 처리를 위해 이 메서드를 구현해야 합니다.
	 */
	boolean isJumping();
	
}
