/*
 * Wraps an image view that is positioned by its centre, added to the activity's content view on
 * the first show(), and registered with the GameView. width and height hold the live size and
 * wBackup and hBackup keep copies: hide() zeroes the live pair, show() or setImage() restores it,
 * and setX/setY subtract half the live size. Visibility and alpha changes are posted to the UI
 * thread. When draggable, touches move the view with the finger and call drag hooks that are empty
 * here.
 */
package net.galtevel.kitegameengine2d.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.galtevel.kitegameengine2d.utils.Calculator;
import net.galtevel.kitegameengine2d.utils.ImageManager;
import net.galtevel.kitegameengine2d.utils.Log;

public class KiteImageView extends AppCompatImageView implements KiteView, Draggable
{
	protected GameView gameView;
	protected Context context;
	protected boolean appended = false;
	protected boolean hidden = false;
	protected int width;
	protected int height;
	protected int wBackup;
	protected int hBackup;
	protected Bitmap currentImage;
	protected int imgResId;
	protected boolean draggable = false;
	protected float opacity = 1.0f;
	
	public KiteImageView(GameView gameView, int resId, float width, float height)
	{
		super(gameView.getGameViewContext());
		this.gameView = gameView;
		context = gameView.getGameViewContext();
		this.width = wBackup = (int)width;
		this.height = hBackup = (int)height;
		// Centred on the screen centre by default; the size is already set, so the half-size
		// offset applies.
		setX(Calculator.getCenterX());
		setY(Calculator.getCenterY());
		
		setImage(resId);
		
		setLayoutParams(new ViewGroup.LayoutParams(this.width, this.height));
	}
	
	public KiteImageView setPosition(float x, float y)
	{
		this.setX(x);
		this.setY(y);
		return this;
	}
	
	public KiteImageView setImage(int resId)
	{
		// Restoring the backups first means the bitmap is decoded at full size even while the view
		// is hidden.
		this.width = wBackup;
		this.height = hBackup;
		imgResId = resId;
		currentImage = ImageManager.getOptimizedImage(resId, width, height);
		setImageBitmap(currentImage);
		return this;
	}
	
	public KiteImageView setOpacity(float opacity)
	{
		// Out-of-range values are logged and ignored, and the previous opacity stays.
		if(opacity < 0.0f || opacity > 1.0f)
		{
			Log.show("KiteImageView.setOpacity() : 투명도는 0.0f ~ 1.0f만 적용 가능합니다.");
			return this;
		}
		
		this.opacity = opacity;
		
		((Activity)context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Reads the field when the runnable runs, so if several calls are queued the
				// latest accepted value wins.
				setAlpha(KiteImageView.this.opacity);
			}
		});
		return this;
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
					((Activity)context).addContentView(KiteImageView.this, getLayoutParams());
					gameView.addChildView(KiteImageView.this);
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
	
	@Override
	public void remove()
	{
		((Activity)context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ViewGroup rootView = ((Activity)context).findViewById(android.R.id.content);
				rootView.removeView(KiteImageView.this);
				gameView.removeChildView(KiteImageView.this);
			}
		});
	}

	float initTouchX;
	float initTouchY;
	float initViewX;
	float initViewY;
	@Override
	public boolean isDraggable()
	{
		return draggable;
	}

	@Override
	public void setDraggable(boolean draggable)
	{
		this.draggable = draggable;
	}
	@Override
	public void onDragStart(KiteView iv, MotionEvent event)
	{}
	
	@Override
	public void onDragEnd(KiteView iv, MotionEvent event, float currentViewX, float currentViewY)
	{}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false when the view is not draggable leaves the touch unconsumed.
		if(!draggable) return false;
		
		float mx = event.getX();
		float my = event.getY();
		
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				initTouchX = mx;
				initTouchY = my;
				initViewX = getX();
				initViewY = getY();
				onDragStart(this, event);
				break;
			case MotionEvent.ACTION_MOVE:
				// Event coordinates are view-local, so this is how far the finger has moved from
				// its first contact. newX turns the current top-left into a centre and shifts it
				// by that amount, then setX subtracts half the width again. Example: width 100,
				// getX() 200, initTouchX 30 and mx 40 give newX 260 and a new left of 210, which
				// is 10 px to the right.
				float changeX = (initTouchX - mx);
				float changeY = (initTouchY - my);
				float newX = getX()+getWidth()/2-changeX;
				float newY = getY()+getHeight()/2-changeY;
				setX(newX);
				setY(newY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// This receives the current top-left corner.
				onDragEnd(this, event, getX(), getY());
				break;
		}
		return true;
	}
}
