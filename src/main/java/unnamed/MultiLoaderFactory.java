package unnamed;

/**
 * The registry of loader factories handed to each LoaderFactory when it builds.
 */
public class MultiLoaderFactory {
}
