/*
 * Offset action with a target point; updateOffset and setPosition both recompute dx and dy as the
 * target minus the last recorded position.
 */
package unnamed;

public class OffsetPoint extends OffsetBase {
	public OffsetPoint() {
	}

	public OffsetPoint(float offset, float x, float y) {
		this.offset = offset;
		this.x = x;
		this.y = y;
	}

	@Override
	public void updateOffset() {
		HorizontalAlign.apply(lastX, lastY);
		dx = x - lastX;
		dy = y - lastY;
	}

	@Override
	public Action setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		this.dx = x - lastX;
		this.dy = y - lastY;
		return this;
	}
}
