package unnamed;

/**
 * 失败回调接口
 */
public interface FailureCallback {
  /**
   * Called with the failed item and the throwable passed along with it.
   */
  void onFailed(FailedItem sdkDownloadFailedException, Throwable cannotResumeRetry);
}
