package unnamed;

/**
 * A node of the view tree that a ViewEventHandler hears about.
 */
public interface ViewNode {
}
