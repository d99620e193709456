/*
 * A Key carrying one fixed int value, which is 1 when none is given.
 */
package unnamed;

public class IntKey implements Key {
    private final int value;

    public IntKey() {
        this(1);
    }

    public IntKey(int value) {
        this.value = value;
    }
}
