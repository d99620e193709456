/*
 * A filter link that hands load, show and close decisions to the next filter. The next filter must
 * be set with setNextLoader before any of these is called. position holds the request's module id.
 * updateRequest gives a new request to this filter first and then to the next one.
 */
package unnamed;

/**
 * A filter that asks the next filter once its own rule passes.
 */
public class AdLoaderChain extends AdFilter {
    protected String adId;
    protected String timeKey;
    protected int position;
    protected boolean debugLog;
    protected GuideCallback listener;
    protected AdFilter nextLoader;

    public AdLoaderChain(GuideCallback listener, AdRequest request, boolean readNTP, boolean log) {
        super(listener, request, log);
        this.listener = listener;
        this.debugLog = log;
        this.position = request.getKeyPrefix();
    }

    public void setNextLoader(AdFilter nextLoader) {
        this.nextLoader = nextLoader;
    }

    @Override
    public boolean canLoad() {
        return nextLoader.canLoad();
    }

    @Override
    public boolean canShow() {
        return nextLoader.canShow();
    }

    @Override
    public void onAdClosed() {
        nextLoader.onAdClosed();
    }

    public void updateRequest(AdRequest request) {
        onRequestUpdated(request);
        nextLoader.onRequestUpdated(request);
    }
}
