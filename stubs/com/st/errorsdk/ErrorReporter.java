// Stand-in for the maker's error-report SDK: keeps the context; it does not replace the uncaught-exception handler and sends nothing.
package com.st.errorsdk;

import android.content.Context;

public class ErrorReporter {
    private static Context context;

    public static void init(Context c) { context = c.getApplicationContext(); }
}
