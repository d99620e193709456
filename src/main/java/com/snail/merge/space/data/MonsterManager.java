/*
 * Keeps the current stage's monsters in a slot array inside the player's saved monster data: it
 * spawns them from stage config, applies damage, pays gold on kills and tells registered listeners
 * about each change. bindPlayerData must run after construction and before any spawn or damage
 * call, since it supplies monsterData and jsonMeta. Spawning goes spawnStageMonsters →
 * spawnMonsters → addMonster per slot; damage goes damageMonster → killMonster → removeMonster,
 * which calls spawnStageMonsters for the next wave once the local count hits zero. Spawns and
 * removals save at once, while hits only mark the player dirty.
 */
package com.snail.merge.space.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.BigInt;
import com.ui.GeometryUtils;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

public class MonsterManager {

    private final String tag = "MonsterManager";
    private Player player;
    public MonsterData monsterData;
    private JsonMeta jsonMeta;

    private ViewConfig screenInfo; //屏幕尺寸
    /**
     * Screen width, divided by 540 wherever x positions laid out for a 540-wide screen are scaled
     * to the device; y values are never scaled.
     */
    private float scale;

    /**
     * Local count of live monsters: removeMonster decrements it and refills the stage at zero, and
     * getAppearPosition uses it to pick a layout row.
     */
    public int monsterCount;

    public interface MonsterListener {
        //出怪
        void onMonsterAdded(int configId, int monsterId, BigInt hp, Vector2 appearPos, Vector2 walkToPos);
        //怪物受击
        void onMonsterHit(int configId);
        //移除怪物
        void onMonsterRemoved(int configId);
    }

    Array<MonsterListener> listeners;

    /**
     * Identity check keeps a listener from being registered twice, which would give it duplicate
     * callbacks.
     */
    public void addListener(MonsterListener listener) {
        for(MonsterListener l : listeners) {
            if(l == listener) return;
        }
        listeners.add(listener);
    }

    public void removeListener(MonsterListener listener) {
        for(int i=0; i<listeners.size; i++) {
            if(listeners.get(i) == listener) {
                listeners.removeIndex(i);
                return;
            }
        }
    }

    /**
     * Walk-to targets by wave size: row n-1 holds n points on a 540-wide layout, so a wave can
     * have 1 to 5 monsters.
     */
    public float[][][] appearPositions = new float[][][]{
            {{270,120}}, //1
            {{180,120},{360,120}}, //2
            {{135,120},{270,120},{405,120}}, //3
            {{200,100},{400,100},{130,160},{330,160}}, //4
            {{180,100},{360,100},{100,160},{270,160},{440,160}}, //5
    };

    public MonsterManager(Player player) {
        this.player = player;
        this.screenInfo = this.player.game;  //游戏参数
        this.scale = this.screenInfo.getWidth();
        listeners = new Array<>();//监听
    }

    public void bindPlayerData() {
        this.monsterData = player.gameData.monsterData;
        this.jsonMeta = player.configData;
    }

    //当前怪物数量
    public int getMonsterCount() {
        return monsterData.getMonsterCount();
    }

    public void spawnStageMonsters() {
        //过关不再刷怪
        if(player.levelChanged) return;
        //攻击中不刷新
        if(player.fighting) return;
        // Stage config is keyed by slot index, which spawnMonsters reads as 0 to size-1.
        IntMap<JsonMeta.StageMonsterConfig> stageMonsters = jsonMeta.stageList.get(player.getCurrentLevel()).stageMonsterConfigList;
        //同步怪物数量
        monsterCount = monsterData.getMonsterCount();
        spawnMonsters(stageMonsters);
    }

    public void spawnMonsters(IntMap<JsonMeta.StageMonsterConfig> stageMonsters) {
        //最多5只
        monsterCount = stageMonsters.size;
        for(int i=0; i<stageMonsters.size; i++) {
            JsonMeta.StageMonsterConfig stageMonster = stageMonsters.get(i);
            //出现位置
            Vector2 appearPos = new Vector2(stageMonster.appearX, stageMonster.appearY);
            //行走到的位置
            Vector2 walkToPos = getAppearPosition(i);
            addMonster(i, stageMonster.monsterId, getScaledInitHp(stageMonster.monsterId), appearPos, walkToPos);
        }
    }

    public void removeAllMonsters() {
        GeometryUtils.debugLog("removeAllMonsters");
        for(int i=0; i<monsterData.monsterDataList.length; i++) {
            MonsterData.MonsterDataEntry monsterEntity = monsterData.monsterDataList[i];
            if(monsterEntity != null) {
                removeMonster(monsterEntity.configId);
            }
        }
    }

    //刷怪逻辑
    public void addMonster(int configId, int monsterId, BigInt hp, Vector2 appearPos, Vector2 walkToPos) {
        MonsterData.MonsterDataEntry monsterEntity = new MonsterData.MonsterDataEntry();
        monsterEntity.setMonsterId(monsterId);
        monsterEntity.setConfigId(configId);
        monsterEntity.setHp(hp);
        // configId is the slot index into monsterDataList; writing here replaces any monster
        // already in that slot.
        monsterData.monsterDataList[configId] = monsterEntity;
        setDirty(true);
        //通知监听中怪物
        Vector2 fixAppearPos = appearPos;
        for(int i=0; i<listeners.size; i++) {
            // Positive x is treated as a 540-based layout value and scaled to screen width; x of
            // zero or less is passed unchanged.
            if(fixAppearPos.x > 0) {
                fixAppearPos = new Vector2(fixAppearPos.x * screenInfo.getWidth() / 540.0f, fixAppearPos.y);
            }
            listeners.get(i).onMonsterAdded(configId, monsterId, monsterEntity.hp, fixAppearPos, walkToPos);
        }
        //更新怪物数量
        player.eventDispatcher.dispatch(EventName.monster_count_changed);
    }

    //死亡移除怪物
    public void removeMonster(int configId) {
        // Guard makes a repeated remove a no-op, so monsterCount is not decremented twice for one
        // monster.
        if(monsterData.monsterDataList[configId] == null) return;
        monsterData.monsterDataList[configId] = null;
        setDirty(true);
        monsterCount -= 1;
        for(int i=0; i<listeners.size; i++) {
            listeners.get(i).onMonsterRemoved(configId);
        }
        //刷新怪物
        if(monsterCount == 0) {
            // Rechecked here so that a level change or fight started meanwhile stops the refill.
            if(!player.levelChanged && !player.fighting) {
                spawnStageMonsters();
            }
        }
        //更新怪物数量
        player.eventDispatcher.dispatch(EventName.monster_count_changed);
    }

    public BigInt getInitHp(int monsterId) {
        return jsonMeta.monsterList.get(monsterId).initHp;
    }

    public BigInt getScaledInitHp(int monsterId) {
        JsonMeta.StageMeta stageMeta = jsonMeta.stageList.get(player.getCurrentLevel());
        // Base hp times the current stage's hpcoef, e.g. initHp 100 with hpcoef 3 gives 300.
        return jsonMeta.monsterList.get(monsterId).initHp.mul(stageMeta.hpcoef);
    }

    public BigInt getHp(int configId) {
        MonsterData.MonsterDataEntry monsterEntity = monsterData.monsterDataList[configId];
        if(monsterEntity == null)
            return new BigInt(0);
        return monsterEntity.hp;
    }

    public void damageMonster(int configId, BigInt damage) {
        MonsterData.MonsterDataEntry monsterEntity = monsterData.monsterDataList[configId];
        if(monsterEntity == null) return;
        // The stage loses at most the monster's remaining hp: a monster at 30 hit for 50 takes 30
        // off the stage.
        if(monsterEntity.hp.largeEqual(damage)) {
            //伤害值全部生效
            player.reduceStageHp(damage);
        } else {                                //剩余血量代表伤害
            player.reduceStageHp(monsterEntity.hp);
        }

        monsterEntity.hp = monsterEntity.hp.sub(damage);

        // Hp is clamped to zero before the kill so later getHp reads never go negative.
        if(monsterEntity.hp.lessEqual(0)) {
            monsterEntity.hp = BigInt.ZERO;
            //杀死怪物
            killMonster(configId, monsterEntity.monsterId);
        }

        // Hits only flag the player dirty; the write is left to a later save.
        markPlayerDirty();
        for(int i=0; i<listeners.size; i++) {
            listeners.get(i).onMonsterHit(configId);
        }
    }

    private void killMonster(int configId, int monsterId) {
        JsonMeta.MonsterMeta monsterMeta = jsonMeta.monsterList.get(monsterId);
        //更新击杀怪物数量
        player.addKillCount(1);
        //金币奖励
        JsonMeta.StageMeta stageMeta = jsonMeta.stageList.get(player.getCurrentLevel());
        // Reward times stage rewardcoef, truncated to long: 15 at coefficient 1.5 gives 22.
        BigInt goldReward = new BigInt((long)(monsterMeta.goldReward * stageMeta.rewardcoef));

        //翻倍收益
        Player.BuffBoxData buff = player.gameData.buffBoxDataMap.get("DoubleRevenue");
        // The DoubleRevenue buff multiplies gold only while its duration is positive.
        if(buff != null && buff.duration > 0) {
            goldReward = goldReward.mul(buff.multiple);
        }

        player.addGold(goldReward);
        // Removal comes after gold is paid and may spawn the next wave before the kill event is
        // dispatched.
        removeMonster(configId);
        //更新击杀怪物
        player.eventDispatcher.dispatch(EventName.monster_kill_changed);
    }

    //根据怪物总数 获取每个怪物的出生位置 (根据不同分辨率进行缩放)
    public Vector2 getAppearPosition(int monsterIndex) {
        // monsterCount must be 1 to 5 and monsterIndex below it, since the row index is count
        // minus one.
        int index = monsterCount - 1;
        float[][] values = appearPositions[index];
        return new Vector2(values[monsterIndex][0] * this.scale / 540.0f, values[monsterIndex][1]);
    }

    // DESC:设置GameData需要被保存
    private void markPlayerDirty() {
        setDirty(false);
    }

    /**
     * Always marks the player dirty; true also writes immediately through saveIfDirty.
     */
    private void setDirty(boolean save) {
        player.dirty = true;
        if(save) {
            player.saveIfDirty();
        }
    }
}
