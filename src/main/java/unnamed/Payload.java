/*
 * Package-visible event name, fixed at construction.
 */
package unnamed;

/**
 * The named event that a DataWrapper carries.
 */
public class Payload {
    final String name;

    public Payload(String name) {
        this.name = name;
    }
}
