/*
 * Supplier whose get may throw any checked Exception.
 */
package unnamed;

public interface ThrowingSupplier<T> {
    T get() throws Exception;
}
