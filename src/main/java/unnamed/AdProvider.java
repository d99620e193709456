/*
 * Contract for an ad source: report its type, initialize, load and check readiness.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public interface AdProvider {

    int getAdType();

    void init(Context context,Application application);

    void load();

    boolean isReady();
}
