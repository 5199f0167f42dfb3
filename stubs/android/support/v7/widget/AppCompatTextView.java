package android.support.v7.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the support library's AppCompatTextView (com.android.support:appcompat-v7), which
 * is served only as an AAR that this Maven build can't use. It holds only the constructor that the
 * engine calls; the framework's TextView does the work.
 */
public class AppCompatTextView extends TextView {

	public AppCompatTextView(Context context) {
		super(context);
	}
}
