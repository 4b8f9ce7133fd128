package app.display;

import android.graphics.Bitmap;

import image.loader.f_2;

public final class SimpleDisplayer implements fa.a_2 {
	@Override
    public void a(Bitmap bitmap, ha.a_2 imageAware, f_2 loadedFrom) {
		imageAware.e(bitmap);
    }
}
