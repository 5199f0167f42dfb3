package net.galtevel.kitegameengine2d.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * ImageManager는 이미지 객체들을 생성하고 관리하기 위한 클래스입니다.
 * 이미지 초기화 시 최적화를 수행합니다.
 */
public class ImageManager {

	private static Resources res;
	/**
	 * Every returned bitmap is held here until recycleAll(), so each call keeps its image
	 * referenced.
	 */
	private static ArrayList<Bitmap> recycleList = new ArrayList<Bitmap>();
	
	public static void init(Resources res) {
		ImageManager.res = res;
	}
	
	/**
	 * 리소스 이미지를 주어진 크기로 조정하여 리턴합니다. id가 0이면 null을 리턴합니다.
	 */
	public static Bitmap getOptimizedImage(int id, int width, int height) {
		if (id == 0)
			return null;
		Bitmap imageTemp = BitmapFactory.decodeResource(res, id);
		Bitmap image = Bitmap.createScaledBitmap(imageTemp, width,
				height, true);
		// 크기가 같으면 원본이 그대로 리턴되므로 이때는 recycle하지 않음
		if (image != imageTemp)
			imageTemp.recycle();
		recycleList.add(image);
		return image;
	}
	
	public static Bitmap getOptimizedImage(int id, float width, float height) {
		if (id == 0)
			return null;
		Bitmap imageTemp = BitmapFactory.decodeResource(res, id);
		// Sizes are truncated, so 99.9 becomes 99.
		Bitmap image = Bitmap.createScaledBitmap(imageTemp, (int) width,
				(int) height, true);
		if (image != imageTemp)
			imageTemp.recycle();
		recycleList.add(image);
		return image;
	}
	
	public static void recycleAll() {
		// Walking backwards keeps removal by index from shifting unvisited entries. Bitmaps from
		// this class cannot be drawn after recycling.
		for (int i = recycleList.size() - 1; i >= 0; i--) {
			recycleList.get(i).recycle();
			recycleList.remove(i);
		}
	}
}
