/*
 * Maps a progress t to an eased progress through closed-form curves; the float overload just
 * widens to double and narrows back. The InOut composites reuse the In and Out curves, one on each
 * half of the range.
 */
package unnamed;

/**
 * Ease curves. The order is the editor's ease list: ChildEntry reads them by ordinal.
 */
public enum Easing implements TweenTarget {
    Linear, SineIn, SineOut, SineInOut, QuadIn, QuadOut, QuadInOut, CubicIn, CubicOut, CubicInOut,
    QuartIn, QuartOut, QuartInOut, QuintIn, QuintOut, QuintInOut, ExpoIn, ExpoOut, ExpoInOut,
    CircIn, CircOut, CircInOut, ElasticIn, ElasticOut, ElasticInOut, BackIn, BackOut, BackInOut,
    BounceIn, BounceOut, BounceInOut, Custom;

    public float apply(float t) {
        return (float) apply((double) t);
    }

    @Override
    public double apply(double t) {
        // Clamping first keeps every curve exact at the ends. ExpoOut alone would give 1-2^-10,
        // about 0.999, at t=1.
        if (t <= 0) return 0;
        if (t >= 1) return 1;
        switch (this) {
            case SineIn: return 1 - Math.cos(t * Math.PI / 2);
            case SineOut: return Math.sin(t * Math.PI / 2);
            case SineInOut: return -(Math.cos(Math.PI * t) - 1) / 2;
            case QuadIn: return in(t, 2);
            case QuadOut: return out(t, 2);
            case QuadInOut: return inOut(t, 2);
            case CubicIn: return in(t, 3);
            case CubicOut: return out(t, 3);
            case CubicInOut: return inOut(t, 3);
            case QuartIn: return in(t, 4);
            case QuartOut: return out(t, 4);
            case QuartInOut: return inOut(t, 4);
            case QuintIn: return in(t, 5);
            case QuintOut: return out(t, 5);
            case QuintInOut: return inOut(t, 5);
            case ExpoIn: return Math.pow(2, 10 * t - 10);
            case ExpoOut: return 1 - Math.pow(2, -10 * t);
            case ExpoInOut: return t < 0.5 ? Math.pow(2, 20 * t - 10) / 2 : (2 - Math.pow(2, -20 * t + 10)) / 2;
            case CircIn: return 1 - Math.sqrt(1 - t * t);
            case CircOut: return Math.sqrt(1 - (t - 1) * (t - 1));
            // Composite pattern: the first half runs the In curve at double speed scaled into 0 to
            // 0.5, and the second half runs the Out curve into 0.5 to 1.
            case CircInOut: return t < 0.5 ? CircIn.apply(t * 2) / 2 : 0.5 + CircOut.apply(t * 2 - 1) / 2;
            case ElasticIn: return -Math.pow(2, 10 * t - 10) * Math.sin((t * 10 - 10.75) * (2 * Math.PI / 3));
            case ElasticOut: return Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75) * (2 * Math.PI / 3)) + 1;
            case ElasticInOut: return t < 0.5 ? ElasticIn.apply(t * 2) / 2 : 0.5 + ElasticOut.apply(t * 2 - 1) / 2;
            // Back curves overshoot. BackIn(0.5) = 2.70158·0.125 − 1.70158·0.25 ≈ −0.088, so
            // BackInOut(0.25) ≈ −0.044 and dips below 0.
            case BackIn: return 2.70158 * t * t * t - 1.70158 * t * t;
            case BackOut: return 1 + 2.70158 * Math.pow(t - 1, 3) + 1.70158 * Math.pow(t - 1, 2);
            case BackInOut: return t < 0.5 ? BackIn.apply(t * 2) / 2 : 0.5 + BackOut.apply(t * 2 - 1) / 2;
            // Mirror of BounceOut: BounceIn(t) = 1 − BounceOut(1 − t).
            case BounceIn: return 1 - BounceOut.apply(1 - t);
            case BounceOut:
                // Four parabolic arcs, split at 1/2.75, 2/2.75 and 2.5/2.75. (t -= c) is evaluated
                // before the following * t, so both factors use the shifted t. For t=0.5: shifted
                // t is −0.04545, giving 7.5625·0.002066 + 0.75 = 0.765625.
                if (t < 1 / 2.75) return 7.5625 * t * t;
                if (t < 2 / 2.75) return 7.5625 * (t -= 1.5 / 2.75) * t + 0.75;
                if (t < 2.5 / 2.75) return 7.5625 * (t -= 2.25 / 2.75) * t + 0.9375;
                return 7.5625 * (t -= 2.625 / 2.75) * t + 0.984375;
            case BounceInOut: return t < 0.5 ? BounceIn.apply(t * 2) / 2 : 0.5 + BounceOut.apply(t * 2 - 1) / 2;
            // Linear and Custom land here and return t unchanged.
            default: return t;
        }
    }

    private static double in(double t, int n) {
        return Math.pow(t, n);
    }

    private static double out(double t, int n) {
        return 1 - Math.pow(1 - t, n);
    }

    /**
     * For example, inOut(0.25, 2) = 0.5²/2 = 0.125 and inOut(0.75, 2) = 1 − 0.5²/2 = 0.875.
     */
    private static double inOut(double t, int n) {
        return t < 0.5 ? Math.pow(2 * t, n) / 2 : 1 - Math.pow(2 - 2 * t, n) / 2;
    }
}
