// Stand-in for the maker's statistics SDK adapter: hands out the config; no event filter, delay calculator or upload strategy of its own.
package com.snail.statics;

import unnamed.DelayCalculator;
import unnamed.EventFilter;
import unnamed.StatisticsConfig;
import unnamed.UploadStrategy;

public class StatsAdapter {
    private final StatisticsConfig config;

    StatsAdapter(StatisticsConfig config) { this.config = config; }

    public StatisticsConfig getConfig() { return config; }
    public EventFilter getEventFilter() { return null; }
    public DelayCalculator getDelayCalculator() { return null; }
    public UploadStrategy getUploadStrategy() { return null; }
}
