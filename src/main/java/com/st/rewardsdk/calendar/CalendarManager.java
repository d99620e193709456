/*
 * Writes a daily recurring sign-in reminder into the first calendar the provider lists, then
 * records the time and finishes the reminder task. It returns false with nothing recorded when the
 * context is null, a permission is missing, no calendar exists or the insert fails.
 */
package com.st.rewardsdk.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.snail.utilsdk.LogUtils;
import com.st.rewardsdk.Constant;
import com.st.rewardsdk.R;
import com.st.rewardsdk.Utils;
import com.st.rewardsdk.controller.JiController;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Daily sign-in reminder in the system calendar, for the next 15 days. Without the calendar
 * permission it asks for it (request 1201; JiController.checkPermission retries on the answer).
 */
public class CalendarManager {
    public static final int REQUEST_CODE = 1201;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * @return true when the reminder was written
     */
    public static boolean tryInsertCalendarEvent(Context context) {
        if (context == null) {
            return false;
        }
        // The first missing permission triggers a request for both permissions, made only when the
        // context is an Activity, and the method returns false at once; the caller tries again
        // after the answer.
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST_CODE);
                }
                return false;
            }
        }
        long calendarId = -1;
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            // Takes the first row's id; with no rows, calendarId stays -1.
            if (cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
            cursor.close();
        }
        if (calendarId == -1) {
            LogUtils.e(JiController.TAG, "签到提醒：没有可用的日历账户");
            return false;
        }
        // Tomorrow at 09:00 local time, with seconds and milliseconds kept from now; for example,
        // a call at 21:47:13 gives 09:00:13 the next day.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, Utils.getAppName(context) + context.getString(R.string.sign_remind_title));
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // Recurring events give a DURATION, here 10 minutes, instead of an end time, as the
        // calendar provider expects.
        event.put(CalendarContract.Events.DURATION, "PT10M");
        // Repeats daily for AUTO_SET_REMIND_DAY_LONG occurrences, counted from DTSTART.
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + Constant.Key.AUTO_SET_REMIND_DAY_LONG);
        // The calendar provider requires a time zone on inserted events.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event) == null) {
            return false;
        }
        // Reached only after the insert returns a uri, so a failed insert records neither the time
        // nor the task.
        JiController.getsInstance().setLastSigmRemindTime(Utils.getLocalTime());
        JiController.getsInstance().taskFinish(Constant.TaskID.open_calendar_remind_reward);
        return true;
    }
}
