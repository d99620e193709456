/*
 * Base timing engine for actor actions. act takes a frame delta, scales it by speed, uses up the
 * delay, calls begin on the first active frame, and then lets step turn elapsed time into progress
 * for update. The builder methods return this so calls can chain, and restart re-arms an action
 * for another use.
 */
package unnamed;

import com.ui.UiActor;

/**
 * A timed change of one actor, run by the screen's Updater once per frame. Subclasses give begin
 * (read start values) and update (apply the eased progress); sequence and parallel override step.
 */
public abstract class Action {
    /** 0 = idle, 1 = running; ScrollLayoutGroup drives its page tween by hand with it. */
    public long status;
    public UiActor actor;
    /** Updater.removeActions(actor, tag) removes the actions with this tag (-1 = all). */
    public int tag = -1;
    protected float duration, time, delay, wait, speed = 1f;
    protected Easing easing;
    /** Extra runs after the first; -1 = forever. */
    protected int repeat, runs;
    protected boolean started, done;

    protected void begin() {
    }

    protected void update(float progress) {
    }

    /** Advances the current run; true when it ended this frame. */
    protected boolean step(float delta) {
        time += delta;
        // A duration of 0 or less gives progress 1 at once, so the action finishes on its first
        // active frame; duration 2 with time 0.5 gives 0.25.
        float p = duration > 0 ? Math.min(1f, time / duration) : 1f;
        update(easing == null ? p : easing.apply(p));
        return p >= 1f;
    }

    public void act(float delta) {
        if (done) return;
        delta *= speed;
        if (wait > 0) {
            wait -= delta;
            if (wait > 0) return;
            // The part of the frame left after the delay goes into the run; wait 0.1 and delta
            // 0.25 leave 0.15.
            delta = -wait;
            wait = 0;
        }
        if (!started) {
            started = true;
            // Because started is reset between repeats, begin runs again on every run and reads
            // start values afresh.
            begin();
        }
        if (step(delta)) {
            // repeat 2 gives three runs in all; the time that overshoots a run is dropped when the
            // run resets.
            if (repeat < 0 || runs < repeat) {
                runs++;
                started = false;
                time = 0;
            } else {
                done = true;
            }
        }
    }

    public boolean isDone() {
        return done;
    }

    /** Jumps to the end of the current run and stops. */
    public void finish() {
        if (done) return;
        // begin still runs first when the action never started, so start values exist before the
        // jump to the end.
        if (!started) {
            started = true;
            begin();
        }
        complete();
        done = true;
    }

    protected void complete() {
        update(1f);
    }

    public Action restart() {
        status = 1;
        time = 0;
        runs = 0;
        // Re-arms the delay, so a restarted action waits again before it begins.
        wait = delay;
        started = false;
        done = false;
        return this;
    }

    public void stop() {
        status = 0;
        done = true;
    }

    public Action setActor(UiActor actor) {
        this.actor = actor;
        return this;
    }

    public Action setTarget(UiActor actor) {
        return setActor(actor);
    }

    /** The end point of a move; other actions ignore it. */
    public Action setPosition(float x, float y) {
        return this;
    }

    /** The end value of a value tween; other actions ignore it. */
    public Action setEndValue(float value) {
        return this;
    }

    public Action withEase(Easing easing) {
        this.easing = easing;
        return this;
    }

    public Action delay(float seconds) {
        delay = seconds;
        wait = seconds;
        return this;
    }

    public Action repeat(int count) {
        repeat = count;
        return this;
    }

    public Action setRepeat(int count) {
        return repeat(count);
    }

    public Action setLoopCount(int count) {
        return repeat(count);
    }

    public Action setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public Action setInterpolation(Interpolation interpolation) {
        return this;
    }

    public boolean isFinished() {
        return done;
    }

    public boolean shouldFinish() {
        return true;
    }
}
