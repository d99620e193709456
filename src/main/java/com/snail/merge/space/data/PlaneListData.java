/*
 * Lists and counts planes by reading the plane ids of the config's PlaneListMeta and the player's
 * highest unlocked plane id. refresh must run before either query, because gameData and jsonMeta
 * stay null until then. Both queries leave out ids of 10000 or more.
 */
package com.snail.merge.space.data;

import com.badlogic.gdx.utils.Array;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

public class PlaneListData {
    private Player player;
    private Player.GameData gameData;
    private JsonMeta jsonMeta;

    public PlaneListData(Player player) {
        this.player = player;
    }

    public void refresh() {
        gameData = player.gameData;
        jsonMeta = player.configData;
    }

    public Array<Integer> getUnlockablePlaneList() {
        Array<Integer> planeIds = jsonMeta.idsByFile.get("PlaneListMeta");
        Array<Integer> unlockable = new Array<>();
        // Example: with maxUnlockPlaneId 3 and listed ids 1..5, maxCanShow is 4; ids 1..4 pass and
        // add 4, 3, 2, 1, so the list runs from the cap down to 1.
        int maxCanShow = gameData.maxUnlockPlaneId + 1;
        if (maxCanShow >= planeIds.size) {
            maxCanShow = planeIds.size;
        }

        for (Integer id : planeIds) {
            int remainder = id / 10000;
            if (remainder == 0 && id <= maxCanShow) {
                unlockable.add(maxCanShow - (id - 1));
            }
        }
        return unlockable;
    }

    /** The newest plane unlocked so far. */
    public int getCurrentPlaneId() {
        return gameData.maxUnlockPlaneId;
    }

    public int getPlaneCount() {
        Array<Integer> planeIds = jsonMeta.idsByFile.get("PlaneListMeta");
        int count = 0;

        for (Integer id : planeIds) {
            int remainder = id / 10000;
            if (remainder == 0) {
                count++;
            }
        }

        return count;
    }
}
