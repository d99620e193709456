/*
 * Runs AdSdkCore initialisation once per process with the application context, using
 * double-checked locking on a volatile instance. shutdown releases the core but keeps the
 * instance, so a later getInstance does not run init again.
 */
package unnamed;

import android.content.Context;

/**
 * SDK初始化器
 */
public class AdSdkInitializer {
    private static volatile AdSdkInitializer instance;
    private static final Object lock = new Object();

    private AdSdkInitializer(Context context) {
        AdSdkCore.getInstance().init(context);
    }

    public static AdSdkInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdSdkInitializer(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void shutdown() {
        AdSdkCore.getInstance().release();
    }
}
