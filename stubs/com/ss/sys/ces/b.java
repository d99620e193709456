// Stand-in for the ByteDance security SDK's key holder (com.ss.sys.ces.b): app key and device id, empty until set.
package com.ss.sys.ces;

public class b {
    public static String b = "";
    public static String c_3 = "";
}
