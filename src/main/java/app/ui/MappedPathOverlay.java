/*
 * Mirrors DrawPathOverlay's lifecycle, bounds, mode, alpha and listener calls, but returns
 * DrawShape paths and takes PointData segments, set as a list or appended, instead of
 * MotionEvents; an index and start-end color ranges can also be set.
 */
package app.ui;

import android.graphics.RectF;

import app.drawing.shape.DrawShape;
import app.geometry.PointData;
import message.DrawingMessage.PaintInfo;

import java.util.List;

public interface MappedPathOverlay {

	void start();

	boolean isEnabled();

	void setMode(int mode);

	void stop();

	void clear();

	void setBounds(RectF bounds);

	void prepare();

	void setListener(PaintInfo.OnPathChangeListener listener);

	DrawShape getDrawPath();

	DrawShape getClipPath();

	void setSize(int width, int height);

	int getCount();

	void release();

	int getState();

	void setAlpha(int progress);

	void setIndex(int index);

	void setColorRange(int start, int end, int color);

	void setSegments(List<? extends PointData> segments);

	void addSegment(PointData segment);
}
