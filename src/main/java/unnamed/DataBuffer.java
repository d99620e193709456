package unnamed;

/**
 * The sink a StreamSource reads into.
 */
public interface DataBuffer {
}
