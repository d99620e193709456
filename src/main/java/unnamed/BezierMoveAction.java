/*
 * Moves its actor along a cubic Bezier curve from the actor's position at begin to endPoint,
 * shaped by two control points.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * @Description: 三阶贝塞尔轨迹移动Action
 */
class BezierMoveAction extends TimedAction {

    Vector2 startPoint, endPoint, control1, control2;


    public BezierMoveAction() {
    }

    public BezierMoveAction(float duration, Vector2 control1, Vector2 control2, Vector2 endPoint) {
        this.duration = duration;
        this.endPoint = endPoint;
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public void begin() {
        // startPoint is set only here, so update relies on begin having run first.
        startPoint = new Vector2(actor.getX(), actor.getY());
    }

    private float bezierValue(float p0, float p1, float p2, float p3, float t) {
        // At t=0.5 the four weights are 0.125, 0.375, 0.375 and 0.125; t=0 yields p0 and t=1
        // yields p3.
        return (float) (Math.pow(1 - t, 3) * p0 + 3 * t * Math.pow(1 - t, 2) * p1 + 3 * Math.pow(t, 2) * (1 - t) * p2 + Math.pow(t, 3) * p3);
    }

    @Override
    protected void update(float percent) {
        float x = bezierValue(startPoint.x, control1.x, control2.x, endPoint.x, percent);
        float y = bezierValue(startPoint.y, control1.y, control2.y, endPoint.y, percent);
        actor.setPosition(x, y);
    }
}
