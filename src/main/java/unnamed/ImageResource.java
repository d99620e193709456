/*
 * Holds exactly one of a bitmap resource or a GIF resource. The getter for the absent kind returns
 * null, and getSize reports the size of whichever one is present.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 图片资源包装类，支持静态图片和GIF动图
 */
public class ImageResource {
    private final Resource<Bitmap> bitmapResource;
    private final Resource<GifDrawable> gifResource;

    public ImageResource(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        // Passing both, or neither, throws IllegalArgumentException. This is what lets getSize
        // assume that gifResource is non-null whenever bitmapResource is null.
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public int getSize() {
        return (bitmapResource != null) ? bitmapResource.getSize() : gifResource.getSize();
    }

    public Resource<Bitmap> getBitmapResource() {
        return bitmapResource;
    }

    public Resource<GifDrawable> getGifResource() {
        return gifResource;
    }
}
