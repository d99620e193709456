/*
 * Merges Cancelable and Runnable into one type, so a single task object can be both run and
 * cancelled.
 */
package unnamed;

import anet.channel.request.Cancelable;

public interface CancellableRunnable extends Cancelable, Runnable {
}
