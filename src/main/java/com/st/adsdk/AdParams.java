/*
 * Describes one ad request: its context, module and position ids, a tag wrapped in Options, the
 * module's control group once known, and a load timer. The configure and user-trace ids are read
 * through the control group and stay 0 until setModuleData has run.
 */
package com.st.adsdk;

import android.content.Context;

import unnamed.AdControlGroup;

/**
 * One ad request as the loaders and the ad statistics see it: the module, its config and timing.
 */
public class AdParams {
    public static class LoadRecord {
        /**
         * Captured when the LoadRecord is built, which happens together with its AdParams, so
         * getConsumeTime gives the milliseconds since the request object was created.
         */
        private final long start = System.currentTimeMillis();
        public int adIndex;

        public long getConsumeTime() {
            return System.currentTimeMillis() - start;
        }
    }

    public static class Options {
        private final String tag;

        /**
         * Package-private, so Options are built only inside this package; here they come from the
         * constructor's tag.
         */
        Options(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private final Context context;
    private final int moduleId;
    private final int positionId;
    private final Options options;
    private final LoadRecord loadRecord = new LoadRecord();
    /**
     * The only mutable field; it stays null until setModuleData runs.
     */
    private AdControlGroup moduleData;

    public AdParams(Context context, int moduleId, int positionId, String tag) {
        this.context = context;
        this.moduleId = moduleId;
        this.positionId = positionId;
        this.options = new Options(tag);
    }

    public Context getContext() {
        return context;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getConfigureId() {
        return moduleData == null ? 0 : moduleData.config.getConfigureId();
    }

    public int getUserTraceId() {
        return moduleData == null ? 0 : moduleData.config.getUserTraceId();
    }

    public LoadRecord getLoadRecord() {
        return loadRecord;
    }

    public Options getOptions() {
        return options;
    }

    public AdControlGroup getModuleData() {
        return moduleData;
    }

    public void setModuleData(AdControlGroup moduleData) {
        this.moduleData = moduleData;
    }
}
