/*
 * Argument guards that throw NullPointerException with the given tip for a null object, or for a
 * null or blank string.
 */
package unnamed;

final class Checks {
    public static void checkNotNull(final String tip, final Object object) {
        if (object == null) {
            throw new NullPointerException(tip + " should not be null");
        }
    }

    public static void checkNotEmpty(final String tip, final String string) {
        if (isNullOrBlank(string)) {
            throw new NullPointerException(tip + " should not be null or empty");
        }
    }

    public static boolean isNullOrBlank(final String string) {
        // Whitespace-only counts as blank: "  " trims to length 0.
        return string == null || string.trim().length() == 0;
    }
}
