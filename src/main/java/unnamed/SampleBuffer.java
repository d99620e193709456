/*
 * Holds a labelled array of 16-bit samples together with a length count.
 */
package unnamed;

public class SampleBuffer {

    public String label;//名字
    public short[] samples;
    public int length;
}
