/*
 * Holds one eagerly built CoreConfig that all callers share.
 */
package unnamed;

public class CoreConfigFactory {
    private static final CoreConfig instance = new CoreConfig();

    public static CoreConfig getInstance() {
        return instance;
    }
}
