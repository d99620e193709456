/*
 * Counter tied to a non-null object, starting at one. retain and release change it by one with no
 * bounds, so it can fall below zero.
 */
package unnamed;

public class RefCounter {
    Object referent;
    int count = 1;

    public RefCounter(Object referent) {
        if (referent == null) {
            throw new IllegalArgumentException("Object must not be null");
        } else {
            this.referent = referent;
        }
    }

    public void retain() {
        ++this.count;
    }

    public void release() {
        --this.count;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The cast is unchecked, so a wrong type fails only where the caller uses the result.
     */
    public <T> T getReferent(Class<T> cls) {
        return (T) this.referent;
    }
}
