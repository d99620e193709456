/*
 * Lets a holder of several image requests decide which may set an image or report status, and hear
 * of each success.
 */
package unnamed;

/**
 * Decides for the requests it holds whether they may show their image and report status.
 */
public interface RequestParent {
    boolean canSetImage(ImageRequest request);

    boolean canNotifyStatusChanged(ImageRequest request);

    boolean isAnyResourceSet();

    void onRequestSuccess(ImageRequest request);
}
