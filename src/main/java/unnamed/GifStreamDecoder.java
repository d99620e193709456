/*
 * Decodes a GIF input stream into an AnimationResourceWrapper around a GifDrawable. The stream is
 * read fully into bytes, and a header parser and a frame decoder are borrowed from pools. The
 * header is parsed and the first frame decoded, and both are handed to the drawable together with
 * the bytes. Borrowed objects go back to their pools, cleared, whether decoding succeeds, returns
 * null or throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class GifStreamDecoder implements ResourceDecoder<InputStream, GifDrawable> {

  /**
   * Static, so every decoder built with the public constructor shares these pools; their methods
   * are synchronized.
   */
  private static final GifDecoderPool DEFAULT_GIF_DECODER_POOL = new GifDecoderPool();
  private static final FrameDecoderPool DEFAULT_FRAME_DECODER_POOL = new FrameDecoderPool();

  private final Context context;
  private final ReusableBitmapPool bitmapPool;
  private final FrameDecoderPool frameDecoderPool;
  private final GifBitmapProvider bitmapProvider;
  private final GifDecoderPool gifDecoderPool;

  public GifStreamDecoder(Context context, ReusableBitmapPool bitmapPool) {
    this(context, bitmapPool, DEFAULT_GIF_DECODER_POOL, DEFAULT_FRAME_DECODER_POOL);
  }

  GifStreamDecoder(Context context, ReusableBitmapPool bitmapPool, GifDecoderPool gifDecoderPool, FrameDecoderPool frameDecoderPool) {
    this.context = context;
    this.bitmapPool = bitmapPool;
    this.frameDecoderPool = frameDecoderPool;
    // One provider backed by bitmapPool serves both the pooled frame decoders and each drawable.
    this.bitmapProvider = new GifBitmapProvider(bitmapPool);
    this.gifDecoderPool = gifDecoderPool;
  }

  @Override
  public AnimationResourceWrapper decode(InputStream source, int width, int height) {
    // The whole GIF is buffered because the parser, the frame decoder and the drawable all take
    // the complete byte array.
    byte[] data = readStream(source);
    GifHeaderParser gifHeaderParser = gifDecoderPool.obtain(data);
    GifFrameDecoder frameDecoder = frameDecoderPool.obtain(bitmapProvider);
    try {
      return decodeWithDecoders(data, width, height, gifHeaderParser, frameDecoder);
    } finally {
      gifDecoderPool.release(gifHeaderParser);
      frameDecoderPool.release(frameDecoder);
    }
  }

  private AnimationResourceWrapper decodeWithDecoders(byte[] data, int width, int height,
      GifHeaderParser gifHeaderParser, GifFrameDecoder frameDecoder) {
    GifHeader header = gifHeaderParser.parseHeader();
    // No frames, or any nonzero status, aborts with null before the frame decoder is touched.
    if (header.getFrameCount() <= 0 || header.getStatus() != 0) {
      return null;
    }

    Bitmap firstFrame = decodeFrame(frameDecoder, header, data);
    if (firstFrame == null) {
      return null;
    }
    UnitTransformation<Bitmap> unitTransformation = UnitTransformation.get();
    GifDrawable drawable = new GifDrawable(context, bitmapProvider, bitmapPool,
        unitTransformation, width, height, header, data, firstFrame);
    return new AnimationResourceWrapper(drawable);
  }

  private Bitmap decodeFrame(GifFrameDecoder frameDecoder, GifHeader header, byte[] data) {
    // The data must be set before advance. One advance on a freshly set decoder, then
    // getNextFrame, yields the bitmap passed on as firstFrame.
    frameDecoder.setData(header, data);
    frameDecoder.advance();
    return frameDecoder.getNextFrame();
  }

  private static byte[] readStream(InputStream is) {
    // Reads in 16 KiB chunks. An IOException is only logged, so whatever was read, possibly
    // nothing, is returned and the header check decides what happens next.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384 /* bufferSize */);
    try {
      byte[] buffer = new byte[16384 /* bufferSize */];
      int n;
      while ((n = is.read(buffer)) != -1) {
        byteArrayOutputStream.write(buffer, 0, n);
      }
      byteArrayOutputStream.flush();
    } catch (IOException e) {
      Log.w("GifResourceDecoder", "Error reading data from stream", e);
    }
    return byteArrayOutputStream.toByteArray();
  }

  @Override public String getId() { return ""; }

  static class GifDecoderPool {
    private final Queue<GifHeaderParser> pool = BitmapSizes.create(0);

    public synchronized GifHeaderParser obtain(byte[] data) {
      GifHeaderParser decoder = pool.poll();
      if (decoder == null) {
        decoder = new GifHeaderParser();
      }

      // The parser handed out is whatever setData returns, already bound to this GIF's bytes.
      return decoder.setData(data);
    }

    public synchronized void release(GifHeaderParser gifHeaderParser) {
      gifHeaderParser.clear();
      pool.offer(gifHeaderParser);
    }
  }

  static class FrameDecoderPool {
    private final Queue<GifFrameDecoder> pool = BitmapSizes.create(0);

    /**
     * The factory is used only when the pool is empty; a reused decoder keeps the provider it was
     * built with.
     */
    public synchronized GifFrameDecoder obtain(GifFrameDecoder.Factory bitmapProvider) {
      GifFrameDecoder decoder = pool.poll();
      if (decoder == null) {
        decoder = new GifFrameDecoder(bitmapProvider);
      }

      return decoder;
    }

    public synchronized void release(GifFrameDecoder gifFrameDecoder) {
      gifFrameDecoder.clear();
      pool.offer(gifFrameDecoder);
    }
  }
}
