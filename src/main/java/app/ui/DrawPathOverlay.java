/*
 * Contract for an overlay fed MotionEvents that exposes drawing and clip paths as Path objects,
 * plus start/stop/release lifecycle, bounds, size, mode, alpha and a path-change listener.
 */
package app.ui;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import message.DrawingMessage.PaintInfo;

public interface DrawPathOverlay {

	void start();

	boolean isEnabled();

	void setMode(int mode);

	void stop();

	void clear();

	void setBounds(RectF bounds);

	void prepare();

	void setListener(PaintInfo.OnPathChangeListener listener);

	Path getDrawPath();

	Path getClipPath();

	void setSize(int width, int height);

	int getCount();

	void release();

	void onTouch(MotionEvent event);

	int getState();

	void setAlpha(int progress);
}
