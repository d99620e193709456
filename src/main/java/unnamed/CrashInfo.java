/*
 * Holds device and crash context for a crash report: debug, test and emulator flags, device
 * identifiers, process and thread names, foreground and root state, and an optional provider of
 * extra data. Most getters are synchronized on the instance, but isSdCardAvailable is not. When
 * their field is null, the device id, OS version and model getters fall back to a shared Bugly
 * info instance.
 */
package unnamed;

import java.util.Map;

public class CrashInfo {
    private boolean sdCardAvailable; // 是否能够访问SDCard
    private boolean multiProcess; // 是否开启跨进程上报

    synchronized public boolean isDebugMode() {
        return debugMode;
    }

    private boolean debugMode = false; // 是否是调试模式

    synchronized public boolean isTestMode() {
        return testMode;
    }

    private boolean testMode = false; // 是否是测试模式

    synchronized public boolean isEmulator() {
        return emulator;
    }

    private boolean emulator = false; // 是否是模拟器环境
    private ExtraDataFetcher extraProvider;

    public boolean isSdCardAvailable() {
        return sdCardAvailable;
    }

    synchronized public String getDeviceId() {
        // A null field means no value was set, so the shared device info is read instead. The OS
        // version and model getters use the same fallback.
        return (this.deviceId == null ? com.tencent.bugly.crashreport.common.info._sH9K4._sH9K4().zQ_qp4 : this.deviceId);
    }

    private String deviceId; // 设备ID
    private Class<?> crashedClass;

    synchronized public Class<?> getCrashedClass() {
        return crashedClass;
    }

    synchronized public String getOsVersion() {
        return (this.osVersion == null ? com.tencent.bugly.crashreport.common.info._sH9K4._sH9K4().e4LQzk : this.osVersion);
    }

    private String osVersion; // 系统版本号

    synchronized public String getModel() {
        return (this.model == null ? com.tencent.bugly.crashreport.common.info._sH9K4._sH9K4().iP4gfL_2 : this.model);
    }

    private String model; // 设备型号

    synchronized public long getStartTime() {
        return startTime;
    }

    private long startTime;
    synchronized public String getProcessName() {
        return processName;
    }
    private String processName;
    synchronized public String getThreadName() {
        return threadName;
    }
    private String threadName;
    synchronized public boolean isInForeground() {
        return inForeground;
    }
    private boolean inForeground = false; // 应用程序是否在前台
    synchronized public boolean isRooted() {
        return rooted;
    }
    private boolean rooted = false; // 是否是Root状态

    synchronized public boolean isMultiProcess() {
        return multiProcess;
    }


    synchronized public ExtraDataFetcher getExtraProvider() {
        return extraProvider;
    }

    /**
     * Default fetcher whose methods both return null. A subclass must override them to supply a
     * map or raw bytes for a given type, name, message and detail.
     */
    public static class ExtraDataFetcher {
        public synchronized Map<String, String> fetchMap(int type, String name, String message, String detail) {
            return null;
        };

        public synchronized byte[] fetchBytes(int type, String name, String message, String detail) {
            return null;
        }
    }
}
