/*
 * Runs MessageCallback objects on a background HandlerThread after a fixed ten-second delay. Each
 * what code has at most one pending message, so scheduling the same code again restarts its delay.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

class MonitorHandler extends Handler {
	private MonitorHandler(Looper looper) {
		super(looper);
	}
	
	static MonitorHandler createMonitor() {
		HandlerThread thread = new HandlerThread("com.snail.statics.monitor", 1);
		thread.start();
		// getLooper waits until the started thread has prepared its looper, so the handler is
		// never built without one.
		return new MonitorHandler(thread.getLooper());
	}
	
	private void scheduleWithDelay(int what, long delayMills, MessageCallback callback) {
		// Removing any queued message with the same code first means the newer callback replaces
		// the older one.
		cancel(what);
		Message message = obtainMessage(what);
		message.obj = callback;
		sendMessageDelayed(message, delayMills);
	}
	
	void cancel(int what) {
		removeMessages(what);
	}
	
	void schedule(int what, MessageCallback callback) {
		scheduleWithDelay(what, 10000L, callback);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages whose obj is not a MessageCallback are passed over without error.
		if (msg != null && msg.obj instanceof MessageCallback) {
			((MessageCallback) msg.obj).run();
		}
	}
}
