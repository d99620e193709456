/*
 * Called with no arguments when the awaited work has finished.
 */
package unnamed;

public interface FinishCallback {
    void onFinished();
}
