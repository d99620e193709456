/*
 * Callback contract with two hooks: one runs on release and one on reset.
 */
package unnamed;

public interface LifecycleCallback {
    void onRelease();
    void onReset();
}
