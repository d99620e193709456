package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.kX_22Z;
import com.bumptech.glide.load.resource.bitmap.zQ_qp4;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, zQ_qp4> {
    private final Resources resources;
    private final BitmapPool2 bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, BitmapPool2 bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<zQ_qp4> transcode(Resource<Bitmap> toTranscode) {
        zQ_qp4 drawable = new zQ_qp4(resources, toTranscode.get());
        return new kX_22Z(drawable, bitmapPool);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
