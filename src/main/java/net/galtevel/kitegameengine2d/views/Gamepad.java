/*
 * Builds an on-screen directional pad: a layout that receives the touches, plus five image views
 * drawn at the same centre point, one resting image and four press effects. The constructor sizes
 * and centres everything from Units factors. hide() does nothing until show() has set the appended
 * flag, which happens when the view is first added. Each touch is classified as left, right, up or
 * down relative to the pad's centre and forwarded to the GameView's Player, and only the matching
 * effect image is shown.
 */
package net.galtevel.kitegameengine2d.views;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import net.galtevel.kitegameengine2d.Directions;
import net.galtevel.kitegameengine2d.objects.Player;
import net.galtevel.kitegameengine2d.utils.Units;

public class Gamepad extends RelativeLayout implements KiteView, Directions
{
	protected GameView gameView;
	protected Context context;
	/**
	 * appended flips once, on the first show(); hidden tracks GONE visibility and is only written
	 * on the UI thread.
	 */
	protected boolean appended = false;
	protected boolean hidden = false;
	/**
	 * width and height are the live size used for centring; they drop to 0 while hidden and are
	 * restored from wBackup and hBackup by show().
	 */
	protected int width;
	protected int height;
	protected int wBackup;
	protected int hBackup;
	/**
	 * x and y are the pad's centre in screen pixels; the setX/setY overrides turn them into a
	 * top-left corner.
	 */
	protected float x;
	protected float y;

	private KiteImageView ivGamepad;
	private KiteImageView ivEffectLeft;
	private KiteImageView ivEffectRight;
	private KiteImageView ivEffectUp;
	private KiteImageView ivEffectDown;
	
	/**
	 * Fetched from the GameView on the first press and reused after that.
	 */
	private Player player;
	
	public Gamepad(GameView gameView, int defaultImgResId,
			int leftPressEffectResId, int rightPressEffectResId,
			int upPressEffectResId, int downPressEffectResId)
	{
		super(gameView.getGameViewContext());
		this.gameView = gameView;
		context = gameView.getGameViewContext();
		width = wBackup = (int)(190*Units.KPH);
		height = hBackup = (int)(190*Units.KPV);
		x = 130*Units.KPH;
		y = 350*Units.KPV;
		// Runs after width and height are set, so the top-left lands half the size above and to
		// the left of (x, y).
		setX(x);
		setY(y);
		
		ivGamepad = new KiteImageView(gameView, defaultImgResId, width, height);
		ivGamepad.setPosition(x, y);
		ivGamepad.setOpacity(0.7f);
		ivEffectLeft = new KiteImageView(gameView, leftPressEffectResId, width, height);
		ivEffectRight = new KiteImageView(gameView, rightPressEffectResId, width, height);
		ivEffectUp = new KiteImageView(gameView, upPressEffectResId, width, height);
		ivEffectDown = new KiteImageView(gameView, downPressEffectResId, width, height);
		ivEffectLeft.setPosition(x, y);
		ivEffectRight.setPosition(x, y);
		ivEffectUp.setPosition(x, y);
		ivEffectDown.setPosition(x, y);
		
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	@Override
	public void show()
	{
		((Activity)context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(!appended)
				{
					((Activity)context).addContentView(Gamepad.this, getLayoutParams());
					gameView.addChildView(Gamepad.this);
					appended = true;
				}
				else
				{
					setVisibility(View.VISIBLE);
					hidden = false;
					width = wBackup;
					height = hBackup;
				}
			}
		});
		// Only the resting image is shown here; effect images appear only while a direction is
		// pressed.
		ivGamepad.show();
	}

	@Override
	public void hide()
	{
		if(appended && !hidden)
		{
			((Activity)context).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					setVisibility(View.GONE);
					hidden = true;
				}
			});
			ivGamepad.hide();
			ivEffectLeft.hide();
			ivEffectRight.hide();
			ivEffectUp.hide();
			ivEffectDown.hide();
			// A zero size makes later setX/setY calls place the view by its raw point until show()
			// restores the backups.
			width = 0;
			height = 0;
		}
	}

	@Override
	public void setX(float x)
	{
		super.setX(x-width/2);
	}

	@Override
	public void setY(float y)
	{
		super.setY(y-height/2);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		float mx = event.getX();
		float my = event.getY();
		// left and top are the screen top-left, so cx and cy reduce to width/2 and height/2, the
		// pad centre in the view-local coordinates the event reports. With a width of 190, cx is
		// 95.
		float left = x-(width/2);
		float top = y-(height/2);
		float cx = x-left;
		float cy = y-top;
		
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				player = player == null ? gameView.getPlayer() : player;
				player.setPressingGamepad(true);
			// Down events fall through to here, so the first contact already picks a direction.
			// All four effects are hidden before one is shown, so at most one stays visible.
			case MotionEvent.ACTION_MOVE:
				ivEffectLeft.hide();
				ivEffectRight.hide();
				ivEffectUp.hide();
				ivEffectDown.hide();
				// The larger of the horizontal and vertical offsets wins, and ties go to up or
				// down. With the centre at (95,95), a touch at (20,100) gives 75 > 5, so left. A
				// touch at (80,10) gives 15 < 85 with my above cy, so up.
				if(mx < cx)
				{
					if(cx - mx > Math.abs(cy - my))
					{
						player.onPressingGamepad(DIRECTION_LEFT);
						ivEffectLeft.show();
					}
					else
					{
						if(cy < my)
						{
							player.onPressingGamepad(DIRECTION_DOWN);
							ivEffectDown.show();
						}
						else
						{
							player.onPressingGamepad(DIRECTION_UP);
							ivEffectUp.show();
						}
					}
				}
				else
				{
					if(mx - cx > Math.abs(cy - my))
					{
						player.onPressingGamepad(DIRECTION_RIGHT);
						ivEffectRight.show();
					}
					else
					{
						if(cy < my)
						{
							player.onPressingGamepad(DIRECTION_DOWN);
							ivEffectDown.show();
						}
						else
						{
							player.onPressingGamepad(DIRECTION_UP);
							ivEffectUp.show();
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any pointer releases the pad, even while another pointer is still down.
				player.onReleaseGamepad();
				player.setPressingGamepad(false);
				ivEffectLeft.hide();
				ivEffectRight.hide();
				ivEffectUp.hide();
				ivEffectDown.hide();
				break;
		}
		// Every touch is consumed, including actions not handled above.
		return true;
	}
	
	@Override
	public void remove()
	{
		((Activity)context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Detaches from the activity content root and deregisters from the GameView, then
				// removes all five image views, all on the UI thread.
				ViewGroup rootView = ((Activity)context).findViewById(android.R.id.content);
				rootView.removeView(Gamepad.this);
				gameView.removeChildView(Gamepad.this);
				
				ivGamepad.remove();
				ivEffectLeft.remove();
				ivEffectRight.remove();
				ivEffectUp.remove();
				ivEffectDown.remove();
			}
		});
	}
}
