/*
 * Converts a resource of one type into another and reports an identifying string.
 */
package unnamed;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode);
    String getId();
}
