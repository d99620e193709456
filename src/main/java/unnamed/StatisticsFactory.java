/*
 * Hands out one Statistics instance, created when the class loads.
 */
package unnamed;

public class StatisticsFactory {
    private static final Statistics instance = new Statistics();

    public static Statistics getInstance() {
        return instance;
    }
}
