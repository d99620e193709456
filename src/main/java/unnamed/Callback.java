/*
 * Single-method callback that takes any number of untyped arguments, which receivers must cast.
 */
package unnamed;

public interface Callback {
    void call(Object... args);
}
