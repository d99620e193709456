/*
 * Lifecycle contract for one load: start, pause, clear, state queries and recycling.
 */
package unnamed;

/**
 * One image load.
 */
public interface ImageRequest {
    void begin();

    void pause();

    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isResourceSet();

    boolean isCancelled();

    void recycle();
}
