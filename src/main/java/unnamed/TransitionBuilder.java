/*
 * A TransitionFactory that returns Never for cached or follow-up resources and one shared
 * ViewTransition for all others.
 */
package unnamed;

/**
 * Animates only a first resource that did not come from the memory cache.
 */
public class TransitionBuilder<R> implements TransitionFactory<R> {
    private final ViewTransition.AnimationFactory animationFactory;
    private Transition<R> transition;

    public TransitionBuilder(ViewTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public Transition<R> build(boolean isFromMemoryCache, boolean isFirstResource) {
        if (isFromMemoryCache || !isFirstResource) {
            return Never.getNever();
        }
        // Built on first need and reused afterwards: build(false, true) called twice returns the
        // same ViewTransition, while build(true, true) returns Never.
        if (transition == null) {
            transition = new ViewTransition<>(animationFactory);
        }
        return transition;
    }
}
