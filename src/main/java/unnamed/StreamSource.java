package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** A source of data. */
public interface StreamSource extends Closeable {

  /** Reads data into the given sink. */
  long read(DataBuffer sink, long byteCount) throws IOException;

  /** Clean up resources held by this source */
  @Override
  void close() throws IOException;

  /** Returns the timeout of this source. */
  StreamTimeout timeout();
}
