/*
 * Declares a store of files. It can save text or bytes, list files, take the oldest up to a limit,
 * delete a batch or clear everything, and check its size against a limit.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface FileStore {
    boolean isEmpty();

    int size();

    List<File> getOldestFiles(int limit);

    void saveText(String content) throws IOException;

    void deleteFiles(List<File> files);

    void saveBytes(byte[] data) throws IOException;

    boolean isWithinLimit(int maxSize, int alreadyOccupied);

    List<File> listFiles();


    void clear();
}
