/*
 * Adapts a bare InputStream to the CompositeLoader by wrapping it in an ImageSource with no file
 * descriptor, so only the stream can be decoded. The id is the loader's, so both share cache keys.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a stream as a bitmap or a GIF through a CompositeLoader.
 */
public class CacheFactory implements ResourceDecoder<InputStream, ImageResource> {
    private final CompositeLoader loader;

    public CacheFactory(CompositeLoader loader) {
        this.loader = loader;
    }

    @Override
    public Resource<ImageResource> decode(InputStream source, int width, int height) throws IOException {
        return loader.decode(new ImageSource(source, null), width, height);
    }

    @Override
    public String getId() {
        return loader.getId();
    }
}
