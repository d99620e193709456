/*
 * Fetches data of type T at a given priority, with hooks to close and to cancel.
 */
package unnamed;

/**
 * Loads the data for one model. close frees what load opened; release stops a load in progress.
 */
public interface StreamLoader<T> {
    T load(Priority priority) throws Exception;

    String getName();

    void close();

    void release();
}
