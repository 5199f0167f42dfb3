/*
 * Holds a map's name and its background bitmap, which ImageManager loads from a resource id at the
 * given width and height. The constructor and setBackgroundImage load it the same way.
 */
package net.galtevel.kitegameengine2d;

import android.graphics.Bitmap;

import net.galtevel.kitegameengine2d.utils.ImageManager;

public class KiteMap {

	private String name;
	private Bitmap backgroundImage;
	
	public KiteMap(String strName, int nBgiResId, int nBgiWidth, int nBgiHeight) {
		name = strName;
		backgroundImage = ImageManager.getOptimizedImage(nBgiResId, nBgiWidth, nBgiHeight);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String strName) {
		name = strName;
	}
	
	public Bitmap getBackgroundImage() {
		return backgroundImage;
	}
	
	public void setBackgroundImage(int nBgiResId, int nBgiWidth, int nBgiHeight) {
		backgroundImage = ImageManager.getOptimizedImage(nBgiResId, nBgiWidth, nBgiHeight);
	}
	
}
