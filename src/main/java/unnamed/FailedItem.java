/*
 * A checked exception that carries only a message and no cause.
 */
package unnamed;

/**
 * The failure a FailureCallback receives.
 */
public class FailedItem extends Exception {
    public FailedItem(String message) {
        super(message);
    }
}
