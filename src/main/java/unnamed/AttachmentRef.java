package unnamed;

/**
 * getAd and getTarget return the ad cast to AttachmentTarget.
 */
public class AttachmentRef extends AdHolder {

    @Override
    public Object getAd() {
        return getTarget();
    }

    public AttachmentRef() {
        type = 160;
    }

    public AttachmentTarget getTarget() {
        // Returns null when no ad is set.
        return ad == null ? null : (AttachmentTarget) ad;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
