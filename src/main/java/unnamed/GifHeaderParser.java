/*
 * Call setData before parseHeader. Chaining works: new
 * GifHeaderParser().setData(bytes).parseHeader(). clear then lets go of the data.
 */
package unnamed;

/**
 * Reads a GIF's header through Glide's parser.
 */
public class GifHeaderParser {
    private final com.bumptech.glide.gifdecoder.GifHeaderParser parser = new com.bumptech.glide.gifdecoder.GifHeaderParser();

    public GifHeaderParser setData(byte[] data) {
        parser.setData(data);
        return this;
    }

    public GifHeader parseHeader() {
        return new GifHeader(parser.parseHeader());
    }

    public void clear() {
        parser.clear();
    }
}
