// Stand-in for the maker's GDPR consent SDK: keeps the context; no consent dialog or request.
package com.st.gdpr;

import android.content.Context;

public class GdprManager {
    private static Context context;

    public static void init(Context c) { context = c; }
}
