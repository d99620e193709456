// Stand-in for the maker's push SDK: no push service is contacted.
package com.st.pushsdk;

import android.app.Application;
import android.content.Context;

public class PushSdk {
    public static void init(Application app, Context context) { }
}
