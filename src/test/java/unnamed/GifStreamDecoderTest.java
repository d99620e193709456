/*
 * Decodes a hand-built one-pixel GIF with GifStreamDecoder, both directly and through the load
 * provider of StreamModelRequest, and checks the colour of the first frame's pixel.
 * BitmapLoaderBuilder's provider is checked the same way with a PNG the test encodes itself. Both
 * builders share one GenericRequestBuilder over a Glide made with NullBitmapHandler, and one
 * ModelLoader lambda that wraps the model bytes in a ByteArrayStreamLoader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifStreamDecoderTest {
    // A 1x1 GIF: colour table {red, black}, one image whose LZW data (clear, 0, end) is pixel 0.
    private static final byte[] RED_DOT = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    @Test
    public void decodesGifToDrawableWithFirstFrame() {
        GifStreamDecoder decoder = new GifStreamDecoder(RuntimeEnvironment.getApplication(), new NullBitmapHandler());
        AnimationResourceWrapper resource = decoder.decode(new ByteArrayInputStream(RED_DOT), 1, 1);
        Bitmap frame = resource.get().getFirstFrame();
        assertEquals(Color.RED, frame.getPixel(0, 0));
        // The resource size is expected to be the GIF's byte count plus 4: RED_DOT has 35 bytes,
        // so 39.
        assertEquals(RED_DOT.length + 4, resource.getSize());
        // A GIF with a header and no frames gives no resource.
        byte[] noFrames = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, 0x3B};
        assertNull(decoder.decode(new ByteArrayInputStream(noFrames), 1, 1));
    }

    @Test
    public void requestBuildersLoadAndDecodeThroughGlidesProviders() throws Exception {
        // The test never starts a request. It reads each builder's loadProvider and calls its
        // model loader and source decoder by hand.
        GenericRequestBuilder<byte[], Object, Object, Object> base = new GenericRequestBuilder<>(
                new Glide(RuntimeEnvironment.getApplication(), new NullBitmapHandler()), null, Object.class);
        // The lambda ignores width and height, so one loader serves the GIF builder and the bitmap
        // builder alike.
        ModelLoader<byte[], InputStream> bytes = (model, width, height) -> new ByteArrayStreamLoader(model, "bytes");
        StreamModelRequest<byte[]> gif = new StreamModelRequest<>(base, bytes, null);
        // For the GIF path the fetcher yields an InputStream, which the source decoder reads at 1
        // x 1.
        InputStream gifData = gif.loadProvider.getModelLoader().getFetcher(RED_DOT, 1, 1).load(Priority.NORMAL);
        assertEquals(Color.RED, gif.loadProvider.getSourceDecoder().decode(gifData, 1, 1).get().getFirstFrame().getPixel(0, 0));

        Bitmap blue = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixel must come back exactly as Color.BLUE.
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapLoaderBuilder<byte[]> bitmap = new BitmapLoaderBuilder<>(base, bytes, null, null);
        // For the bitmap path the fetcher yields an ImageSource rather than a stream, and the
        // source decoder takes that.
        ImageSource source = bitmap.loadProvider.getModelLoader().getFetcher(png.toByteArray(), 1, 1).load(Priority.NORMAL);
        assertEquals(Color.BLUE, bitmap.loadProvider.getSourceDecoder().decode(source, 1, 1).get().getPixel(0, 0));
    }
}
