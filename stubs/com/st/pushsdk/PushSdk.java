// Stand-in for the maker's push SDK: keeps the application; no push service is contacted.
package com.st.pushsdk;

import android.app.Application;
import android.content.Context;

public class PushSdk {
    private static Application application;

    public static void init(Application app, Context context) { application = app; }
}
