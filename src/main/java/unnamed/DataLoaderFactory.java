/*
 * Combines a bitmap encoder set and a GIF encoder set into one encoder set from ImageSource to
 * ImageResource. The constructor builds a CompositeLoader from both source decoders and the bitmap
 * pool. That loader serves directly as the source decoder. Wrapped in CacheFactory and
 * MemoryCacheLoader, it also serves as the File cache decoder.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

public class DataLoaderFactory implements Encoder<ImageSource, ImageResource> {
    private final ResultEncoder<ImageResource> encoder;
    private final SourceEncoder<ImageSource> decoder;
    private final ResourceDecoder<File, ImageResource> fileLoader;
    private final ResourceDecoder<ImageSource, ImageResource> modelLoader;

    public DataLoaderFactory(
            Encoder<ImageSource, Bitmap> imageEncoder,
            Encoder<InputStream, GifDrawable> gifEncoder,
            ReusableBitmapPool bitmapPool) {
        CompositeLoader loaderWrapper =
                new CompositeLoader(
                        imageEncoder.getSourceDecoder(),
                        gifEncoder.getSourceDecoder(),
                        bitmapPool);

        fileLoader = new MemoryCacheLoader<>(new CacheFactory(loaderWrapper));
        modelLoader = loaderWrapper;

        ResultEncoder<Bitmap> bitmapEncoder = imageEncoder.getEncoder();
        ResultEncoder<GifDrawable> gifResourceEncoder = gifEncoder.getEncoder();
        // Result encoding pairs the bitmap and GIF encoders, while source encoding comes only from
        // the bitmap side.
        encoder = new ResourceEncoderPair(bitmapEncoder, gifResourceEncoder);
        decoder = imageEncoder.getSourceEncoder();
    }

    @Override
    public ResourceDecoder<File, ImageResource> getCacheDecoder() {
        return fileLoader;
    }

    @Override
    public ResourceDecoder<ImageSource, ImageResource> getSourceDecoder() {
        return modelLoader;
    }

    @Override
    public SourceEncoder<ImageSource> getSourceEncoder() {
        return decoder;
    }

    @Override
    public ResultEncoder<ImageResource> getEncoder() {
        return encoder;
    }

}
