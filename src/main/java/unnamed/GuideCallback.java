/*
 * Contract for a named guide handler that takes requests and events, reports readiness and can be
 * reset.
 */
package unnamed;

public interface GuideCallback {
    void onRequest(int id);

    void onEvent(GuideEvent event);

    boolean isReady();

    void reset();

    String getName();

}
