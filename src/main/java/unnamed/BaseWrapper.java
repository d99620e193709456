/*
 * Type-only base, so code can refer to BaseWrapper and BaseWrapper.Builder without using any
 * members.
 */
package unnamed;

/**
 * Base of ActionWrapper; like it, it holds nothing, and its Builder holds nothing either.
 */
public class BaseWrapper {

    public static class Builder {
    }
}
