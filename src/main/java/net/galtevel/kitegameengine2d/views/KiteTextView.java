/*
 * Provides a centre-positioned text view with the same show, hide, remove, opacity and drag
 * behaviour as the image view, plus two ways to display text. setText(String) only stores
 * textToShow. printText() shows it whole, and printText(int) reveals it one character per interval
 * from a background thread. stopPrinting() clears the printing flag and briefly waits for that
 * thread to acknowledge it. clearText() blanks the display without touching the stored text.
 */
package net.galtevel.kitegameengine2d.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.galtevel.kitegameengine2d.utils.Calculator;
import net.galtevel.kitegameengine2d.utils.Log;
import net.galtevel.kitegameengine2d.utils.Units;

public class KiteTextView extends AppCompatTextView implements KiteView, Draggable
{
	/**
	 * Aliases of the matching Gravity constants; the constructor applies GRAVITY_CENTER.
	 */
	public static final int GRAVITY_CENTER = Gravity.CENTER;
	public static final int GRAVITY_CENTER_VERTICAL = Gravity.CENTER_VERTICAL;
	public static final int GRAVITY_CENTER_HORIZONTAL = Gravity.CENTER_HORIZONTAL;
	
	protected GameView gameView;
	protected Context context;
	protected boolean appended = false;
	protected boolean hidden = false;
	protected int width;
	protected int height;
	protected int wBackup;
	protected int hBackup;
	protected boolean draggable = false;
	protected float opacity = 1.0f;
	protected String textToShow;

	public KiteTextView(GameView gameView, float width, float height)
	{
		super(gameView.getGameViewContext());
		this.gameView = gameView;
		context = gameView.getGameViewContext();
		this.width = wBackup = (int)width;
		this.height = hBackup = (int)height;
		
		setX(Calculator.getCenterX());
		setY(Calculator.getCenterY());
		setGravity(GRAVITY_CENTER);
		// The text size is scaled by the Units vertical factor.
		setTextSize(10*Units.KPV);

		setLayoutParams(new ViewGroup.LayoutParams(this.width, this.height));
	}
	
	public void setPosition(float x, float y)
	{
		this.setX(x);
		this.setY(y);
	}
	
	/**
	 * Because the parameter is a String, Java overload resolution picks this method over
	 * TextView's setText(CharSequence) for String arguments. Such calls store the text without
	 * displaying it, and also restore the size from the backups.
	 */
	public KiteTextView setText(String textStr)
	{
		this.width = wBackup;
		this.height = hBackup;
		this.textToShow = textStr;
		return this;
	}
	
	public KiteTextView clearText()
	{
		((Activity)context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A zero-length range over a one-element array displays empty text.
				char temp[] = new char[1];
				setText(temp, 0, 0);
			}
		});
		return this;
	}
	
	public KiteTextView setOpacity(float opacity)
	{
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
				setAlpha(KiteTextView.this.opacity);
			}
		});
		return this;
	}
			
	public void setBackground(int resId)
	{
		setBackgroundResource(resId);
	}
	
	public void printText()
	{
		((Activity)context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// textToShow must be set before this runs; the conversion happens on the UI thread
				// when the runnable executes.
				char text[] = textToShow.toCharArray();
				setText(text, 0, text.length);
			}
		});
	}
	
	private char tempChars[];
	private int tempCounter;
	/**
	 * volatile because the background thread writes this flag and other threads read it.
	 */
	private volatile boolean showTextFinished = true;
	public boolean printText(final int printIntervalMillis)
	{
		// A second call while a print is running is refused and returns false.
		if(!showTextFinished)
		{
			Log.show("KiteTextView.showText() : 메시지 출력이 아직 끝나지 않았으므로 적용되지 않습니다.");
			return false;
		}
		showTextFinished = false;
		tempChars = textToShow.toCharArray();
		tempCounter = 0;
		printing = true;
		// Example: with "abc" and 100 ms, the view shows a, ab, then abc about 100 ms apart, and
		// the thread ends after roughly 300 ms.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					for(int i=0;i<tempChars.length;i++)
					{
						((Activity)context).runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// tempCounter advances on the UI thread inside each posted
								// runnable, so the shown length equals the number of runnables
								// that have run, not the number of loop iterations.
								synchronized(KiteTextView.this)
								{
									KiteTextView.this.
										setText(tempChars, 0, ++tempCounter);
								}
							}
						});
						
						try
						{
							Thread.sleep(printIntervalMillis);
						}
						catch(Exception e){}

						// The flag is checked only after each sleep, so a stop takes effect up to
						// one interval later; notify wakes a caller waiting in stopPrinting().
						if(!printing)
						{
							synchronized(KiteTextView.this)
							{
								KiteTextView.this.notify();
								break;
							}
						}
					}
				}
				finally
				{
					// Runs on every exit, including a stop, so a new print can start afterwards.
					showTextFinished = true;
					printing = false;
				}
			}
		}.start();
		
		return true;
	}
	
	public boolean isPrinting()
	{
		return printing;
	}
	
	private volatile boolean printing = false;
	public KiteTextView stopPrinting()
	{
		// Blocks the caller for at most 100 ms while waiting for the print thread's notify; with
		// intervals over 100 ms the wait usually times out first. Runnables already posted still
		// run, so one more character can appear.
		printing = false;
		synchronized(this)
		{
			try
			{
				this.wait(100);
			}
			catch(Exception e){}
		}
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
					((Activity)context).addContentView(KiteTextView.this, getLayoutParams());
					gameView.addChildView(KiteTextView.this);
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
	public void setWidth(int width)
	{
		// Keeps the stored size and its backup in step, so centring in setX/setY uses the new
		// value after setText() or show() too.
		super.setWidth(width);
		this.width = wBackup = width;
	}

	@Override
	public void setHeight(int height)
	{
		super.setHeight(height);
		this.height = hBackup = height;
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
				rootView.removeView(KiteTextView.this);
				gameView.removeChildView(KiteTextView.this);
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
		// Dragging works as in KiteImageView, and onDragEnd receives the current top-left corner.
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
				float changeX = (initTouchX - mx);
				float changeY = (initTouchY - my);
				float newX = getX()+getWidth()/2-changeX;
				float newY = getY()+getHeight()/2-changeY;
				setX(newX);
				setY(newY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				onDragEnd(this, event, getX(), getY());
				break;
		}
		return true;
	}
}
