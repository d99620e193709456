/*
 * Puts each loaded Drawable straight into the target ImageView, replacing whatever it showed
 * before.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ViewTarget<Drawable> {
    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void showBitmap(Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
