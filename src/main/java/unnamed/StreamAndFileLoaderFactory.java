package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class StreamAndFileLoaderFactory implements Encoder<InputStream, GifDrawable> {

    private final GifStreamDecoder streamDecoder;
    private final MemoryCacheLoader<GifDrawable> fileDecoder;
    private final GifResourceEncoder gifEncoder;
    private final StreamEncoder sourceEncoder;

    public StreamAndFileLoaderFactory(Context context, ReusableBitmapPool bitmapPool) {
        this.streamDecoder = new GifStreamDecoder(context, bitmapPool);
        this.fileDecoder = new MemoryCacheLoader<GifDrawable>(this.streamDecoder);
        this.gifEncoder = new GifResourceEncoder(bitmapPool);
        this.sourceEncoder = new StreamEncoder();
    }

    @Override
    public ResourceDecoder<File, GifDrawable> getCacheDecoder() {
        return this.fileDecoder;
    }

    @Override
    public ResourceDecoder<InputStream, GifDrawable> getSourceDecoder() {
        return this.streamDecoder;
    }

    @Override
    public SourceEncoder<InputStream> getSourceEncoder() {
        return this.sourceEncoder;
    }

    @Override
    public ResultEncoder<GifDrawable> getEncoder() {
        return this.gifEncoder;
    }
}
