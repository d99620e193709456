/*
 * Joins two ImageRequests, a primary and a secondary, into one request that is also their parent,
 * and passes each permission check up to an optional outer parent. setRequests must run before
 * begin, pause, clear, recycle or any status query, since all of them dereference both requests.
 * Running and cancelled state come from the secondary alone, while complete and resource-set are
 * true if either request has them. When a request other than the primary succeeds, the outer
 * parent is told and an unfinished primary is cleared.
 */
package unnamed;

public class RequestPair implements ImageRequest, RequestParent {
    private ImageRequest primary;
    private ImageRequest secondary;
    private RequestParent parent;

    public RequestPair() {
        this((RequestParent) null);
    }

    public RequestPair(RequestParent parent) {
        this.parent = parent;
    }

    /**
     * The secondary comes first in the argument list, the reverse of the field order.
     */
    public void setRequests(ImageRequest secondary, ImageRequest primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public boolean canSetImage(ImageRequest request) {
        // Only the secondary may always set its image. The primary may set one only until the
        // secondary has set its resource, and neither may if the outer parent refuses.
        return parentCanSetImage() && (request.equals(this.secondary) || !this.secondary.isResourceSet());
    }

    private boolean parentCanSetImage() {
        return this.parent == null || this.parent.canSetImage(this);
    }

    @Override
    public boolean canNotifyStatusChanged(ImageRequest request) {
        // Only the secondary reports status changes, and only while no resource is set here or in
        // the outer parent.
        return parentCanNotify() && request.equals(this.secondary) && !isAnyResourceSet();
    }

    private boolean parentCanNotify() {
        return this.parent == null || this.parent.canNotifyStatusChanged(this);
    }

    @Override
    public boolean isAnyResourceSet() {
        return parentIsAnyResourceSet() || isResourceSet();
    }

    @Override
    public void onRequestSuccess(ImageRequest request) {
        // A primary success stops here. Any other success is passed up and cuts short a primary
        // that has not completed.
        if (request.equals(this.primary)) {
            return;
        }
        if (this.parent != null) {
            this.parent.onRequestSuccess(this);
        }
        if (this.primary.isComplete()) {
            return;
        }
        this.primary.clear();
    }

    private boolean parentIsAnyResourceSet() {
        return this.parent != null && this.parent.isAnyResourceSet();
    }

    @Override
    public void begin() {
        if (!this.primary.isRunning()) {
            this.primary.begin();
        }
        if (this.secondary.isRunning()) {
            return;
        }
        this.secondary.begin();
    }

    @Override
    public void pause() {
        this.secondary.pause();
        this.primary.pause();
    }

    @Override
    public void clear() {
        this.primary.clear();
        this.secondary.clear();
    }

    @Override
    public boolean isRunning() {
        // Reflects only the secondary, so the pair reads as not running while just the primary
        // runs.
        return this.secondary.isRunning();
    }

    @Override
    public boolean isComplete() {
        return this.secondary.isComplete() || this.primary.isComplete();
    }

    @Override
    public boolean isResourceSet() {
        return this.secondary.isResourceSet() || this.primary.isResourceSet();
    }

    @Override
    public boolean isCancelled() {
        return this.secondary.isCancelled();
    }

    @Override
    public void recycle() {
        this.secondary.recycle();
        this.primary.recycle();
    }
}
