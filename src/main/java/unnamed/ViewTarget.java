/*
 * Shows a loaded resource in an ImageView. When a resource arrives, the transition gets the first
 * chance to show it. If there is no transition, or it declines, showBitmap sets the resource. As a
 * Transition.Adapter, the target exposes its view and drawable to the transition.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a loaded resource in an ImageView, through the transition when one is given.
 */
public abstract class ViewTarget<Z> implements Target<Z>, Transition.Adapter {
    protected final ImageView view;

    public ViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // If matches returns true, the transition has displayed the resource itself.
        // ViewTransition always returns false, so the subclass still sets it.
        if (transition == null || !transition.matches(resource, this)) {
            showBitmap(resource);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    protected abstract void showBitmap(Z resource);
}
