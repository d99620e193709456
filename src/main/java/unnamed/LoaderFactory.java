/*
 * Builds model loaders from a context and the registry, with a teardown hook.
 */
package unnamed;

import android.content.Context;

/**
 * Builds model loaders for models of type T and data of type Y.
 */
public interface LoaderFactory<T, Y> {
    ModelLoader<T, Y> build(Context context, MultiLoaderFactory multiFactory);

    void teardown();
}
