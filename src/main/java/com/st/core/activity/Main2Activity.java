/*
 * Static handoff: start stores the holder and launches this activity, which shows that ad once in
 * onCreate and then finishes.
 */
package com.st.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AdHolder;

/**
 * Shows one ad from its own screen, then closes.
 */
public class Main2Activity extends Activity {
    private static AdHolder pending;

    public static void start(Context context, AdHolder holder) {
        pending = holder;
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        context.startActivity(new Intent(context, Main2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pending != null) {
            pending.showAd();
            // Cleared after showing, so a recreated activity does not show the same ad again; a
            // second start before onCreate replaces the first holder.
            pending = null;
        }
        finish();
    }
}
