/*
 * Adapts Glide's bitmap load provider to this code's Encoder interface. Each decoder or encoder it
 * returns turns the local ImageSource into Glide's ImageVideoWrapper on the way in, and turns
 * Glide's Resource into the local Resource on the way out. Both Glide providers share one
 * BitmapPool adapter over the ReusableBitmapPool, and the result encoder obtains its
 * BitmapResource with that same adapter.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDataLoadProvider;
import com.bumptech.glide.load.resource.bitmap.ImageVideoDataLoadProvider;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDataLoadProvider;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.IOException;

/**
 * The bitmap decoders and encoders of an image source (stream, else file descriptor), handed on to
 * Glide's own.
 */
public class BitmapLoadProvider implements Encoder<ImageSource, Bitmap> {
    private final BitmapPool pool;
    private final DataLoadProvider<ImageVideoWrapper, Bitmap> glide;

    public BitmapLoadProvider(ReusableBitmapPool bitmapPool) {
        pool = new GifDrawable.PoolAdapter(bitmapPool);
        // Both inner providers decode with DecodeFormat.DEFAULT and draw on the shared pool
        // adapter.
        glide = new ImageVideoDataLoadProvider(new StreamBitmapDataLoadProvider(pool, DecodeFormat.DEFAULT),
                new FileDescriptorBitmapDataLoadProvider(pool, DecodeFormat.DEFAULT));
    }

    private static ImageVideoWrapper wrap(ImageSource source) {
        return new ImageVideoWrapper(source.getStream(), source.getFileDescriptor());
    }

    /**
     * A null Glide result stays null, so callers can still see a failed decode; otherwise size and
     * release go straight to Glide's resource, and release means recycle.
     */
    private static Resource<Bitmap> wrap(final com.bumptech.glide.load.engine.Resource<Bitmap> resource) {
        return resource == null ? null : new ResourceWrapper<Bitmap>(resource.get()) {
            @Override
            public int getSize() {
                return resource.getSize();
            }

            @Override
            public void release() {
                resource.recycle();
            }
        };
    }

    @Override
    public ResourceDecoder<File, Bitmap> getCacheDecoder() {
        return new ResourceDecoder<File, Bitmap>() {
            @Override
            public Resource<Bitmap> decode(File source, int width, int height) throws IOException {
                return wrap(glide.getCacheDecoder().decode(source, width, height));
            }

            @Override
            public String getId() {
                // The ids are Glide's own, so cache keys match those of the wrapped decoder.
                return glide.getCacheDecoder().getId();
            }
        };
    }

    @Override
    public ResourceDecoder<ImageSource, Bitmap> getSourceDecoder() {
        return new ResourceDecoder<ImageSource, Bitmap>() {
            @Override
            public Resource<Bitmap> decode(ImageSource source, int width, int height) throws IOException {
                return wrap(glide.getSourceDecoder().decode(wrap(source), width, height));
            }

            @Override
            public String getId() {
                return glide.getSourceDecoder().getId();
            }
        };
    }

    @Override
    public SourceEncoder<ImageSource> getSourceEncoder() {
        return (data, os) -> glide.getSourceEncoder().encode(wrap(data), os);
    }

    @Override
    public ResultEncoder<Bitmap> getEncoder() {
        // BitmapResource.obtain wraps the bitmap together with the pool so that Glide's encoder
        // receives a resource of its own type.
        return (resource, os) -> glide.getEncoder().encode(BitmapResource.obtain(resource.get(), pool), os);
    }
}
