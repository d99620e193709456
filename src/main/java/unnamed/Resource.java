/*
 * A loaded value with its byte size and a release hook for its memory.
 */
package unnamed;

/**
 * A loaded value with its size in bytes; release gives its memory back.
 */
public interface Resource<Z> {
    Z get();

    int getSize();

    void release();
}
