package unnamed;

import com.ss.android.socialbase.downloader.d.a_2;
import com.ss.android.socialbase.downloader.f.c;

/**
 * 下载回调接口（已弃用）
 */
@Deprecated
public interface DownloadProgressCallback {
    /**
     * Receives the task c, its a_2 progress and an int status code.
     */
    void onProgress(c task, a_2 progress, int status);
}
