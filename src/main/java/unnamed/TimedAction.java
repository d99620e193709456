/*
 * Action base class that exposes hooks for subclasses. setActor calls initialize, and restart
 * resets the status and time and then calls onStart. isFinished checks the round count, then the
 * loop count, and otherwise falls back to shouldFinish.
 */
package unnamed;

import com.ui.UiActor;

public class TimedAction extends Action {
  // extends Action
  protected boolean toggled = false, countMode = false, isLooping = false;
  protected int loopCount = 0, loopIndex = 0, roundCount = 0, maxRounds = 0;
  protected float speed = 0f, baseSpeed = 0f;


  @Override
  public Action setActor(UiActor actor) {
    this.actor = actor;
    initialize();
    return this;
  }

  public void initialize() {
    // Called once the actor has been set; empty by default.
  }

  @Override
  public Action restart() {
    status = 1;
    time = 0f;
    // Restores the speed last given to setSpeed; while baseSpeed is 0, the current speed is left
    // alone.
    if (baseSpeed != 0f) speed = baseSpeed;
    onStart();
    return this;
  }

  protected void onStart() {
    // Called from restart(); empty by default.
  }

  @Override
  public void act(float delta) {
  }

  protected void onUpdate(float progress) {
    // Empty by default.
  }

  @Override
  public void stop() {
    status = 0;
  }

  @Override
  public Action setSpeed(float speedValue) {
    speed = speedValue;
    baseSpeed = speedValue;
    return this;
  }

  public void nextRound() {
    time = 0f;
    status = 1;
    toggled = !toggled;
    roundCount++;
  }

  @Override
  public Action setInterpolation(Interpolation interp) {
    return this;
  }

  @Override
  public Action setLoopCount(int count) {
    // A count of 0 only clears isLooping and keeps loopCount and loopIndex. Any other count starts
    // loop mode from index 0 and turns count mode off; -1 never finishes.
    if (count == 0) {
      isLooping = false;
    } else {
      loopCount = count;
      loopIndex = 0;
      isLooping = true;
      countMode = false;
    }
    return this;
  }

  @Override
  public boolean isFinished() {
    if (countMode) {
      // A maxRounds of -1 never finishes. Otherwise, with maxRounds 2, the action finishes once
      // nextRound has raised roundCount to 3.
      return maxRounds != -1 && roundCount > maxRounds;
    } else if (isLooping) {
      return loopCount != -1 && loopIndex > loopCount;
    }
    return shouldFinish();
  }

  @Override
  public boolean shouldFinish() {
    return true;
  }
}
