/*
 * Each StreamLoader default forwards to one of the four abstract methods: load to loadData,
 * getName to getId, close to cleanup, and release to cancel.
 */
package unnamed;

/**
 * The same fetcher under its other method names.
 */
public interface DataFetcher<T> extends StreamLoader<T> {
    T loadData(Priority priority) throws Exception;

    void cleanup();

    void cancel();

    String getId();

    @Override
    default T load(Priority priority) throws Exception {
        return loadData(priority);
    }

    @Override
    default String getName() {
        return getId();
    }

    @Override
    default void close() {
        cleanup();
    }

    @Override
    default void release() {
        cancel();
    }
}
