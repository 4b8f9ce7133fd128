package app.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import image.loader.f_2;

public class FadeInDisplayer implements fa.a_2 {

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
    public void a(Bitmap bitmap, ha.a_2 imageAware, f_2 loadedFrom) {
        imageAware.e(bitmap);

        if ((animateFromNetwork && loadedFrom == f_2.NETWORK) ||
                (animateFromDisc && loadedFrom == f_2.DISC_CACHE) ||
                (animateFromMemory && loadedFrom == f_2.MEMORY_CACHE)) {
        	
            animateFadeIn(imageAware.b(), fadeDuration);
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
