/*
 * Factory methods build concrete Action subclasses and return them with no actor set; whoever runs
 * an action sets the actor. Tween covers one- and two-value changes chosen by a kind code, Wave,
 * Jump and Curve move along shapes, Call runs code once, and Sequence and Parallel drive child
 * actions inside their own step. Composites hand their actor to each child when they restart it.
 * Many methods are aliases that forward to one implementation.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.ProgressBar;
import com.ui.SpriteWidget;
import com.ui.UiActor;

import java.util.function.Consumer;

/** Factories for the actions that actors run (see Action and Updater). */
public class Actions {
    /**
     * Kind codes for Tween; Wave reuses MOVE and SCALE and treats any other code, such as -1, as a
     * random shake.
     */
    static final int MOVE = 0, MOVE_Y = 1, ALPHA = 2, SCALE = 3, ROTATE = 4, PROGRESS = 5, COLOR = 6;

    /** Tweens one or two values of the actor from their start to their end. */
    static class Tween extends Action {
        final int kind;
        /**
         * relative makes the end the start plus (dx, dy); fixedStart keeps the given start instead
         * of reading the actor.
         */
        final boolean relative, fixedStart;
        /**
         * x0, y0 are the start and x1, y1 the end; single-value kinds use only x.
         */
        float x0, y0, x1, y1, dx, dy;

        Tween(int kind, float duration, float x, float y, boolean relative, Easing easing) {
            // The short form starts at 0, 0, which begin replaces with the actor's current values.
            this(kind, duration, 0, 0, x, y, relative, false, easing);
        }

        Tween(int kind, float duration, float fromX, float fromY, float x, float y, boolean relative, boolean fixedStart, Easing easing) {
            this.kind = kind;
            this.duration = duration;
            this.x0 = fromX;
            this.y0 = fromY;
            this.relative = relative;
            this.fixedStart = fixedStart;
            this.easing = easing;
            // A relative target is held as an offset until begin knows the start.
            if (relative) {
                dx = x;
                dy = y;
            } else {
                x1 = x;
                y1 = y;
            }
        }

        @Override
        protected void begin() {
            if (!fixedStart) {
                switch (kind) {
                    // MOVE_Y reads x too, so begin can pin it below.
                    case MOVE: case MOVE_Y: x0 = actor.getX(); y0 = actor.getY(); break;
                    case ALPHA: x0 = actor.getAlpha(); break;
                    case SCALE: x0 = actor.getScaleX(); y0 = actor.getScaleY(); break;
                    case ROTATE: x0 = actor.getRotation(); break;
                    case PROGRESS: x0 = actor instanceof ProgressBar ? ((ProgressBar) actor).getProgress() : 0; break;
                    // COLOR keeps the packed colour from getColor in a float.
                    case COLOR: x0 = actor.getColor(); break;
                }
            }
            if (relative) {
                // Recomputed on every run, so a repeated moveBy moves by the offset again from
                // wherever the last run ended.
                x1 = x0 + dx;
                y1 = y0 + dy;
            }
            // Pinning x1 to x0 keeps the horizontal position still while y moves.
            if (kind == MOVE_Y) x1 = x0;
        }

        @Override
        protected void update(float p) {
            // Linear between start and end at eased progress p; x0 10, x1 30 and p 0.25 give 15.
            float x = x0 + (x1 - x0) * p, y = y0 + (y1 - y0) * p;
            switch (kind) {
                case MOVE: case MOVE_Y: actor.setPosition(x, y); break;
                case ALPHA: actor.setAlpha(x); break;
                case SCALE: actor.setScale(x, y); break;
                case ROTATE: actor.setRotation(x); break;
                case PROGRESS:
                    // Only ProgressBar and SpriteWidget actors take progress; other actors are
                    // left as they are.
                    if (actor instanceof ProgressBar) ((ProgressBar) actor).setProgress(x);
                    else if (actor instanceof SpriteWidget) ((SpriteWidget) actor).setProgress(x);
                    break;
                case COLOR:
                    int c = 0, a = (int) (long) x0, b = (int) (long) x1;
                    // Each of the four 8-bit channels is interpolated on its own; a channel going
                    // from 0 to 255 at p 0.5 gives round(127.5) = 128.
                    for (int s = 0; s < 32; s += 8) {
                        int ca = (a >>> s) & 255, cb = (b >>> s) & 255;
                        c |= Math.round(ca + (cb - ca) * p) << s;
                    }
                    actor.setColor(c);
                    break;
            }
        }

        @Override
        public Action setPosition(float x, float y) {
            // For a relative tween begin overwrites x1 and y1 from dx and dy, so this end holds
            // only for absolute tweens.
            x1 = x;
            y1 = y;
            return this;
        }

        @Override
        public Action setEndValue(float value) {
            // Sets only x, the value single-value kinds use; relative tweens recompute it in
            // begin.
            x1 = value;
            return this;
        }
    }

    /** Calls a function once, on its first frame. */
    static class Call extends Action {
        final Consumer<Action> call;

        Call(Consumer<Action> call) {
            this.call = call;
        }

        @Override
        protected void begin() {
            // With duration 0 the action is done in the same frame, and finish calls begin too, so
            // the function still runs when finished early.
            call.accept(this);
        }
    }

    /** Runs its actions one after another. */
    static class Sequence extends Action {
        final Action[] actions;
        int index;

        Sequence(Action[] actions) {
            this.actions = actions;
        }

        @Override
        protected void begin() {
            index = 0;
            // The first child gets the sequence's actor and a fresh restart, which also re-arms
            // its delay.
            if (actions.length > 0) actions[0].setActor(actor).restart();
        }

        @Override
        protected boolean step(float delta) {
            while (index < actions.length) {
                Action a = actions[index];
                // A finished child's leftover time is not carried over to the next one.
                a.act(delta);
                if (!a.isDone()) return false;
                if (++index < actions.length) actions[index].setActor(actor).restart();
                // The next child is acted on with zero time in the same frame, so a following
                // zero-length Call runs without waiting a frame.
                delta = 0;
            }
            return true;
        }

        @Override
        protected void complete() {
            // Finishes the current child and every later one in order, handing the actor to any
            // child that has none.
            for (; index < actions.length; index++) {
                if (actions[index].actor == null) actions[index].setActor(actor);
                actions[index].finish();
            }
        }
    }

    /** Runs its actions together; done when all are done. */
    static class Parallel extends Action {
        final Action[] actions;

        Parallel(Action[] actions) {
            this.actions = actions;
        }

        @Override
        protected void begin() {
            // Every child is restarted with the parallel's actor on each run.
            for (Action a : actions) a.setActor(actor).restart();
        }

        @Override
        protected boolean step(float delta) {
            boolean all = true;
            for (Action a : actions) {
                // Children that are already done return at once from act, while the others keep
                // running until all have ended.
                a.act(delta);
                all &= a.isDone();
            }
            return all;
        }

        @Override
        protected void complete() {
            for (Action a : actions) a.finish();
        }
    }

    /** Offsets the actor from its start point with a shape that returns to 0 at the end. */
    static class Wave extends Action {
        final int mode;
        final float ax, ay;
        /**
         * Start scale or position, read in begin and used as the rest point.
         */
        float sx, sy;

        Wave(int mode, float duration, float ax, float ay) {
            this.mode = mode;
            this.duration = duration;
            this.ax = ax;
            this.ay = ay;
        }

        @Override
        protected void begin() {
            if (mode == SCALE) {
                sx = actor.getScaleX();
                sy = actor.getScaleY();
            } else {
                sx = actor.getX();
                sy = actor.getY();
            }
        }

        @Override
        protected void update(float p) {
            if (mode == SCALE) {
                // sin(p * PI) rises from 0 to 1 at p 0.5 and falls back; the scale wave uses ax
                // for both axes.
                float k = MathUtils.sin(p * MathUtils.PI);
                actor.setScale(sx + ax * k, sy + ax * k);
            } else if (p >= 1) {
                // Position modes snap back exactly to the start at the end.
                actor.setPosition(sx, sy);
            } else if (mode == MOVE) {
                float k = MathUtils.sin(p * MathUtils.PI);
                actor.setPosition(sx + ax * k, sy + ay * k);
            } else {
                // Shake picks a fresh random offset within plus or minus ax and ay on every frame.
                actor.setPosition(sx + MathUtils.random(-ax, ax), sy + MathUtils.random(-ay, ay));
            }
        }
    }

    /** Jumps from the start point to (x, y) in arcs of the given height. */
    static class Jump extends Action {
        final float x, y, height;
        final int jumps;
        float sx, sy;

        Jump(float duration, float x, float y, float height, int jumps, Easing easing) {
            this.duration = duration;
            this.x = x;
            this.y = y;
            this.height = height;
            this.jumps = Math.max(1, jumps);
            this.easing = easing;
        }

        @Override
        protected void begin() {
            sx = actor.getX();
            sy = actor.getY();
        }

        @Override
        protected void update(float p) {
            // f is the position within the current arc; with 2 jumps, p 0.25 gives f 0.5, the top
            // of the first arc.
            float f = (p * jumps) % 1f;
            // 4 * f * (1 - f) peaks at 1 when f is 0.5, so each arc reaches exactly height; height
            // 40 at f 0.25 gives 30.
            float arc = p >= 1 ? 0 : 4 * height * f * (1 - f);
            actor.setPosition(sx + (x - sx) * p, sy + (y - sy) * p + arc);
        }
    }

    /** Moves along a cubic curve from the start point through two control points. */
    static class Curve extends Action {
        /**
         * Eight floats: the start, two control points and the end, each as x then y.
         */
        final float[] c;
        final boolean fromActor;

        Curve(float duration, boolean fromActor, float... c) {
            this.duration = duration;
            this.fromActor = fromActor;
            this.c = c;
        }

        @Override
        protected void begin() {
            if (fromActor) {
                // Writes into the array itself, so each run starts from wherever the actor is at
                // that moment.
                c[0] = actor.getX();
                c[1] = actor.getY();
            }
        }

        @Override
        protected void update(float t) {
            // Cubic Bernstein weights; at t 0.5 they are 0.125, 0.375, 0.375 and 0.125.
            float u = 1 - t, a = u * u * u, b = 3 * u * u * t, d = 3 * u * t * t, e = t * t * t;
            actor.setPosition(a * c[0] + b * c[2] + d * c[4] + e * c[6], a * c[1] + b * c[3] + d * c[5] + e * c[7]);
        }
    }

    public static Action moveTo(float duration, float x, float y) {
        return new Tween(MOVE, duration, x, y, false, null);
    }

    public static Action moveTo(float duration, float x, float y, Easing easing) {
        return new Tween(MOVE, duration, x, y, false, easing);
    }

    /** Moves from (fromX, fromY) to (x, y). */
    public static Action moveTo(float duration, float fromX, float fromY, float x, float y) {
        return new Tween(MOVE, duration, fromX, fromY, x, y, false, true, null);
    }

    /** Moves to y, keeping x. */
    public static Action moveTo(float duration, float y) {
        // The 0 given for x is ignored, because begin pins x to the actor's current x.
        return new Tween(MOVE_Y, duration, 0, y, false, null);
    }

    public static Action moveBy(float duration, float x, float y) {
        return new Tween(MOVE, duration, x, y, true, null);
    }

    public static Action fadeTo(float duration, float alpha) {
        return new Tween(ALPHA, duration, alpha, 0, false, null);
    }

    public static Action alphaTo(float duration, float alpha) {
        return fadeTo(duration, alpha);
    }

    public static Action alphaTo(float duration, float alpha, Easing easing) {
        return new Tween(ALPHA, duration, alpha, 0, false, easing);
    }

    public static Action scaleTo(float duration, float scale) {
        return new Tween(SCALE, duration, scale, scale, false, null);
    }

    public static Action scaleTo(float duration, float scale, Easing easing) {
        return new Tween(SCALE, duration, scale, scale, false, easing);
    }

    public static Action scaleToEased(float duration, float scale, Easing easing) {
        return scaleTo(duration, scale, easing);
    }

    public static Action rotateBy(float duration, float degrees) {
        // Relative, so the end is the current rotation plus degrees, read when the action begins.
        return new Tween(ROTATE, duration, degrees, 0, true, null);
    }

    /** Turns from one angle to another. */
    public static Action rotateTo(float duration, float from, float to, Easing easing) {
        // fixedStart makes the angle jump to from at the start instead of reading the actor's
        // rotation.
        return new Tween(ROTATE, duration, from, 0, to, 0, false, true, easing);
    }

    /** Tweens a ProgressBar (or an image's fill) to a fraction 0..1. */
    public static Action progressTo(float duration, float progress) {
        return new Tween(PROGRESS, duration, progress, 0, false, null);
    }

    public static Action progressTo(float duration, float progress, Easing easing) {
        return new Tween(PROGRESS, duration, progress, 0, false, easing);
    }

    /** Alpha tween whose end is set later with setEndValue; it starts from the actor's alpha. */
    public static Action tweenX(float from, float to, float duration) {
        return new Tween(ALPHA, duration, to, 0, false, null);
    }

    /** Colour tween (per channel) whose end is set later with setEndValue. */
    public static Action tweenY(float from, float to, float duration) {
        return new Tween(COLOR, duration, to, 0, false, null);
    }

    /** Shakes the position randomly by up to (x, y), then puts it back. */
    public static Action shake(float duration, float x, float y) {
        return new Wave(-1, duration, x, y);
    }

    public static Action shake(float duration, float amount) {
        return shake(duration, amount, amount);
    }

    /** Moves out by (x, y) and back. */
    public static Action jitter(float duration, float x, float y) {
        return new Wave(MOVE, duration, x, y);
    }

    /** Grows the scale by amount and back. */
    public static Action pulse(float duration, float amount) {
        return new Wave(SCALE, duration, amount, amount);
    }

    public static Action jumpTo(float duration, float x, float y, float height, int jumps) {
        return new Jump(duration, x, y, height, jumps, null);
    }

    public static Action jumpTo(float duration, float x, float y, float height, int jumps, Easing easing) {
        return new Jump(duration, x, y, height, jumps, easing);
    }

    /** Cubic curve from the actor's position through control points p1, p2 to p3. */
    public static Action bezierTo(float duration, Vector2 p1, Vector2 p2, Vector2 p3) {
        // fromActor is true, so begin overwrites the first two values with the actor's position.
        return new Curve(duration, true, 0, 0, p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
    }

    /**
     * Curve from (x0, y0) to (x1, y1). The control points lie at fractions a and b of the way,
     * pushed sideways by c and d times the distance; side (1 or -1) picks the side.
     */
    public static Action curveTo(float duration, float x0, float y0, float x1, float y1, float a, float b, float c, float d, int side) {
        // Control points step along the line, then sideways along (-dy, dx), the line turned a
        // quarter turn; from (0, 0) to (10, 0) with a 0.25 and c 0.5 the first one is (2.5, 5),
        // and side -1 gives (2.5, -5).
        float dx = x1 - x0, dy = y1 - y0;
        return new Curve(duration, false, x0, y0,
                x0 + dx * a - dy * c * side, y0 + dy * a + dx * c * side,
                x0 + dx * b - dy * d * side, y0 + dy * b + dx * d * side, x1, y1);
    }

    public static Action sequence(Action... actions) {
        return new Sequence(actions);
    }

    public static Action parallel(Action... actions) {
        return new Parallel(actions);
    }

    public static Action delay(float seconds) {
        // A Call that does nothing, so a sequence holding it only waits for the delay.
        return new Call(a -> { }).delay(seconds);
    }

    public static Action delay(float seconds, Runnable run) {
        // The delay sits on the Call itself, so the code runs once the wait has passed.
        return run(run).delay(seconds);
    }

    public static Action delay(float seconds, Consumer<Action> run) {
        return run(run).delay(seconds);
    }

    public static Action delayCall(float seconds, Runnable run) {
        return delay(seconds, run);
    }

    public static Action delayedRun(float seconds, Runnable run) {
        return delay(seconds, run);
    }

    public static Action runAfter(float seconds, Runnable run) {
        return delay(seconds, run);
    }

    public static Action run(Runnable run) {
        // Wraps the Runnable so that it ignores the action passed in.
        return new Call(a -> run.run());
    }

    public static Action run(Consumer<Action> run) {
        return new Call(run);
    }

    public static Action call(Runnable run) {
        return run(run);
    }

    /** Calls back with the actor that runs the action. */
    public static Action callback(Consumer<UiActor> call) {
        // Reads the actor when the call runs, so it sees the actor set by the runner or by a
        // parent composite.
        return new Call(a -> call.accept(a.actor));
    }

    public static Action callOnActor(Consumer<UiActor> call) {
        return callback(call);
    }

    /** Removes the actor from the screen (it is disposed). */
    public static Action removeActor() {
        return callback(UiActor::dispose);
    }

    public static Action removeSelf() {
        return removeActor();
    }

    public static Action removeAction() {
        return removeActor();
    }

    public static Action removeAfter(float seconds) {
        // Disposal waits the given number of seconds.
        return removeActor().delay(seconds);
    }
}
