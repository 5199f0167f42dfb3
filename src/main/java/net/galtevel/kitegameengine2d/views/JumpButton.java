/*
 * Places an action button at five sixths of the view width and eleven eighteenths of its height,
 * and makes each new touch ask the GameView's Player to jump.
 */
package net.galtevel.kitegameengine2d.views;

import android.view.MotionEvent;

import net.galtevel.kitegameengine2d.Directions;
import net.galtevel.kitegameengine2d.objects.Player;
import net.galtevel.kitegameengine2d.utils.Calculator;

public class JumpButton extends ActionButton implements Directions
{
	private Player player;
	
	public JumpButton(GameView gameView, int imgResId)
	{
		super(gameView, imgResId);
		setPosition(Calculator.getViewWidth()*5/6, Calculator.getViewHeight()*11/18);
		setOpacity(0.8f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				player = player == null ? gameView.getPlayer() : player;
				// The jump is skipped while one is already in progress, so pressing again mid-jump
				// has no effect.
				if(!player.isJumping())
				{
					player.jump();
				}
				break;
		}
		
		return true;
	}
}
