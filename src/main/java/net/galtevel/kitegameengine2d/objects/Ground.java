/*
 * A fixed scene object that passes the name "Ground", its size and its image to KiteObject and
 * logs its creation.
 */
package net.galtevel.kitegameengine2d.objects;

import net.galtevel.kitegameengine2d.utils.Log;
import net.galtevel.kitegameengine2d.views.GameView;

public class Ground extends KiteObject {

	public Ground(GameView gameView, float x, float y, float width, float height, int frontImgResId) {
		super(gameView, "Ground", x, y, width, height, frontImgResId);
		Log.show("=> Ground");
	}

}
