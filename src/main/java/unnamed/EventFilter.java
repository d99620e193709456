/*
 * Answers true for each event the filter accepts.
 */
package unnamed;

public interface EventFilter {
    boolean accept(Event event);
}
