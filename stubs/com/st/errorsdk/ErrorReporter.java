// Stand-in for the maker's error-report SDK: it does not replace the uncaught-exception handler and sends nothing.
package com.st.errorsdk;

import android.content.Context;

public class ErrorReporter {
    public static void init(Context c) { }
}
