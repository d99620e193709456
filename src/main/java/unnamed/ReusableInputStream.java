/*
 * Disposable data source that can be rewound and reopened as an InputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ReusableInputStream extends Disposable {
    void rewind();

    InputStream openStream() throws IOException;
}
