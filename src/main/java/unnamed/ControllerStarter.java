/*
 * Runnable that creates the host's Starter for the current session id and key and starts it.
 */
package unnamed;

class ControllerStarter implements Runnable {
	final SessionController host;

	ControllerStarter(SessionController host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.new Starter(0, host.state.session.getId(), host.state.key).start(host.state.session.getId(), host.state.key);
	}
}
