/*
 * Runs the park layer's three guide checks on four player events, on each tick and on reset.
 * Listeners are registered with this object as owner, so dispose can remove them all at once.
 */
package unnamed;

import com.snail.merge.space.EventName;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;
import com.snail.merge.space.ViewConfig;
import com.ui.UiActor;

/**
 * Re-checks the hangar's soft hints when a guide step ends, the one-key button or the plane count
 * changes; tick() re-checks them once a second.
 */
public class GuideHelper {
    private final MainGameScene scene;
    private final Player player;
    public UiActor tipNode;

    public GuideHelper(MainGameScene scene) {
        this.scene = scene;
        this.player = ((ViewConfig) scene.context).player;
        for (EventName e : new EventName[]{EventName.guide_oneKeyBtn_changed, EventName.guide_goldRecycling_end, EventName.guide_Show_end, EventName.parkLayer_planeCount_changed}) {
            // The same check is added for every event, and the event's arguments are ignored.
            player.eventDispatcher.addListener(e, this, args -> check());
        }
    }

    private void check() {
        scene.parkLayer.checkGuide();
        scene.parkLayer.checkOneKeyGuide();
        scene.parkLayer.checkDragGuide();
    }

    public void tick() {
        check();
    }

    public void reset() {
        check();
    }

    /** Debug key 8: the tutorial starts over. */
    public void resetGuide() {
        player.stageTimer.reset();
    }

    /** Test menu: a buff box at once. */
    public void createBox() {
        // The 10 reaches GoldBoxDialog.setArguments as its count.
        scene.getOrCreate(GoldBoxDialog.class, 10);
    }

    public void notifyPositionChanged() {
    }

    public void dispose() {
        // Must be called when the scene goes away; otherwise the dispatcher keeps calling check on
        // it.
        player.eventDispatcher.removeListener(this);
    }
}
