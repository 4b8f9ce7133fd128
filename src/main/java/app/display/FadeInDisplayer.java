package app.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FadeInDisplayer implements BitmapDisplayer {

    public final int fadeDuration;
    public final boolean animateFromNetwork;
    public final boolean animateFromDisc;
    public final boolean animateFromMemory;

    public FadeInDisplayer(int durationMillis) {
        this(durationMillis, true, true, true);
    }

    public FadeInDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this.fadeDuration = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc=animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);

        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) ||
                (animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE) ||
                (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
        	
            animateFadeIn(imageAware.getWrappedView(), fadeDuration);
        }
    }

	public static void animateFadeIn(View view, int fadeDuration) {
		if (view != null) {
	        Animation alpha = new AlphaAnimation(0f, 1f);
	        alpha.setDuration(fadeDuration);
	        alpha.setInterpolator(new DecelerateInterpolator());
	        view.startAnimation(alpha);
		}
	}
}
