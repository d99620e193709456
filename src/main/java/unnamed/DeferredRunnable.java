package unnamed;

class DeferredRunnable implements Runnable {
	final Controller2 host;

	DeferredRunnable(Controller2 host) {
		this.host = host;
	}

	@Override
	public void run() {
		// The callback is read from host state when run, not when constructed.
		host.state.callback.run();
	}
}
