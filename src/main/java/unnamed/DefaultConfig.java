/*
 * BaseView subclass with an empty nested Builder and no members of its own.
 */
package unnamed;

public class DefaultConfig extends BaseView {
    public static class Builder {
    }
}
