/*
 * Wraps Glide's parsed header. The constructor is package-private, so only this package, such as
 * GifHeaderParser, creates one.
 */
package unnamed;

/**
 * A parsed GIF header, handed on from Glide's parser.
 */
public class GifHeader {
    final com.bumptech.glide.gifdecoder.GifHeader header;

    GifHeader(com.bumptech.glide.gifdecoder.GifHeader header) {
        this.header = header;
    }

    public int getFrameCount() {
        return header.getNumFrames();
    }

    public int getStatus() {
        return header.getStatus();
    }
}
