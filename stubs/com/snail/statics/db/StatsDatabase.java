// Stand-in for the maker's statistics SDK database (com.snail.statics.db.StatsDatabase): keeps the records in memory for the process; nothing is uploaded.
package com.snail.statics.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatsDatabase {
    private static StatsDatabase instance;
    private final List<StatsRecord> records = new ArrayList<>();

    public static synchronized StatsDatabase getInstance(Context context, boolean multiProcess) {
        if (instance == null) {
            instance = new StatsDatabase();
        }
        return instance;
    }

    public synchronized void insert(StatsRecord record) { records.add(record); }

    public synchronized List<StatsRecord> getRecords() { return new ArrayList<>(records); }

    public synchronized void close() {}
}
