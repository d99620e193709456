/*
 * Callback that a download task uses to report its name, receive typed events and decide on
 * retries.
 */
package unnamed;

import com.ss.android.socialbase.downloader.f.c;

public interface DownloadCallback {
    String getTaskName();

    void onDownloadEvent(int eventType, c data, String name, String value);

    boolean onRetryDecision(boolean retry);
}
