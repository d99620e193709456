// Stand-in for the maker's statistics SDK entry (com.snail.statics.SnailStaticsAPI): builds events and records them in the local StatsDatabase; nothing is uploaded.
package com.snail.statics;

import android.content.Context;

import com.snail.statics.db.StatsDatabase;

import unnamed.StatisticsConfig;
import unnamed.TrackContext;

public class SnailStaticsAPI {
    public static String sTAG = "SnailStatics";
    private static SnailStaticsAPI instance;
    private final Context context;
    private final StatsAdapter adapter;

    private SnailStaticsAPI(Context context, StatisticsConfig config) {
        this.context = context.getApplicationContext();
        this.adapter = new StatsAdapter(config);
    }

    public static SnailStaticsAPI sharedInstance() { return instance; }

    public static synchronized SnailStaticsAPI init(Context context) {
        return init(new TrackContext(context));
    }

    public static synchronized SnailStaticsAPI init(TrackContext trackContext) {
        if (instance == null) {
            instance = new SnailStaticsAPI(trackContext.getContext(), trackContext.getConfig());
        }
        return instance;
    }

    public StatsAdapter getAdapter() { return adapter; }

    public StaticsEvent trackEvent216(String name) { return new StaticsEvent(this, 216, name); }
    public StaticsEvent trackEvent217(String name) { return new StaticsEvent(this, 217, name); }
    public StaticsEvent trackEvent512(String name) { return new StaticsEvent(this, 512, name); }
    public StaticsEvent trackEvent513(String name) { return new StaticsEvent(this, 513, name); }

    void record(StaticsEvent event) {
        StatsDatabase.getInstance(context, false).insert(event.toRecord());
    }
}
