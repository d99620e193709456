/*
 * Tracks fifteen parking slots, each a ParkDataEntry recording which plane is in it, its hit
 * points, whether it is empty, standing or fighting, and its battle position. The constructor
 * fills every slot with a new entry. getParkDataEntry hands slots out by index and returns null
 * outside 0..14, so callers must check for null before using an entry.
 */
package com.snail.merge.space.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.snail.merge.space.IMeta;

public class ParkingData implements IMeta {

    private static final int PARK_STATE_EMPTY = 0;
    private static final int PARK_STATE_STAND = 1;
    private static final int PARK_STATE_FIGHTING = 2;

    static public class ParkDataEntry implements IMeta {
        public int planeId = -1;
        protected float hp = -1;
        protected int state = PARK_STATE_EMPTY;
        public Vector2 battlePos = new Vector2(0f, 0f);

        void setEmpty() {
            state = PARK_STATE_EMPTY;
            planeId = -1;
        }

        public void setAsStand() {
            state = PARK_STATE_STAND;
        }

        void setAsFighting() {
            state = PARK_STATE_FIGHTING;
        }

        /**
         * True when the state is empty or no plane id is set, so an entry in the empty state still
         * reads as empty even if it keeps a plane id.
         */
        public boolean isEmpty() {
            return state == PARK_STATE_EMPTY || planeId == -1;
        }

        public boolean isPlane() {
            return planeId != -1;
        }

        boolean isStand() {
            return state == PARK_STATE_STAND;
        }

        public boolean isFighting() {
            return state == PARK_STATE_FIGHTING;
        }

        void setBattlePos(Vector2 pos) {
            // Keeps the caller's vector itself, not a copy, so later changes the caller makes to
            // it show up here.
            battlePos = pos;
        }

        void setHp(float hp) {
            this.hp = hp;
        }
    }

    Array<ParkDataEntry> parkList = new Array<>(ParkDataEntry.class);

    public ParkingData() {
        parkList.clear();
        // setSize leaves fifteen null slots; the loop below writes straight into items so that
        // every slot is non-null afterwards.
        parkList.setSize(15);

        for (int i = 0; i < parkList.size; i++) {
            parkList.items[i] = new ParkDataEntry();
        }
    }

    public ParkDataEntry getParkDataEntry(int index) {
        if (index < 0 || index >= parkList.size) {
            return null;
        }
        return parkList.get(index);
    }
}
