/*
 * Integer codes for the four movement directions, shared through this interface.
 */
package net.galtevel.kitegameengine2d;

public interface Directions {

	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = 3;
	public static final int DIRECTION_UP = 4;
	public static final int DIRECTION_DOWN = 5;
	
}
