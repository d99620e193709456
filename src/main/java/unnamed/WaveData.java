/*
 * Data holder with public fields only: layouts, float times, SampleBuffer effects and a label.
 */
package unnamed;

public class WaveData {
    public    com.ui.ListLayout[] items;
    public    float[]  times;
    public    SampleBuffer[] effects;
    public    String   label;
}
