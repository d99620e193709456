/*
 * A Transition that cross-fades through a TransitionDrawable when the view already shows
 * something, and otherwise defers to a default transition.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Cross-fades from the drawable the view shows to the new one; with nothing shown, it uses the
 * default transition.
 */
public class TransitionCache<T extends Drawable> implements Transition<T> {
    private final Transition<T> defaultTransition;
    private final int duration;

    public TransitionCache(Transition<T> defaultTransition, int duration) {
        this.defaultTransition = defaultTransition;
        this.duration = duration;
    }

    @Override
    public boolean matches(Object current, Adapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        if (previous == null) {
            // The default's own result is ignored and false is returned, so the target still sets
            // the resource itself.
            defaultTransition.matches(current, adapter);
            return false;
        }
        // current must be a Drawable. The fade lasts duration milliseconds, with the old layer
        // fading out as the new one fades in.
        TransitionDrawable fade = new TransitionDrawable(new Drawable[]{previous, (Drawable) current});
        fade.setCrossFadeEnabled(true);
        fade.startTransition(duration);
        adapter.setDrawable(fade);
        return true;
    }
}
