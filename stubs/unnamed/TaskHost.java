// Stand-in for the owner of ReleaseTask (origin unknown): its pending work and the manager that finishes it.
package unnamed;

public class TaskHost {
    final Manager manager;
    final Object pending;

    public TaskHost(Manager manager, Object pending) {
        this.manager = manager;
        this.pending = pending;
    }

    public interface Manager {
        void finish(Object pending, TaskCallback callback);
    }
}
