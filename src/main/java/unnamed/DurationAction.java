/*
 * Action that adds up elapsed time, finishes once that total reaches duration, and disposes its
 * actor on completion.
 */
package unnamed;

class DurationAction extends TimedAction {
	DurationAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void act(float deltaTime) {
		time += deltaTime;
	}

	@Override
	public boolean isFinished() {
		return time >= duration;
	}

	@Override
	protected void complete() {
		actor.dispose();
		super.complete();
	}
}
