/*
 * Saved state of the current wave's monsters: a fixed array of five slots in which a null slot is
 * empty, and each filled slot holds a monster id, a config id and a BigInt hp.
 */
package com.snail.merge.space.data;

import com.ui.BigInt;
import com.snail.merge.space.IMeta;

/**
 * The saved monster slots of the current wave, indexed by configId (at most 5).
 */
public class MonsterData implements IMeta {
    public MonsterDataEntry[] monsterDataList = new MonsterDataEntry[5];

    public int getMonsterCount() {
        // Counts filled slots, not the array length; for example, slots [a, null, b, null, null]
        // give 2.
        int count = 0;
        for (MonsterDataEntry entry : monsterDataList) {
            if (entry != null) count++;
        }
        return count;
    }

    public static class MonsterDataEntry implements IMeta {
        public int monsterId;
        public int configId;
        public BigInt hp;

        public void setMonsterId(int monsterId) {
            this.monsterId = monsterId;
        }

        public void setConfigId(int configId) {
            this.configId = configId;
        }

        public void setHp(BigInt hp) {
            this.hp = hp;
        }
    }
}
