/*
 * Maps a model and a target size to a fetcher for its data.
 */
package unnamed;

/**
 * Turns a model of type T into a fetcher for data of type Y.
 */
public interface ModelLoader<T, Y> {
    StreamLoader<Y> getFetcher(T model, int width, int height);
}
