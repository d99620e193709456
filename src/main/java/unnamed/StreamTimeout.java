package unnamed;

/**
 * The time limits of a StreamSource.
 */
public interface StreamTimeout {
}
