/*
 * Base for resources that hold a single value: it stores that value and returns it from get.
 */
package unnamed;

/**
 * Holds one value; subclasses say how big it is and how it is released.
 */
public abstract class ResourceWrapper<T> implements Resource<T> {
    protected final T object;

    public ResourceWrapper(T object) {
        // Rejecting null here means get never returns null.
        if (object == null) {
            throw new NullPointerException("object must not be null");
        }
        this.object = object;
    }

    @Override
    public T get() {
        return object;
    }
}
