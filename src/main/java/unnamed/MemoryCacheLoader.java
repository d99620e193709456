/*
 * Adapts a stream decoder to files: decode opens the file, passes the stream on with the requested
 * size, and closes it afterwards.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a cached file by opening it and handing the stream to a stream decoder.
 */
public class MemoryCacheLoader<Z> implements ResourceDecoder<File, Z> {
    private final ResourceDecoder<InputStream, Z> streamDecoder;

    public MemoryCacheLoader(ResourceDecoder<InputStream, Z> streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Resource<Z> decode(File source, int width, int height) throws IOException {
        // try-with-resources closes the stream even when decoding throws. A missing file throws
        // FileNotFoundException before the decoder runs.
        try (InputStream is = new FileInputStream(source)) {
            return streamDecoder.decode(is, width, height);
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
