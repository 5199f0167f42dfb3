package net.galtevel.kitegameengine2d.objects;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.galtevel.kitegameengine2d.Directions;
import net.galtevel.kitegameengine2d.utils.Calculator;
import net.galtevel.kitegameengine2d.utils.ImageManager;
import net.galtevel.kitegameengine2d.utils.Log;
import net.galtevel.kitegameengine2d.utils.Sprite;
import net.galtevel.kitegameengine2d.views.GameView;

/**
 * KiteCharacter.. 는 KiteGameEngine에서 지원하는 캐릭터형 Movable 객체입니다.
 * Movable과 Jumpable 인터페이스를 구현하기 때문에, 이에 필요한 move(), jump(), isJumping() 메서드를 수행합니다.
 */
public abstract class KiteCharacter extends KiteObject implements Movable, Jumpable, Directions {

	/**
	 * Direction codes used by getCurrentImage(): 1 is left, 3 is right, 4 shows the back image, 5
	 * the front. Any other value makes it return null.
	 */
	protected int direction = DIRECTION_DOWN;
	protected float dx, dy;							// 프레임당 x, y축 이동량
	protected float speedX, speedY;					// 주요 동작(좌/우이동, 점프) 시 움직임의 속도
	protected float GPF;							// 자유낙하 시 적용될 중력
	protected boolean jumping = false; 				// 자유낙하 여부를 처리하기 위한 속성
	protected Bitmap backImg;						// 캐릭터 뒷모습 이미지
	protected Sprite leftSprite, rightSprite;		// 좌/우 이동 시 사용할 스프라이트
	private boolean intersectX, intersectY;
	private ArrayList<KiteObject> objectList;		// 동작 및 자유낙하 시 충돌검사를 수행할 객체를 저장한 리스트
	
	public KiteCharacter(GameView gameView, String name, //
			float x, float y, float width, float height, int frontImgResId, int backImgResId) {
		// Zero sprite ids and lengths make setSpriteImages() return early. Both sprites stay null,
		// so the side directions show the front image.
		this(gameView, name, x, y, width, height, frontImgResId, backImgResId, 0, 0, 0, 0);
		Log.show("=> KiteObjectMovable (스프라이트 이미지 설정 안 함)");
	}
	
	public KiteCharacter(GameView gameView, String name, //
			float x, float y, float width, float height, int frontImgResId, int backImgResId, //
			int leftSpriteImgResId, int leftSpriteImgLength, int rightSpriteImgResId, int rightSpriteImgLength) {
		super(gameView, name, x, y, width, height, frontImgResId);
		
		backImg = ImageManager.getOptimizedImage(backImgResId, width, height);
		setSpriteImages(leftSpriteImgResId, leftSpriteImgLength, rightSpriteImgResId, rightSpriteImgLength);
		
		speedX = 3;	// 좌우 이동 시 기본 속력(Calculator.getBaseSpeedX())에 곱해지는 배율
		speedY = 8; // 점프 시 기본 속력(Calculator.getBaseSpeedY())에 곱해지는 배율
		dx = 0;			// 초기 x축 속력은 0
		// dy starts at one unit of gravity, so a new character already falls on its first move().
		dy = GPF = gameView.getGPF();	// 초기 y축 속력은 중력값
		objectList = gameView.getObjectList();
		Log.show("=> KiteObjectMovable");
	}
	
	/**
	 * move() 메서드에서는 이동이벤트가 설정된 객체 속성들을 통해
	 * 객체의 x, y 좌표를 변경하여 view에서 적용될 수 있도록 합니다.
	 */
	@Override
	public void move() {

		// 일단 자유낙하 처리는 하지 않고, 객체의 이동 중 충돌-처리를 반영
		intersectX = intersectY = false;
		// Each axis is probed on its own: shift, test, then undo on a miss, so x and y do not
		// change until every obstacle is checked. The first hit on an axis snaps the edge flush
		// against that obstacle and ends testing on that axis.
		for (KiteObject opp : objectList) {

			if (!intersectX) {
				x += dx;
				if (opp.intersects(this)) {
					intersectX = true;
					// Example: moving left into an obstacle at x=100 with width 40, with own width
					// 20, gives x = 100+20+10 = 130, touching its right edge. A zero dx keeps x.
					x = (dx < 0 ? opp.getX() + opp.getWidth()/2 + width/2 : (dx > 0 ? opp.getX() - opp.getWidth()/2 - width/2 : x));
				} else {
					x -= dx;	// 실제 이동은 장애물 검사 후에 반영하기 위해 위에서 이동한 거리를 일단 빼준다.
				}
			}

			if (!intersectY) {
				y += dy;
				if (opp.intersects(this)) {
					intersectY = true;
					// Falling lands the bottom edge on the obstacle top, and rising stops the head
					// at its bottom. Touching edges do not count as overlap, so next frame's
					// downward probe hits again and the character stays grounded.
					y = dy < 0 ? opp.getY() + opp.getHeight()/2 + height/2 : (dy > 0 ? opp.getY() - opp.getHeight()/2 - height/2 : y);
				} else {
					y -= dy;
				}
			}

			// x, y축 모두 충돌이 감지되었으면 for문을 빠져나간다.
			if (intersectX && intersectY)
				break;

		}

		// x 이동 처리
		x = (intersectX ? x : x + dx);
		// y 이동 처리 (점프 : -dy, 낙하 : +dy)
		y = (intersectY ? y : y + dy);
		
		jumping = !intersectY; // 점프상태(+낙하상태) 여부를 판단합니다. (객체가 장애물과 충돌되지 않으면 공중에 있는 게 됩니다.)
		// 공중에 있으면 중력을 누적하고, 아니면 중력값으로 초기화합니다.
		dy = jumping ? dy + (GPF * Calculator.getBaseGPF()) : GPF * Calculator.getBaseGPF();
		
	}
	
	/**
	 * *jump()는 플레이어의 점프만을 위한 메서드가 아니기 때문에,
	 * 필요하면 조건에 따라 더 특화된 메서드를 구현해 두는 게 좋습니다.
	 */
	@Override
	public void jump() {
		// dy의 값만 바꾸고, 실제 이동은 move()에서 처리됨
		dy = -(speedY * Calculator.getBaseSpeedY());
	}

	@Override
	public boolean isJumping() {
		return jumping;
	}

	@Override
	public void setSpriteImages(int leftSpriteImgResId, int leftSpriteImgLength, //
			int rightSpriteImgResId, int rightSpriteImgLength) {
		
		// Sprites are built only when all four values are non-zero; otherwise any existing sprites
		// are kept.
		if (leftSpriteImgResId == 0 || leftSpriteImgLength == 0 ||
				rightSpriteImgResId == 0 || rightSpriteImgLength == 0) {
			return;
		}		
		
		leftSprite = new Sprite(gameView, width, height, Sprite.TRANS_NORMAL);
		rightSprite = new Sprite(gameView, width, height, Sprite.TRANS_NORMAL);
		
		leftSprite.setImages(leftSpriteImgResId, leftSpriteImgLength);
		rightSprite.setImages(rightSpriteImgResId, rightSpriteImgLength);
		
	}
	
	public void setBackImg(int resId) {
		this.backImg = ImageManager.getOptimizedImage(resId, width, height);
	}
	
	/**
	 * 현재 방향과 이동 상태에 맞는 이미지를 리턴합니다.
	 * 스프라이트가 설정되지 않은 경우 좌/우 방향에서는 앞모습 이미지를 리턴합니다.
	 */
	@Override
	public Bitmap getCurrentImage() {
		Bitmap currentImage = null;
		switch(direction) {
		case DIRECTION_LEFT:
			if (leftSprite == null) {
				currentImage = frontImg;
			} else {
				// 자유낙하 상태 혹은 정지 상태면 회전 없이 고정된 방향의 이미지를 불러옴
				if (dx != 0 && !jumping) {
					// Only walking on the ground advances the animation. Each call to the sprite's
					// getCurrentImage() moves its counter, so calling this more than once a frame
					// speeds it up.
					currentImage = leftSprite.getCurrentImage();
				} else {
					currentImage = leftSprite.get(0);
				}
			}
			break;
		case DIRECTION_RIGHT:
			if (rightSprite == null) {
				currentImage = frontImg;
			} else {
				if (dx != 0 && !jumping) {
					currentImage = rightSprite.getCurrentImage();
				} else {
					currentImage = rightSprite.get(0);
				}
			}
			break;
		case DIRECTION_UP:
			currentImage = backImg;
			break;
		case DIRECTION_DOWN:
			currentImage = frontImg;
			break; 
		}
		return currentImage;
	
	}

	@Override
	public int getDirection() {
		return direction;
	}

	@Override
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
}
