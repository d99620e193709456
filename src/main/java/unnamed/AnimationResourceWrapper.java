/*
 * Wraps a GifDrawable as a resource whose size is its encoded bytes plus its first frame's bitmap
 * size.
 */
package unnamed;

public class AnimationResourceWrapper extends ResourceWrapper<GifDrawable> {

    public AnimationResourceWrapper(GifDrawable gifHeaderParser) {
        super(gifHeaderParser);
    }

    @Override
    public int getSize() {
        return object.getData().length + BitmapSizes.getSize(object.getFirstFrame());
    }

    @Override
    public void release() {
        object.stop();
        object.recycle();
    }
}
