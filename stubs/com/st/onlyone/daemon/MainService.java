// Stand-in for the maker's keep-alive daemon MainService: a service that does nothing.
package com.st.onlyone.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
