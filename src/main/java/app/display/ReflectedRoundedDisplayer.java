package app.display;

import android.graphics.Bitmap;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ReflectedRoundedDisplayer extends RoundedDisplayer {

	public ReflectedRoundedDisplayer(int roundPixels, int margin) {
		super(roundPixels, margin);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		imageAware.setImageDrawable(new ReflectedDrawable(bitmap, cornerRadius, margin));
	}

	public static class ReflectedDrawable extends RoundedDrawable {

		public ReflectedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
			super(bitmap, cornerRadius, margin);
		}

		@Override
		public void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			final float ratio = 0.7f;

			Shader reflectionGradient = new RadialGradient(this.bounds.centerX(), this.bounds.centerY() / ratio,
					this.bounds.centerX() * 1.3f, new int[] { 0x00000000, 0x00000000, 0x7F000000 }, new float[] { 0, ratio, 1 },
					Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			matrix.setScale(1, ratio);
			reflectionGradient.setLocalMatrix(matrix);

			paint.setShader(new ComposeShader(bitmapShader, reflectionGradient, PorterDuff.Mode.SRC_OVER));

		}
	}
}
