/*
 * Declares a view type with an empty nested data class and no members of its own.
 */
package unnamed;

public class PlaceholderView extends BaseView {
    public static class PlaceholderData {

    }
}
