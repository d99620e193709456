/*
 * Shows each Bitmap that a ViewTarget delivers by setting it directly as the wrapped ImageView's
 * image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageTarget extends ViewTarget<Bitmap> {

    public BitmapImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void showBitmap(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
