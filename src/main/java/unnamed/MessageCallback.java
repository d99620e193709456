/*
 * One-method callback with no arguments and no result, run later.
 */
package unnamed;

/**
 * Work that MonitorHandler runs after its delay.
 */
interface MessageCallback {
    void run();
}
