/*
 * Runnable that invokes the callback stored in the host's state.
 */
package unnamed;

class DeferredRunnable implements Runnable {
	final SessionController host;

	DeferredRunnable(SessionController host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.state.callback.run();
	}
}
