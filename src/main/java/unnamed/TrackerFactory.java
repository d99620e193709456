/*
 * Hands out one Tracker instance, created when the class loads.
 */
package unnamed;

public class TrackerFactory {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }
}
