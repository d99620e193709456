/*
 * Builds a request for Bitmap results from an existing request builder. The parent class gets a
 * decoder that is assembled from a stream loader and a file-descriptor loader. The constructor
 * also keeps both loaders, the glide instance taken from the other builder, and the cache
 * strategy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class BitmapLoaderBuilder<ModelType> extends RequestBuilder<ModelType, Bitmap> {
	private final CacheOptions.CacheStrategy cacheStrategy;
	private final Glide glide;
	private final ModelLoader<ModelType, InputStream> streamLoader;
	private final ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;

	BitmapLoaderBuilder(GenericRequestBuilder<ModelType, ?, ?, ?> other, ModelLoader<ModelType, InputStream> streamLoader,
			ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader, CacheOptions.CacheStrategy cacheStrategy) {
		// The static helper runs before any field is set, so glide is read from the other builder.
		// Passing a null transcoder makes the helper ask glide for a Bitmap-to-Bitmap transcoder.
		super(buildBitmapLoader(other.glide, streamLoader, fileDescriptorLoader, Bitmap.class, (ResourceTranscoder) null), Bitmap.class, other);
		(this).streamLoader = streamLoader;
		(this).fileDescriptorLoader = fileDescriptorLoader;
		(this).glide = other.glide;
		(this).cacheStrategy = cacheStrategy;
	}

	private static <A, R> ImageDecoder<A, ImageSource, Bitmap, R> buildBitmapLoader(Glide glide,
			ModelLoader<A, InputStream> streamLoader, ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader, Class<R> transcodeClass,
			ResourceTranscoder<Bitmap, R> transcoder) {
		// With neither loader there is nothing to read from, so the superclass receives a null
		// decoder.
		if (streamLoader == null && fileDescriptorLoader == null) {
			return null;
		} else {
			if (transcoder == null) {
				transcoder = glide.buildTranscoder(Bitmap.class, transcodeClass);
			}

			Encoder dataProvider = glide.buildDataProvider(ImageSource.class, Bitmap.class);
			// Either loader may be null here, but not both.
			StreamFileLoader loader = new StreamFileLoader<>(streamLoader, fileDescriptorLoader);
			return new ImageDecoder<A, ImageSource, Bitmap, R>(loader, transcoder, dataProvider);
		}
	}
}
