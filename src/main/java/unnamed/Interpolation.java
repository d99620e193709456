/*
 * Declares curve constants as anonymous subclasses with no behaviour of their own. It also
 * declares ParamCurve, which only stores an amount, and a shared ZERO instance whose amount is 0.
 */
package unnamed;

public abstract class Interpolation {

    public static class ParamCurve extends Interpolation {
        final private float amount;

        public ParamCurve(float amount) {
            this.amount = amount;
        }
    }

    public static final ParamCurve ZERO = new ParamCurve(0);

    public static Interpolation IDENTITY = new Interpolation() {
    };
    public static Interpolation EASE_IN = new Interpolation() {
    };
    public static Interpolation EASE_OUT = new Interpolation() {
    };
    public static Interpolation EASE_IN_OUT = new Interpolation() {
    };
    public static Interpolation BOUNCE = new Interpolation() {
    };
    public static Interpolation ELASTIC = new Interpolation() {
    };
}
