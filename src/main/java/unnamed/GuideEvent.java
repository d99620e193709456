/*
 * Holds the name of one guide step event, fixed at construction.
 */
package unnamed;

/**
 * A step event told to a GuideCallback.
 */
public class GuideEvent {
    public final String name;

    public GuideEvent(String name) {
        this.name = name;
    }
}
