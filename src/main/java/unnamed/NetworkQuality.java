/*
 * Four bandwidth classes from poorest to best, plus UNKNOWN.
 */
package unnamed;

/**
 * Bandwidth classes of the current connection (NetworkQualityMonitor).
 */
public enum NetworkQuality {
    POOR, MODERATE, GOOD, EXCELLENT, UNKNOWN
}
