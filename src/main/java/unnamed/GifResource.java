package unnamed;

/**
 * An animated drawable resource, such as a GIF.
 */
public interface GifResource {
}
