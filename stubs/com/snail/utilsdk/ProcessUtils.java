// Stand-in for the maker's utility SDK process helpers (com.snail.utilsdk.ProcessUtils): compares running process names with the package name.
package com.snail.utilsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    private static List<ActivityManager.RunningAppProcessInfo> processes(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }

    public static boolean isMainProcess(Context c) {
        String name = Application.getProcessName();
        return name == null || name.equals(c.getPackageName());
    }

    public static boolean isProcessRunning(Context c, String name) {
        List<ActivityManager.RunningAppProcessInfo> list = processes(c);
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (name.equals(info.processName)) return true;
            }
        }
        return false;
    }

    public static boolean isMultiProcess(Context c) {
        List<ActivityManager.RunningAppProcessInfo> list = processes(c);
        int own = 0;
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName != null && info.processName.startsWith(c.getPackageName())) own++;
            }
        }
        return own > 1;
    }
}
