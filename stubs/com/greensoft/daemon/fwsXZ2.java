// Stand-in for the keep-alive daemon library's client (renamed fwsXZ2): keeps the configuration and starts no process.
package com.greensoft.daemon;

import android.content.Context;

public class fwsXZ2 {
    private static final fwsXZ2 instance = new fwsXZ2();
    private DaemonConfiguration configuration;

    public fwsXZ2() {}

    public static fwsXZ2 getInstance() { return instance; }

    public void setConfiguration(DaemonConfiguration configuration) { this.configuration = configuration; }

    public void init(Context context) {}
}
