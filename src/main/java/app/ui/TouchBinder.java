/*
 * Contract for binding a touch listener to a view, with attach, detach and release calls.
 */
package app.ui;

import android.view.View;

public interface TouchBinder {
	void bindTouchListener(View target, View.OnTouchListener listener);

	void attach();

	void detach();

	void release();

}
