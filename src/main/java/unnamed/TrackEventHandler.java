/*
 * Records a tracked event in TrackStore under its category, action and extra text, then queues an
 * UploadRunnable on Executor for upload. When the category is empty and the extra text is not, the
 * entry keyed by that text is removed right after saving.
 */
package unnamed;

import android.text.TextUtils;

final class TrackEventHandler extends EventHandler {

    TrackEventHandler(TrackEvent event) {
        super(event);
    }

    @Override
    protected final void handle(TrackEvent t) {
        // Casts the event to TrackPayload, so handing this handler any other TrackEvent subtype
        // throws ClassCastException.
        TrackPayload payload = (TrackPayload) t;
        String desc = payload.getExtra();
        TrackStore.getInstance().save(payload.getCategory(), payload.getAction(), desc);
        if (TextUtils.isEmpty(payload.getCategory()) && !TextUtils.isEmpty(desc)) {
            TrackStore.getInstance().remove(desc);
        }
        Executor.execute(new UploadRunnable(this, desc, payload));
    }
}
