/*
 * Key-value store for strings and booleans, where putString returns the store so calls can be
 * chained before apply.
 */
package unnamed;

public interface KeyValueStore {
    String getStringOr(String key, String defaultValue);

    boolean containsKey(String key);

    KeyValueStore putString(String key, String value);

    String getString(String key);

    void apply();

    boolean putBoolean(String key, boolean value);
}
