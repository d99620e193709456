/*
 * A delay that increase, decrease and reset adjust, and getDuration reads.
 */
package unnamed;

/**
 * Extra delay added before each statistics upload.
 */
public interface DelayCalculator {
    long getDuration();

    void increase();

    void decrease();

    void reset();
}
