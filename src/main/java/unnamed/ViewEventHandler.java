/*
 * Receives node and target events, each paired with a DigestUpdater.
 */
package unnamed;

interface ViewEventHandler {

    void onNodeEvent(ViewNode node, DigestUpdater updater);

    void onTargetEvent(DigestUpdater updater, Target<?> target);
}
