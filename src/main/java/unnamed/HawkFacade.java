/*
 * Declares a string-keyed store of typed values with put, get and getOrDefault. It also nests a
 * placeholder implementation that fails on every call until a real store replaces it.
 */
package unnamed;

/**
 * The caller chooses T, and the value is cast to it; a wrong T fails with ClassCastException where
 * the result is assigned.
 */
public interface HawkFacade {
    /**
     * Saves the given {@code key} => {@code value}.
     *
     * @param key the key
     * @param value the value
     * @param <T> Type of the Value
     * @return {@literal true} if the value has been saved
     */
    <T> boolean put(String key, T value);

    /**
     * Retrieves the value for the given {@code key}.
     *
     * @param key the key to retrieve
     * @param <T> the type of the object
     * @return the loaded value
     */
    <T> T get(String key);

    /**
     * Retrieves the value for the given {@code key},  or the instance {@code defaultValue} if there is no value
     * associated with the given {@code key}.
     *
     * @param key the key to find
     * @param defaultValue the default value
     * @param <T> the type of the value
     * @return the value for the {@code key} or {@code defaultValue} if there is no value for this key
     */
    <T> T getOrDefault(String key, T defaultValue);

    /**
     * Placeholder store: every method throws IllegalStateException, so the return statements are
     * never reached. It keeps callers from silently reading or writing before the real store
     * exists.
     */
    class UnbuiltStore implements HawkFacade {

        /**
         * put reports this failure by throwing, not by returning false.
         */
        @Override
        public <T> boolean put(String key, T value) {
            throwNotBuilt();
            return false;
        }

        @Override
        public <T> T get(String key) {
            throwNotBuilt();
            return null;
        }

        @Override
        public <T> T getOrDefault(String key, T defaultValue) {
            throwNotBuilt();
            return null;
        }

        private void throwNotBuilt() {
            // Thrown from every operation, including getOrDefault, which gives no default here.
            throw new IllegalStateException("Hawk is not built. Please call build() and wait the initialisation finishes.");
        }
    }
}
