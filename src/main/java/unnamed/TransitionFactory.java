/*
 * Chooses a transition from whether a resource came from the memory cache and whether it is the
 * first.
 */
package unnamed;

/**
 * Picks the transition for a resource by where it came from.
 */
public interface TransitionFactory<R> {
    Transition<R> build(boolean isFromMemoryCache, boolean isFirstResource);
}
