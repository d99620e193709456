/*
 * A single shared instance, created eagerly, stores a test flag and the Context passed to init.
 * getContext returns null until init has run.
 */
package unnamed;

import android.content.Context;

/**
 * The A/B test module's start: keeps the test mode and the context.
 */
public class AbTestManager {
    private static final AbTestManager instance = new AbTestManager();
    private boolean testMode;
    private Context context;

    public static AbTestManager getInstance() {
        return instance;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
