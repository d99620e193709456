/*
 * Accepts only names made entirely of ASCII digits, such as 1234, and rejects names like self.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the all-digit names of /proc, one per process.
 */
public class ProcessDirFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.matches("\\d+");
    }
}
