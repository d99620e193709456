/*
 * Picks the image target for an ImageView from the requested resource class. GIF resources, exact
 * Bitmap and any Drawable subtype each get their own target. Other classes are rejected with a
 * hint to add a transcoder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTargetFactory {

    public <Z> Target<Z> buildTarget(ImageView view, Class<Z> clazz) {
        if (GifResource.class.isAssignableFrom(clazz)) {
            return (Target<Z>) new GifImageTarget(view);
        } else if (Bitmap.class.equals(clazz)) {
            return (Target<Z>) new BitmapImageTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (Target<Z>) new DrawableImageTarget(view);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + clazz
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }

}
