/*
 * Turns a decoded Bitmap resource into a Glide drawable resource. transcode wraps the bitmap from
 * the incoming resource in a GlideBitmapDrawable built with the stored Resources. It returns the
 * drawable in a new resource that carries the stored bitmap pool.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    private final Resources resources;
    private final ReusableBitmapPool bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, ReusableBitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<GlideBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {
        GlideBitmapDrawable drawable = new GlideBitmapDrawable(resources, toTranscode.get());
        return new BitmapDrawableResource(drawable, bitmapPool);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
