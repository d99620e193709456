/*
 * Shares seven float fields with subclasses and leaves the offset calculation to updateOffset. The
 * nested helper is static, so it holds no per-action state.
 */
package unnamed;

/**
 * An action that keeps a target point (x, y), the last point (lastX, lastY) and the offset between
 * them (dx, dy); subclasses recompute the offset in updateOffset.
 */
public abstract class OffsetBase extends Action {
    protected float offset, x, y, lastX, lastY, dx, dy;

    public abstract void updateOffset();

    /** OffsetPoint calls apply(lastX, lastY); nothing shows what it should do, so it changes nothing. */
    protected static class HorizontalAlign {
        static void apply(float x, float y) {
        }
    }
}
