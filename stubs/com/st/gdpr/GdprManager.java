// Stand-in for the maker's GDPR consent SDK: no consent dialog or request.
package com.st.gdpr;

import android.content.Context;

public class GdprManager {
    public static void init(Context c) { }
}
