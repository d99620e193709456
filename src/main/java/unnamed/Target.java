/*
 * Receives a finished resource together with the transition chosen for it.
 */
package unnamed;

/**
 * Where a loaded resource ends up. The transition may show it itself; otherwise the target does.
 */
public interface Target<R> {
    void onResourceReady(R resource, Transition<? super R> transition);
}
