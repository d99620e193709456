/*
 * Provides a DigestUpdater built from the app's version code. It is computed once per package name
 * and shared through a static concurrent map.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppInfoCache {
    private static final ConcurrentHashMap<String, DigestUpdater> CACHE = new ConcurrentHashMap<>();

    public static DigestUpdater getAppInfo(Context context) {
        String packageName = context.getPackageName();
        DigestUpdater appInfo = CACHE.get(packageName);
        if (appInfo == null) {
            appInfo = loadAppInfo(context);
            // Two threads may both load. putIfAbsent keeps the first stored value, and every
            // caller returns that one.
            DigestUpdater old = CACHE.putIfAbsent(packageName, appInfo);
            if (old != null) {
                appInfo = old;
            }
        }
        return appInfo;
    }

    private static DigestUpdater loadAppInfo(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            packageInfo = null;
        }
        // Version code 42 becomes "42". If the package lookup fails, a random UUID is used
        // instead; it stays fixed for the process because it is cached.
        String versionCode = packageInfo != null
                ? String.valueOf(packageInfo.versionCode)
                : UUID.randomUUID().toString();
        return new VersionAppInfo(versionCode);
    }

}
