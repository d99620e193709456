// Stand-in for the callback ReleaseTask hands to its host's manager (origin unknown).
package unnamed;

public interface TaskCallback {
}
