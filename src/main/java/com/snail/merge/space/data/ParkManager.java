/*
 * Manages the parking grid of planes: moving, swapping, merging into higher tiers, buying,
 * deploying, selling, sending to battle and recalling, plus queries that count slots and rank
 * planes. Every operation reads and rewrites ParkDataEntry objects from the shared ParkingData, so
 * loadState must run before any other method, or parkingData and jsonMeta are still null. Each
 * check method (canMove, canMerge, checkUpgrade, checkFighting) returns a PlaneActionResult, and
 * the matching action returns early when that status has failed. Mutating actions mostly finish
 * with updateState(true), which marks the player dirty and saves at once. Placement always takes
 * the lowest-index empty slot found by findEmptySlot.
 */
package com.snail.merge.space.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.ui.BigInt;
import com.ui.GeometryUtils;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;

import java.util.Comparator;

/**
 * 停机坪管理类，提供各种战机编排、合体、升级、添加、出售、移动等等业务
 */
public class ParkManager {
    private Player player;
    public ParkingData parkingData;
    private JsonMeta jsonMeta;
    private Json pendingChanges;
    Array<Object> scratchArray;

    /**
     * Only stores the player; parkingData and jsonMeta stay null until loadState is called.
     */
    public ParkManager(Player player) {
        this.player = player;
        pendingChanges = new Json();
        scratchArray = new Array<Object>();
    }

    /**
     * Binds the player's current parking and config data; call it again whenever the player's
     * gameData is replaced, since this object keeps the old references.
     */
    public void loadState() {
        this.parkingData = player.gameData.parkingData;
        this.jsonMeta = player.configData;
    }

    /**
     * Checks in a fixed order, so a request that breaks several rules reports the first: same
     * slot, then a missing entry, then a fighting source, then an occupied target.
     */
    public PlaneActionResult canMove(int srcSlot, int desSlot) {

        if (srcSlot == desSlot) {
            return PlaneActionResult.InvalidIndex;
        }

        ParkingData.ParkDataEntry oldPlaneData = parkingData.getParkDataEntry(srcSlot);
        ParkingData.ParkDataEntry newPlaneData = parkingData.getParkDataEntry(desSlot);

        if (oldPlaneData == null || newPlaneData == null) {
            return PlaneActionResult.InvalidIndex;
        }

        if (oldPlaneData.isFighting()) {
            return PlaneActionResult.PlaneIsFighting;
        }

        if (!newPlaneData.isEmpty()) {
            return PlaneActionResult.TargetNotEmpty;
        }

        return PlaneActionResult.Ok;
    }

    public class MoveResult {
        public PlaneActionResult status;
        public int planeId;
    }

    /**
     * Only the plane id is carried over; the target becomes a standing plane whatever state the
     * source had, and the source is cleared afterwards so both entries are never empty at once.
     */
    public MoveResult movePlane(int srcSlot, int desSlot) {
        MoveResult result = new MoveResult();

        result.status = canMove(srcSlot, desSlot);
        if (result.status.isFailed()) {
            return result;
        }

        ParkingData.ParkDataEntry oldPlaneData = parkingData.getParkDataEntry(srcSlot);
        ParkingData.ParkDataEntry newPlaneData = parkingData.getParkDataEntry(desSlot);

        result.planeId = oldPlaneData.planeId;
        newPlaneData.planeId = oldPlaneData.planeId;
        newPlaneData.setAsStand();
        oldPlaneData.setEmpty();

        updateState(true);

        return result;
    }


    /**
     * 判断两个飞机能否交换位置，两者机型必须不同
     */
    public PlaneActionResult canMerge(int srcSlot, int desSlot) {
        if (srcSlot == desSlot) {
            return PlaneActionResult.InvalidIndex;
        }

        ParkingData.ParkDataEntry srcData = parkingData.getParkDataEntry(srcSlot);
        ParkingData.ParkDataEntry desData = parkingData.getParkDataEntry(desSlot);

        if (srcData == null || desData == null) {
            return PlaneActionResult.InvalidIndex;
        }

        if (srcData.isFighting() || desData.isFighting()) {
            return PlaneActionResult.PlaneIsFighting;
        }

        if (srcData.planeId == desData.planeId) {
            return PlaneActionResult.PlaneNeedDiff;
        }

        return PlaneActionResult.Ok;
    }


    public class SwapResult {
        public PlaneActionResult status;
        public int fromPlaneId;
        public int toPlaneId;
    }

    /**
     * Only the planeId fields are exchanged; each slot keeps its own state flags, so the standing
     * or empty state stays with the position. Example: slot 2 holds id 5 and slot 4 holds id 8;
     * afterwards slot 2 holds 8, slot 4 holds 5, and the result reports from 5 to 8.
     */
    public SwapResult swapPlanes(int srcSlot, int desSlot) {
        SwapResult result = new SwapResult();

        result.status = canMerge(srcSlot, desSlot);
        if (result.status.isFailed()) {
            return result;
        }

        ParkingData.ParkDataEntry srcData = parkingData.getParkDataEntry(srcSlot);
        ParkingData.ParkDataEntry desData = parkingData.getParkDataEntry(desSlot);

        result.fromPlaneId = srcData.planeId;
        result.toPlaneId = desData.planeId;

        int tmp = desData.planeId;
        desData.planeId = srcData.planeId;
        srcData.planeId = tmp;

        updateState(true);

        return result;
    }


    /**
     * 召回停机坪中一个战机
     */
    public PlaneActionResult recallPlane(int slot) {
        PlaneActionResult status = checkFighting(slot);
        if (status.isFailed()) {
            return status;
        }

        ParkingData.ParkDataEntry planeData = parkingData.getParkDataEntry(slot);

        planeData.setAsStand();
        updateState(true);
        return status;
    }

    private PlaneActionResult checkFighting(int slot) {
        ParkingData.ParkDataEntry data = parkingData.getParkDataEntry(slot);
        if (data == null) {
            return PlaneActionResult.InvalidIndex;
        }

        if (data.isFighting()) {
            return PlaneActionResult.Ok;
        } else {
            return PlaneActionResult.Invalid;
        }
    }


    /**
     * Defaults describe a failed purchase, so early returns only need to set status.
     */
    public static class BuyResult {
        /**
         * 购买状态
         */
        public PlaneActionResult status = PlaneActionResult.Invalid;
        /**
         * 飞机id, 如果购买不成功则是-1
         */
        public int planeId = -1;
        /**
         * 停机坪插槽索引
         */
        public int slot = -1;

        /**
         * 飞机价格
         */
        public BigInt price = new BigInt(0);
    }

    /**
     * 购买随机生成的飞机
     */
    public BuyResult buyRandomPlane() {
        int planeId = player.progressData.findBestPlaneId();
        BuyResult result = new BuyResult();
        result.price = player.progressData.getGoldPrice(planeId);

        //检查黄金数目
        if (!player.hasEnoughGold(result.price)) {
            result.status = PlaneActionResult.GoldNotEnough;
            return result;
        }

        //检查停机坪中是否有位置可腾
        int slot = findEmptySlot();
        if (slot == -1) {
            result.status = PlaneActionResult.LackEmptyPark;
            return result;
        }

        PlaneActionResult status = player.progressData.buyByGold(planeId);
        result.status = status;

        // Slot and plane are written only after buyByGold succeeds, so a failed payment leaves the
        // grid untouched and planeId and slot at -1.
        if (status.isOk()) {
            //购买操作生效
            ParkingData.ParkDataEntry data = parkingData.getParkDataEntry(slot);
            data.planeId = planeId;
            data.setAsStand();
            result.planeId = planeId;
            result.slot = slot;
            player.buyPlane(planeId);
            updateState(true);
        }

        return result;
    }

    /**
     * 检查飞机是否可用后部署到停机坪。
     */
    public BuyResult deployStoredPlane(int planeId) {
        BuyResult result = new BuyResult();

        if (findEmptySlot() == -1) {
            result.status = PlaneActionResult.LackEmptyPark;
            return result;
        }

        PlaneActionResult status = player.progressData.buyByGold(planeId);
        result.status = status;


        if (status.isOk()) {
            addPlaneToPark(planeId);
            player.buyPlane(planeId);
        }

        return result;
    }

    /**
     * 检查飞机能否购买后部署到停机坪。
     */
    public BuyResult deployPaidPlane(int planeId){
        BuyResult result = new BuyResult();

        if (findEmptySlot() == -1) {
            result.status = PlaneActionResult.LackEmptyPark;
            return result;
        }

        PlaneActionResult status = player.progressData.buyByDiamond(planeId);
        result.status = status;

        if (status.isOk()) {
            addPlaneToPark(planeId);
            player.buyPlane(planeId);
        }

        return result;
    }

    //出征一个停机坪中的战机
    public PlaneActionResult sendToFight(int slot){
        if (countFightingPlanes() >= player.gameData.totalLimitCount) {
            return PlaneActionResult.LackBattleCount;
        }

        ParkingData.ParkDataEntry data = parkingData.getParkDataEntry(slot);
        data.setAsFighting();
        updateState(true);
        return PlaneActionResult.Ok;
    }

    //查找一个停机坪上的空位。
    public int findEmptySlot() {
        for (int i = 0; i < getParkCount(); i++) {
            ParkingData.ParkDataEntry planeData = parkingData.getParkDataEntry(i);
            if (planeData.isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    public int countEmptySlots() {
        int count = 0;
        for (int i = 0; i < getParkCount(); i++) {
            ParkingData.ParkDataEntry planeData = parkingData.getParkDataEntry(i);
            if (planeData.isEmpty()) {
                count += 1;
            }
        }
        return count;
    }

    public boolean hasEmptySlot() {
        return findEmptySlot() != -1;
    }

    /**
     * Requires two planes of the same id at different slots; only the source must not be fighting,
     * so a fighting target can absorb a standing plane. Targets at or above getBestPlaneId cannot
     * grow further.
     */
    public PlaneActionResult checkUpgrade(int srcSlot, int desSlot) {
        if (srcSlot == desSlot) {
            return PlaneActionResult.InvalidIndex;
        }
        ParkingData.ParkDataEntry srcData = parkingData.getParkDataEntry(srcSlot);
        ParkingData.ParkDataEntry desData = parkingData.getParkDataEntry(desSlot);
        if (srcData == null || desData == null) {
            return PlaneActionResult.InvalidIndex;
        }

        if (srcData.isFighting()) {
            return PlaneActionResult.PlaneIsFighting;
        }

        if (srcData.planeId != desData.planeId) {
            return PlaneActionResult.PlaneNeedDiff;
        }

        if (desData.planeId >= getBestPlaneId()) {
            return PlaneActionResult.IsBestPlane;
        }

        return PlaneActionResult.Ok;
    }


    /**
     * 返回planeType为1的最大飞机id，至少为30
     */
    public int getBestPlaneId() {
        JsonMeta.PlaneList planeList = jsonMeta.planeList;

        int ret = 30;

        for (int planeId = planeList.maxPlaneId; planeId > 0; planeId--) {
            JsonMeta.PlaneMeta metaData = planeList.get(planeId);
            if (metaData != null && metaData.planeType == 1) {
                if (planeId > ret) {
                    ret = planeId;
                }
            }
        }

        return ret;
    }


    public class UpgradeResult {
        public PlaneActionResult status;
        public int planeId;
        public boolean fighting;
        public boolean unlocked;
    }


    /**
     * Merging empties the source and raises the target id by one, keeping the target's state.
     * Example: two planes of id 5 leave one plane of id 6, and if 6 exceeds maxUnlockPlaneId the
     * player unlocks it and the result sets unlocked.
     */
    public UpgradeResult upgradePlane(int srcSlot, int desSlot) {
        UpgradeResult result = new UpgradeResult();
        PlaneActionResult status = checkUpgrade(srcSlot, desSlot);
        result.status = status;
        if (status.isFailed()) {
            return result;
        } else {
            ParkingData.ParkDataEntry srcData = parkingData.getParkDataEntry(srcSlot);
            ParkingData.ParkDataEntry desData = parkingData.getParkDataEntry(desSlot);
            srcData.setEmpty();
            desData.planeId++;

            result.fighting = desData.isFighting();
            result.planeId = desData.planeId;
            //同时解锁玩家解锁的战机id
            if (desData.planeId > player.gameData.maxUnlockPlaneId) {
                player.unlockPlane(desData.planeId);
                result.unlocked = true;
            }

            updateState(true);
        }
        return result;
    }


    /**
     * 出售停机坪中的一个战机
     */
    public PlaneActionResult sellPlane(int slot) {
        ParkingData.ParkDataEntry planeData = parkingData.getParkDataEntry(slot);
        BigInt price = player.progressData.getRecycleGoldPrice(planeData.planeId);
        player.addGoldNotify(price, true);
        planeData.setEmpty();
        return PlaneActionResult.Ok;
    }


    /**
     * planeId is package-private while status and slot are public.
     */
    public class PlaceResult {
        public PlaneActionResult status;
        int planeId;
        public int slot;
    }

    /**
     * 把一个飞机添加到停机坪最前面空闲的位置
     */
    public PlaceResult addPlaneToPark(int planeId) {
        PlaceResult result = new PlaceResult();

        int slot = findEmptySlot();
        if (slot == -1) {
            result.status = PlaneActionResult.LackEmptyPark;
            return result;
        }

        ParkingData.ParkDataEntry targetData = parkingData.getParkDataEntry(slot);
        targetData.planeId = planeId;
        targetData.setAsStand();
        result.planeId = planeId;
        result.slot = slot;
        result.status = PlaneActionResult.Ok;

        updateState(true);

        //dispatch event
        player.eventDispatcher.dispatch(EventName.parkLayer_addPlaneToPark, slot, planeId);
        return result;
    }

    /**
     * Same placement as addPlaneToPark but saves without dispatching any event.
     */
    public PlaceResult placePlane(int planeId) {
        PlaceResult result = new PlaceResult();

        int slot = findEmptySlot();
        if (slot == -1) {
            result.status = PlaneActionResult.LackEmptyPark;
            return result;
        }

        ParkingData.ParkDataEntry planeData = parkingData.getParkDataEntry(slot);
        planeData.planeId = planeId;
        planeData.setAsStand();
        result.planeId = planeId;
        result.slot = slot;
        result.status = PlaneActionResult.Ok;

        updateState(true);
        return result;
    }


    /**
     * 随机一个飞机添加到停机坪最前面空闲的位置，停机坪上超过一个飞机时返回null
     */
    public PlaceResult addRandomPlane() {
        int occupied = countOccupiedSlots();
        if (occupied > 1) {
            return null;
        }
        int planeId = player.progressData.findBestPlaneId();

        PlaceResult result = new PlaceResult();

        int slot = findEmptySlot();
        if (slot == -1) {
            result.status = PlaneActionResult.LackEmptyPark;
            return result;
        }

        ParkingData.ParkDataEntry targetData = parkingData.getParkDataEntry(slot);
        targetData.planeId = planeId;
        targetData.setAsStand();
        result.planeId = planeId;
        result.slot = slot;
        result.status = PlaneActionResult.Ok;

        updateState(true);
        player.eventDispatcher.dispatch(EventName.parkLayer_addPlaneToPark, slot, planeId);
        return result;
    }

    //在涉及到状态变化时，总是调用这个函数记录状态修改，有需要可立即保存。
    public void updateState(boolean immediateSave) {
        player.dirty = true;
        if (immediateSave) {
            player.saveIfDirty();
        }
    }

    //返回正在战斗的战机数量
    public int countFightingPlanes() {
        int count = 0;
        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry planeData = parkingData.getParkDataEntry(i);
            if (planeData.isFighting()) {
                count += 1;
            }
        }
        return count;
    }


    public int getParkCount() {
        return player.gameData.totalParkCount;
    }

    //停机坪数量是否已达到15
    public boolean canExpandPark() {
        return player.gameData.totalParkCount >= 15;
    }

    //出征数量上限是否已达到7
    public boolean isBattleLimitReached() {
        return player.gameData.totalLimitCount >= 7;
    }

    /**
     * Empty entries are skipped before comparing ids, so a cleared slot never counts toward a
     * plane type.
     */
    public int countPlanesOfType(int planeId) {
        int count = 0;
        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry p = parkingData.parkList.get(i);
            if (p.isEmpty()) continue;
            if (p.planeId == planeId) count += 1;
        }
        return count;
    }

    public int countOccupiedSlots() {
        int count = 0;
        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry p = parkingData.parkList.get(i);
            if (!p.isEmpty()) {
                count += 1;
            }
        }
        return count;
    }


    /**
     * 找到停机坪上ID最高的一个飞机的plotslot
     *
     * @return 停机坪插槽索引。如果不存在，返回-1
     */
    public int findHighestStandSlot() {
        int slot = -1;
        int maxPlaneId = -1;

        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry p = parkingData.parkList.get(i);
            if (p.isEmpty()) continue;
            if (!p.isStand()) continue;
            if (p.planeId > maxPlaneId) {
                maxPlaneId = p.planeId;
                slot = i;
            }
        }

        return slot;
    }


    /**
     * Uses planeId -1 as the "no plane" test instead of isEmpty, so fighting planes count too.
     */
    public int getHighestPlaneId() {
        int maxPlaneId = -1;

        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry p = parkingData.parkList.get(i);
            if (p != null && p.planeId != -1) {
                if (p.planeId > maxPlaneId) {
                    maxPlaneId = p.planeId;
                }
            }
        }

        return maxPlaneId;
    }


    /**
     * Compares against totalParkCount, so the result depends on the occupied count over parkList
     * matching that configured size.
     */
    public boolean isParkFull() {
        return countOccupiedSlots() == getParkCount();
    }


    /**
     * 判断停机坪上是否有至少两个该机型的飞机
     *
     * @return 飞机id。如果不足两个，返回-1
     */
    public int findMergeablePlane(int planeId) {
        //找到所有重复的可合并机型
        Array<Integer> duplicates = new Array<Integer>();

        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry p = parkingData.getParkDataEntry(i);
            if (p.isEmpty()) continue;

            if (p.planeId == planeId) {
                duplicates.add(p.planeId);
            }
        }

        if (duplicates.size > 1) {
            return duplicates.get(0);
        }

        return -1;
    }


    /**
     * Pairs a slot index with the plane id found there for findMergeCandidates.
     */
    public class SlotCandidate {
        public int planeId;
        public int slot;
    }

    /**
     * 找到满足停机坪合并要求的两个机型。
     */
    public Array<Integer> findMergeCandidates() {
        Array<Integer> ret = new Array<Integer>();

        //找到所有重复的可合并机型
        Array<SlotCandidate> duplicates = new Array<SlotCandidate>();
        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry p = parkingData.parkList.get(i);

            if (p.isEmpty()) continue;

            int mergePlane = findMergeablePlane(p.planeId);

            if (p.planeId == mergePlane) {
                SlotCandidate candidate = new SlotCandidate();
                candidate.slot = i;
                candidate.planeId = p.planeId;
                duplicates.add(candidate);
            }
        }

        //优先在停机状态的飞机中找到一个作为返回的第一个飞机
        for (SlotCandidate c : duplicates) {
            if (c == null) continue;

            ParkingData.ParkDataEntry p = parkingData.getParkDataEntry(c.slot);
            if (p.isFighting()) continue;

            if (ret.size == 0) {
                ret.add(c.slot);
            }
        }

        //从重复的飞机中找到一个作为合并的目标飞机
        for (SlotCandidate c : duplicates) {
            if (c == null) continue;

            ParkingData.ParkDataEntry p = parkingData.getParkDataEntry(c.slot);

            if (ret.size == 1 && ret.get(0) != c.slot) {
                ParkingData.ParkDataEntry p1 = parkingData.getParkDataEntry(ret.get(0));
                if (p1.planeId == c.planeId) {
                    ret.add(c.slot);
                }
            }
        }


        return ret;
    }


    /**
     * Orders Integer plane ids from highest to lowest; compare casts its arguments, so only
     * Integer values may be sorted with it.
     */
    public class PlaneIdComparator implements Comparator<Object> {
        @Override
        public int compare(Object first, Object second) {
            return compareDescending((Integer) first, (Integer) second);
        }

        public int compareDescending(Integer s1, Integer s2) {
            if (s1.intValue() > s2.intValue()) {
                return -1;
            } else {
                if (s1.intValue() < s2.intValue()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }



    /**
     * 把停机坪上最高的前7级飞机的攻击力加起来。
     */
    public BigInt getTopPlanesAttack() {
        Array<Object> duplicates = new Array<Object>(Integer.class);

        for (int i = 0; i < parkingData.parkList.size; i++) {
            ParkingData.ParkDataEntry p = parkingData.getParkDataEntry(i);

            // Only standing or fighting entries contribute, so empty slots are left out.
            if (p.isStand() || p.isFighting()) {
                duplicates.add(p.planeId);
            }
        }

        // Sorting descending puts the highest ids first, so the first seven with metadata are the
        // strongest.
        duplicates.sort(new PlaneIdComparator());

        BigInt total = new BigInt(0);

        int battleCount = 0;
        for (int i = 0; i < duplicates.size; i++) {
            // Ids with no PlaneMeta are skipped and do not use up one of the seven places.
            // Example: sorted ids 12, 11, 11, 9, 8, 8, 7, 5 sum the attack of the first seven,
            // leaving out 5.
            if (battleCount < 7) {
                Integer[] repeatArray = (Integer[]) duplicates.items;
                int planeId = repeatArray[i];

                JsonMeta.PlaneMeta p = jsonMeta.planeList.get(planeId);
                if (p != null) {
                    total = total.add(p.attack);
                    battleCount += 1;
                }
            }
        }

        GeometryUtils.debugLog("停机坪上前7高级战机的总攻击力 = ", total);
        return total;
    }


    /**
     * 停机坪上前7高级战机的总攻击力乘以奖励比例
     */
    public BigInt getIdleReward() {
        float rewardRatio = player.configData.constantMeta.rewardRatio;
        return getTopPlanesAttack().mul(rewardRatio);
    }


}
