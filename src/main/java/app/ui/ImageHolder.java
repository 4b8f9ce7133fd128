/*
 * Contract for an image set from a Uri, Bitmap, Drawable or resource id, with load, cancel,
 * release, position, rotation and a loaded check.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface ImageHolder {

	void load();

	void setPosition(float x, float y, boolean clip);

	void cancel();

	void setUri(Uri uri);

	void setBitmap(Bitmap bitmap);

	void setDrawable(Drawable drawable);

	void setRotation(int angle);

	void loadResource(Context context, int resId);

	boolean isLoaded();

	void release();

}
