/*
 * Fetches one indexed chunk from a URL with given headers as a reusable stream.
 */
package unnamed;

import com.ss.android.socialbase.downloader.f.e;

import java.io.IOException;
import java.util.List;

public interface ChunkDownloader {
    ReusableInputStream fetchChunk(int chunkIndex, String url, List<e> headers)
        throws IOException;
}
