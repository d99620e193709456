/*
 * Subclass of BaseWrapper with an empty nested Builder, adding no members.
 */
package unnamed;

public class ActionWrapper extends BaseWrapper {

    public static class Builder extends BaseWrapper.Builder {

    }
}
