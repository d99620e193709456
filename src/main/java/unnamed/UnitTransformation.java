/*
 * Provides one shared identity transformation, created at class load and returned for every type T
 * through an unchecked cast.
 */
package unnamed;

/**
 * The transformation that leaves a resource as it is.
 */
public class UnitTransformation<T> extends com.bumptech.glide.load.resource.UnitTransformation<T> {
    private static final UnitTransformation<?> INSTANCE = new UnitTransformation<>();

    @SuppressWarnings("unchecked")
    public static <T> UnitTransformation<T> get() {
        return (UnitTransformation<T>) INSTANCE;
    }
}
