/*
 * The event is never inspected, so the answer is common for any event, null included.
 */
package unnamed;

/**
 * Every event goes to the common queue.
 */
public class DefaultUploadStrategy implements UploadStrategy {
    @Override
    public PriorityType getPriority(Event event) {
        return PriorityType.common;
    }
}
