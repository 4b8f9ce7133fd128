/*
 * Narrows the generic cache contract to bitmaps keyed by strings.
 */
package app.memcache;

import android.graphics.Bitmap;

public interface BitmapCache extends Cache<String, Bitmap> {
}
