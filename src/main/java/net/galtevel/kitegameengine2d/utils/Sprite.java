package net.galtevel.kitegameengine2d.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.galtevel.kitegameengine2d.views.GameView;

/**
 * 하나의 개체에서 이미지를 순차적으로 넘기며 보여주기 위한 Sprite 클래스입니다.
 */
public class Sprite {

	GameView gameView;
	private float width, height;
	private int transSpeed;
	private int transCounter = 0;
	private int currentImgIdx = 0;
	/**
	 * Frames in the order added. get() and getCurrentImage() throw on an empty list.
	 */
	private ArrayList<Bitmap> imageList = new ArrayList<Bitmap>();
	
	public static final int TRANS_VERY_FAST = 1;
	public static final int TRANS_FAST = 2;
	public static final int TRANS_NORMAL = 3;
	public static final int TRANS_SLOW = 4;
	public static final int TRANS_VERY_SLOW = 5;
	
	public Sprite(GameView gameView, float width, float height, int transSpeed) {
		this.gameView = gameView;
		this.width = width;
		this.height = height;
		this.transSpeed = transSpeed;
	}

	public void addImage(int resId) {
		imageList.add(ImageManager.getOptimizedImage(resId, width, height));
	}
	
	/**
	 * 지정된 이미지 ID 순서에 따라 이미지를 읽어 프레임리스트를 생성하는 데 주의합니다.
	 * @param spriteImgResId 스프라이트 첫 이미지 id
	 * @param spriteImgLength 스프라이트 이미지 id 개수
	 */
	public void setImages(int spriteImgResId, int spriteImgLength) {
		for (int i = 0; i < spriteImgLength; i++) {
			// Frames must have consecutive resource ids starting at spriteImgResId.
			addImage(spriteImgResId + i);
		}
	}
	
	public Bitmap get(int idx) {
		return imageList.get(idx);
	}

	/**
	 * 전환속도에 따라 다음 이미지로 넘기며 현재 이미지를 리턴합니다.
	 */
	public Bitmap getCurrentImage() {
		// fps / fpsDivider 프레임마다 다음 이미지로 전환
		float fpsDivider = 0;
		// Any other transSpeed leaves the divider 0. fps/0 then casts to Integer.MAX_VALUE, and
		// the frame effectively never changes.
		switch (transSpeed) {
		case TRANS_VERY_FAST:
			fpsDivider = 3.8f;
			break;
		case TRANS_FAST:
			fpsDivider = 5.0f;
			break;
		case TRANS_NORMAL:
			fpsDivider = 7.5f;
			break;
		case TRANS_SLOW:
			fpsDivider = 15.0f;
			break;
		case TRANS_VERY_SLOW:
			fpsDivider = 30.0f;
			break;
		}
				
		// Advances every (int)(fps/divider) calls. Example: 30 fps with NORMAL (7.5) means every 4
		// calls. If fps is below the divider, the threshold is 0 and every call advances.
		if (++transCounter >= (int)(gameView.getFps()/fpsDivider)) {
			transCounter = 0;
			// Wraps to the first frame after the last.
			if (++currentImgIdx >= imageList.size()) {
				currentImgIdx = 0;
			}
		}
		return imageList.get(currentImgIdx);
	}
	
	public void resetImageIndex() {
		currentImgIdx = 0;
	}
	
	public int size() {
		return imageList.size();
	}
	
}
