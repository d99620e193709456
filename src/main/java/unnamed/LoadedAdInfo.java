/*
 * Wraps an ad unit id and its AdStyle in a nested UnitConfig, built once per instance. isPooled
 * always reports false, and getCustomStyle returns a fixed value.
 */
package unnamed;

import com.st.adsdk.AdStyle;

/**
 * A loaded ad's unit: its ad id and style.
 */
public class LoadedAdInfo {
    public static class UnitConfig {
        private final String unitId;
        private final AdStyle platform;

        /**
         * Package-private, so code outside the package gets a UnitConfig only through
         * LoadedAdInfo.
         */
        UnitConfig(String unitId, AdStyle platform) {
            this.unitId = unitId;
            this.platform = platform;
        }

        public String getUnitId() {
            return unitId;
        }

        public AdStyle getPlatform() {
            return platform;
        }
    }

    private final UnitConfig unitConfig;

    public LoadedAdInfo(String unitId, AdStyle platform) {
        unitConfig = new UnitConfig(unitId, platform);
    }

    public UnitConfig getUnitConfig() {
        return unitConfig;
    }

    public boolean isPooled() {
        return false;
    }

    public String getCustomStyle() {
        return "";
    }
}
