/*
 * Checks that HttpRequestTask retries a failed request and reports the later answer through
 * onResponse. The first try goes to a port where nothing listens. The test then starts a local
 * com.sun.net.httpserver server and repoints task.url at it, so the retry that is queued on the
 * task's handler thread reaches the server. The thread's looper is driven by hand through
 * Robolectric's shadow, so the test decides when each try runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class HttpRequestTaskTest {

    @Test
    public void failedRequestIsRetriedAndTheAnswerReported() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress once the
        // server has started.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Slot 0 holds the status code and slot 1 the body text; both stay null until onResponse
        // runs.
        final Object[] reported = new Object[2];
        HttpRequestTask task = new HttpRequestTask(RuntimeEnvironment.getApplication(), "app") {
            @Override
            public boolean onResponse(int code, byte[] data) {
                reported[0] = code;
                reported[1] = new String(data, StandardCharsets.UTF_8);
                return true;
            }
        };
        task.url = "http://127.0.0.1:1/"; // nothing listens there: the first try fails
        try {
            task.start(0, 1, null);
            // idle runs only the messages already due, so the first try fails without any delayed
            // retry running yet.
            shadowOf(task.handlerThread.getLooper()).idle();
            assertNull(reported[0]);

            server.start();
            task.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Advancing the looper clock by 5 s runs the delayed retry, which now reaches the live
            // server.
            shadowOf(task.handlerThread.getLooper()).idleFor(Duration.ofSeconds(5));

            assertEquals(200, reported[0]);
            assertEquals("ok", reported[1]);
            assertFalse(task.busy);
        } finally {
            // Stops the server even when an assertion fails, which frees the port.
            server.stop(0);
        }
    }
}
