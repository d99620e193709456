// Stand-in for the keep-alive daemon library's DaemonConfiguration: the main and daemon process names with their service and receiver.
package com.greensoft.daemon;

public class DaemonConfiguration {
    public static class DaemonProcessConfig {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public DaemonProcessConfig(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }

    public final DaemonProcessConfig persistentConfig;
    public final DaemonProcessConfig daemonConfig;

    public DaemonConfiguration(DaemonProcessConfig persistentConfig, DaemonProcessConfig daemonConfig) {
        this.persistentConfig = persistentConfig;
        this.daemonConfig = daemonConfig;
    }
}
