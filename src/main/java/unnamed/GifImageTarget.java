/*
 * Puts the GifDrawable into the ImageView as its drawable.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Shows a GIF and starts its animation.
 */
public class GifImageTarget extends ViewTarget<GifDrawable> {
    public GifImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
        super.onResourceReady(resource, transition);
        // The animation starts only after the base target has handled the resource, so frames
        // begin once it is in place.
        resource.start();
    }

    @Override
    protected void showBitmap(GifDrawable resource) {
        view.setImageDrawable(resource);
    }
}
