/*
 * Groups request-builder options; CacheStrategy.apply accepts a builder of any type parameters.
 */
package unnamed;

/**
 * Options applied to request builders.
 */
public interface CacheOptions {
    /**
     * Applies default options to a new request builder.
     */
    interface CacheStrategy {
        void apply(GenericRequestBuilder<?, ?, ?, ?> builder);
    }
}
