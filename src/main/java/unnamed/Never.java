/*
 * Transition that never matches any value. Both accessors hand out one shared instance each, and
 * the factory ignores its flags and returns that same Never. Unchecked casts let these single
 * objects serve every type parameter.
 */
package unnamed;

public class Never<R> implements Transition<R> {
    private static final Never<?> NEVER = new Never<>();
    private static final TransitionFactory<?> FACTORY = new Never.NeverFactory<>();

    @Override
    public boolean matches(Object value, Transition.Adapter adapter) {
        return false;
    }

    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) FACTORY;
    }

    public static <R> Transition<R> getNever() {
        return (Transition<R>) NEVER;
    }

    public static class NeverFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(boolean firstFlag, boolean secondFlag) {
            return (Transition<R>) Never.NEVER;
        }
    }
}
