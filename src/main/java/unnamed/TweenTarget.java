/*
 * An easing function from linear progress to eased progress.
 */
package unnamed;

/** Maps a linear progress 0..1 to an eased progress. */
public interface TweenTarget {
    double apply(double t);
}
