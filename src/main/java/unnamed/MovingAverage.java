/*
 * Holds one running average, with -1 meaning no measurement yet.
 */
package unnamed;

/**
 * Exponential moving average: each measurement moves the average by the decay factor.
 */
public class MovingAverage {

    private final double decay;
    private double average = -1;

    public MovingAverage(double decay) {
        this.decay = decay;
    }

    public void addMeasurement(double value) {
        // The first value is taken as is. After that, with decay 0.2, an average of 10 and a value
        // of 20 give 0.8*10 + 0.2*20 = 12.
        average = average < 0 ? value : (1 - decay) * average + decay * value;
    }

    public double getAverage() {
        return average;
    }
}
