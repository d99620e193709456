package unnamed;

/**
 * getValue and getTarget return the payload cast to AttachmentTarget.
 */
public class AttachmentRef extends AdHolder {

    @Override
    public Object getValue() {
        return getTarget();
    }

    public AttachmentRef() {
        typeId = 160;
    }

    public AttachmentTarget getTarget() {
        // Returns null when no payload is set.
        return payload == null ? null : (AttachmentTarget) payload;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
