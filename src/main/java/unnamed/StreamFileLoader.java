/*
 * Combines a stream loader and a file-descriptor loader, either of which may be absent, into one
 * loader of ImageSource. getFetcher asks each present loader for a fetcher and wraps the ones it
 * gets. The wrapper's load tries the stream first and then the descriptor, and fails only when
 * neither yields a source. close and release pass to both fetchers.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Loads a model as a stream, a file descriptor, or both, through whichever loaders are given.
 */
public class StreamFileLoader<A> implements ModelLoader<A, ImageSource> {
    private final ModelLoader<A, InputStream> streamLoader;
    private final ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader;

    public StreamFileLoader(ModelLoader<A, InputStream> streamLoader, ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader) {
        // With both loaders absent, getFetcher would have nothing to ask.
        if (streamLoader == null && fileDescriptorLoader == null) {
            throw new NullPointerException("At least one of streamLoader and fileDescriptorLoader must be non null");
        }
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
    }

    @Override
    public StreamLoader<ImageSource> getFetcher(A model, int width, int height) {
        final StreamLoader<InputStream> stream = streamLoader == null ? null : streamLoader.getFetcher(model, width, height);
        final StreamLoader<ParcelFileDescriptor> fd = fileDescriptorLoader == null ? null : fileDescriptorLoader.getFetcher(model, width, height);
        // Either loader may decline this model; null is returned only when both do.
        if (stream == null && fd == null) {
            return null;
        }
        return new StreamLoader<ImageSource>() {
            @Override
            public ImageSource load(Priority priority) throws Exception {
                InputStream is = null;
                if (stream != null) {
                    try {
                        is = stream.load(priority);
                    } catch (Exception e) {
                        // A stream failure is swallowed when a descriptor fetcher exists, so the
                        // load falls through to it.
                        if (fd == null) {
                            throw e;
                        }
                    }
                }
                ParcelFileDescriptor pfd = null;
                if (fd != null) {
                    try {
                        pfd = fd.load(priority);
                    } catch (Exception e) {
                        // A descriptor failure is rethrown only when no stream was obtained. If
                        // the stream loads and the descriptor throws, the result is
                        // ImageSource(is, null). If the stream throws and the descriptor loads, it
                        // is (null, pfd). If both throw, the descriptor's exception surfaces.
                        if (is == null) {
                            throw e;
                        }
                    }
                }
                return new ImageSource(is, pfd);
            }

            @Override
            public String getName() {
                // The stream fetcher's name wins. fd cannot be null here, because the both-null
                // case returned early.
                return stream != null ? stream.getName() : fd.getName();
            }

            @Override
            public void close() {
                if (stream != null) {
                    stream.close();
                }
                if (fd != null) {
                    fd.close();
                }
            }

            @Override
            public void release() {
                if (stream != null) {
                    stream.release();
                }
                if (fd != null) {
                    fd.release();
                }
            }
        };
    }
}
