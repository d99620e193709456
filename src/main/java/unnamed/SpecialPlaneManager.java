/*
 * Keeps per-plane state for special planes in the player's saved specialDataMap, keyed by the
 * plane id as a decimal string. loadData seeds the one built-in plane, PLANE_ID. addProgress and
 * markUnlocked both go through start, which puts the plane in battle for a full period and saves
 * at once. release takes the plane out of battle and only marks the player dirty.
 */
package unnamed;

import com.snail.merge.space.EventName;
import com.snail.merge.space.Player;

/**
 * The time-limited special planes (gameData.specialDataMap, keyed by the plane id as a String).
 * Each grant adds progress and sends the plane to battle for its time; once the progress reaches
 * the required count the plane is obtained for good.
 */
public class SpecialPlaneManager {
    public static final int PLANE_ID = 10001;
    private final Player player;

    public SpecialPlaneManager(Player player) {
        this.player = player;
    }

    public void loadData() {
        // Seeds only when the entry is missing, so saved progress for the plane survives every
        // load.
        if (getData(PLANE_ID) == null) {
            Player.SpecialPlaneData data = new Player.SpecialPlaneData();
            data.init();
            data.plnaeId = PLANE_ID;
            player.gameData.specialDataMap.put(String.valueOf(PLANE_ID), data);
        }
    }

    public boolean isOpen() {
        return getData(PLANE_ID) != null;
    }

    public Player.SpecialPlaneData getData(int planeId) {
        // Plane 10001 is looked up as "10001"; an absent plane gives null.
        return player.gameData.specialDataMap.get(String.valueOf(planeId));
    }

    public Player.SpecialPlaneData getSpecialPlaneData(int planeId) {
        return getData(planeId);
    }

    public Player.SpecialPlaneData getPlaneData(int planeId) {
        return getData(planeId);
    }

    public int getRequiredCount(int planeId) {
        // Every plane gets the same count, because planeId is not read.
        return player.game.valueConfig.specialPlane.getUnlock_views();
    }

    /** One more grant: the plane flies for its time, and the new count is announced. */
    public void addProgress(int planeId) {
        // The entry must exist, as loadData guarantees for PLANE_ID. The count event goes out only
        // after start has saved.
        Player.SpecialPlaneData data = getData(planeId);
        data.currentCount++;
        start(data);
        player.eventDispatcher.dispatch(EventName.SpeciaPlane_currentCount_changed, planeId);
    }

    public void markUnlocked(int planeId) {
        Player.SpecialPlaneData data = getData(planeId);
        data.isObtained = true;
        start(data);
    }

    private void start(Player.SpecialPlaneData data) {
        data.isUnlock = true;
        data.isFighting = true;
        // Each call resets duration to the full time, so a grant during battle restarts the period
        // instead of extending it.
        data.duration = data.time;
        player.dirty = true;
        player.saveIfDirty();
    }

    /** The plane's time is over: it leaves the battle. */
    public void release(int planeId) {
        Player.SpecialPlaneData data = getData(planeId);
        // Unlike start, this sets dirty without calling saveIfDirty.
        data.isFighting = false;
        data.duration = 0;
        player.dirty = true;
    }

    public void clearSpecialItems() {
        player.gameData.specialDataMap.clear();
        // Reseeding right after the clear keeps a fresh PLANE_ID entry present, so isOpen stays
        // true.
        loadData();
        player.dirty = true;
    }
}
