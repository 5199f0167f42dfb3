/*
 * Common view lifecycle: show() appends or unhides, hide() conceals, and remove() detaches.
 */
package net.galtevel.kitegameengine2d.views;

public interface KiteView
{
	void show();
	void hide();
	void remove();
}
