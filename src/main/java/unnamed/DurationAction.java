package unnamed;

class DurationAction extends TimedAction {
	DurationAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void advance(float deltaTime) {
		elapsed += deltaTime;
	}

	@Override
	public boolean isFinished() {
		// Finishes on the first advance whose total reaches duration.
		return elapsed >= duration;
	}

	@Override
	public void onEnd() {
		// Disposes the target before the base end logic runs.
		target.dispose();
		super.onEnd();
	}
}
