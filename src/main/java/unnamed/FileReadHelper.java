/*
 * Copies the file through a 1 KB buffer into memory, decodes it as UTF-8, and closes the stream
 * through try-with-resources.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads a whole file as text; null when it can't be read.
 */
public class FileReadHelper {
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing file or an I/O error, yields null instead of an
            // exception.
            return null;
        }
    }
}
