package android.support.v7.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the support library's AppCompatImageView (com.android.support:appcompat-v7), which
 * is served only as an AAR that this Maven build can't use. It holds only the constructor that the
 * engine calls; the framework's ImageView does the work.
 */
public class AppCompatImageView extends ImageView {

	public AppCompatImageView(Context context) {
		super(context);
	}
}
