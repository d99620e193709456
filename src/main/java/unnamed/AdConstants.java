/*
 * Holds one shared constant, PLACEHOLDER, whose value is null.
 */
package unnamed;

public class AdConstants {
    public static final String PLACEHOLDER = null;
}
