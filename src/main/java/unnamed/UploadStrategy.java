/*
 * Maps an Event to the PriorityType an implementation chooses for it.
 */
package unnamed;

public interface UploadStrategy {
    PriorityType getPriority(Event event);
}
