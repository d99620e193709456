/*
 * Clears dataReader.isBinding if it is still set when this task runs, and logs that binding the
 * service timed out.
 */
package unnamed;

import anet.channel.util.ALog;

final class BindTimeoutResetTask implements Runnable {

    @Override
    public void run() {
        if (dataReader.isBinding) {
            dataReader.isBinding = false;
            ALog.w("anet.RemoteGetter", "binding service timeout. reset status!", null);
        }
    }

}
