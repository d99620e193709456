/*
 * A transition that only animates: matches restarts a freshly built animation on the adapter's
 * view. It always returns false, so the target still sets the resource itself.
 */
package unnamed;

import android.view.View;

/**
 * Starts an animation on the target's view; the target still sets the resource.
 */
public class ViewTransition<R> implements Transition<R> {
    private final AnimationFactory animationFactory;

    public ViewTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean matches(Object current, Adapter adapter) {
        View view = adapter.getView();
        if (view != null) {
            // The running animation is cleared first, so a second load restarts the animation
            // instead of stacking one on another.
            view.clearAnimation();
            view.startAnimation(animationFactory.build());
        }
        return false;
    }

    /**
     * Makes a new animation for each transition.
     */
    public interface AnimationFactory {
        /**
         * Called once per transition, so no Animation instance is shared between loads.
         */
        android.view.animation.Animation build();
    }
}
