/*
 * Checks, with Robolectric capturing android.util.Log output, that DownloaderLog writes a
 * default-tag message under the bare tag "DownloaderLogger" and a message with its own tag under
 * "Downloader-" plus that tag, reading each entry back through ShadowLog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderLogTest {
    @Test
    public void defaultTagIsNotPrefixedTwice() {
        // 3 is the value of Log.DEBUG; the level is set before the debug calls whose entries the
        // assertions read.
        DownloaderLog.setLevel(3);
        DownloaderLog.debugWithDefaultTag("started");
        DownloaderLog.debug("Chunk", "done");
        assertEquals("started", ShadowLog.getLogsForTag("DownloaderLogger").get(0).msg);
        assertEquals("done", ShadowLog.getLogsForTag("Downloader-Chunk").get(0).msg);
    }
}
