/*
 * Checks that ResponseHolder, given a RequestConfig with a 0 ms wait timeout, makes getStatusCode
 * throw a RemoteException with the message "wait time out" and cancels the future it was given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.RemoteException;

import anetwork.channel.entity.RequestConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseHolderTest {
    @Test
    public void timesOutWithMessageAndCancels() {
        // A 0 ms wait leaves no time for a response to arrive.
        ResponseHolder holder = new ResponseHolder(new RequestConfig(0));
        boolean[] cancelled = new boolean[1];
        // ParcelableFuture has the single method cancel(boolean), so a lambda serves; it records
        // the argument, which must be true.
        holder.setFuture(c -> cancelled[0] = c);
        RemoteException e = assertThrows(RemoteException.class, holder::getStatusCode);
        assertEquals("wait time out", e.getMessage());
        assertTrue(cancelled[0]);
    }
}
