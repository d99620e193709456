/*
 * Decides which of the app's own activities are flagged for the app-duration statistics filter,
 * using the manifest. The constructor reads each declared activity's meta-data once:
 * statics_app_timer adds the class name to a set, and statics_app_main picks a main activity, with
 * the launcher activity as the fallback. The two isXFiltered checks then compare an activity's
 * component class name against that state. An activity whose intent carries jump_from_wai set to
 * true is never reported as filtered.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;

import java.util.HashSet;
import java.util.Set;

/**
 * @description Activity过滤信息
 */
public class AppTimerActivityFilter implements ActivityFilter {

    /**
     * Stays null when neither meta-data nor a launch intent names a main activity, and
     * isMainFiltered then always returns false.
     */
    String mainActivity;
    Set<String> timerActivities = new HashSet<>();

    public AppTimerActivityFilter(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager
                    .GET_META_DATA);
            for (ActivityInfo activityInfo : info.activities) {
                if (activityInfo != null && activityInfo.metaData != null) {
                    if (activityInfo.metaData.getBoolean("statics_app_timer")) {
                        addTimerActivity(activityInfo.name);
                    }

                    // Only the first activity flagged statics_app_main is kept; later flagged ones
                    // are ignored.
                    if (mainActivity == null && activityInfo.metaData.getBoolean("statics_app_main")) {
                        mainActivity = activityInfo.name;
                    }
                }
            }

            // With no flagged main activity, the class the launcher intent would start is used
            // instead.
            if (mainActivity == null) {
                Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                if (intent != null && intent.getComponent() != null) {
                    mainActivity = intent.getComponent().getClassName();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the set stays empty and mainActivity stays null, so
            // neither check matches anything.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMainFiltered(Activity activity) {
        if (!TextUtils.isEmpty(mainActivity) && activity != null && mainActivity.equals(activity.getComponentName().getClassName())) {
            // Even a matching main activity is not filtered when it was opened with the
            // jump_from_wai extra set.
            if (isLaunchedFromWai(activity)) return false;
            return true;
        }
        return false;
    }

    /**
     * Can also be called after construction; adding the same class name twice has no extra effect
     * because timerActivities is a set.
     */
    public void addTimerActivity(String activityClassName) {
        timerActivities.add(activityClassName);
        com.snail.utilsdk.LogUtil.log(SnailStaticsAPI.sTAG, "[App时长统计,Activity过滤:" + activityClassName + "])");
    }

    @Override
    public boolean isTimerFiltered(Activity activity) {
        if (activity != null && timerActivities.contains(activity.getComponentName().getClassName())) {
            if (isLaunchedFromWai(activity)) return false;
            return true;
        }
        return false;
    }

    public boolean isJumpFromWai(final Intent intent) {
        // A missing extra counts as false.
        return intent != null && intent.getBooleanExtra("jump_from_wai", false);
    }

    public boolean isLaunchedFromWai(final Activity activity) {
        return activity != null && isJumpFromWai(activity.getIntent());
    }

}
