/*
 * Prices planes, checks whether they can be bought and charges for them, and updates planes parked
 * in battle. refresh must run before use so that the parking data and config are read from the
 * player. Gold prices grow geometrically with the number of times the player has bought that
 * plane. Each buy method runs its matching check first and deducts currency only when the check
 * returns Ok. Several queries go through player.progressData instead of this object, so their
 * answers follow what that object holds.
 */
package com.snail.merge.space.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.BigInt;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;

public class PlaneShop {
    private Player player;
    private ParkingData parkingData;
    private JsonMeta jsonMeta;
    /**
     * A value above zero is returned as is by findBestPlaneId; setting 0 or less makes it compute
     * again.
     */
    private int cachedBestPlane = -1;

    public PlaneShop(Player player) {
        this.player = player;
    }

    public void refresh() {
        parkingData = player.gameData.parkingData;
        jsonMeta = player.configData;
    }


    // 飞机信息查询

    public JsonMeta.PlaneMeta getPlaneMeta(int planeId) {
        return jsonMeta.planeList.get(planeId);
    }

    public BigInt getGoldPrice(int planeId) {
        JsonMeta.PlaneMeta planeMeta = jsonMeta.planeList.get(planeId);
        if (planeMeta == null) {
            return BigInt.ZERO;
        }
        int buyCount = player.getPlaneBuyCount(planeId);
        // Example: base price 100, ratio 1.1 and two earlier buys give 100 × 1.1² = 121; an id
        // missing from the config costs zero.
        return planeMeta.goldPrice.mul(Math.pow(planeMeta.goldPriceRatio, buyCount));
    }


    public BigInt getRecycleGoldPrice(int planeId) {
        // The refund is 80% of the current gold price, so it grows with the buy count in the same
        // way.
        return getGoldPrice(planeId).mul(0.8f);
    }

    public int getDiamondPrice(int planeId) {
        // Requires planeId to be present in the config list.
        return jsonMeta.planeList.get(planeId).diamondPrice;
    }

    /**
     * Walks from the highest unlocked id down to 1 and adds an option for each plane that
     * progressData allows to be bought with gold. Income is the price times a multiplier that
     * doubles after each added option (1×, 2×, 4×…). Options within 7 ids of the top are flagged
     * isNearTop; with a top of 10, ids 3..10 are flagged.
     */
    public Array<PlaneOption> buildPlaneOptions() {
        Array<PlaneOption> options = new Array<>();
        int maxUnlocked = player.gameData.maxUnlockPlaneId;
        int i = maxUnlocked;
        int incomeMultiplier = 1;
        while (i >= 1) {
            if (player.progressData.canBuyByGold(i)) {
                BigInt price = player.progressData.getGoldPrice(i);
                BigInt income = price.mul(incomeMultiplier);
                boolean isNearTop = i >= maxUnlocked - 7;
                if (isNearTop) {
                    options.add(new PlaneOption(price, income, i, true));
                } else {
                    options.add(new PlaneOption(price, income, i, false));
                }
                incomeMultiplier *= 2;
            }
            i--;
        }
        return options;
    }

    public void setCachedBestPlane(int planeId) {
        this.cachedBestPlane = planeId;
    }

    public int findBestPlaneId() {
        if (cachedBestPlane > 0) {
            return cachedBestPlane;
        }
        Array<PlaneOption> options = buildPlaneOptions();
        int maxUnlocked = player.gameData.maxUnlockPlaneId;
        // The first option is the highest gold-buyable plane; this line needs at least one option.
        PlaneOption best = options.get(0);

        for (int i = 1; i < options.size; i++) {
            PlaneOption option = options.get(i);
            // Only near-top options can replace the current best, decided by the income comparison
            // against it.
            if (option.isNearTop && best.income.largeEqual(option.income)) {
                best = option;
            }
        }
        // Clamps the result to plane 1 and resets the stored price to match it.
        if (best.planeId < 1) {
            best.planeId = 1;
            best.price = player.progressData.getGoldPrice(1);
        }

        return best.planeId;
    }

    // 飞机状态判断
    public boolean isPlaneUnlocked(int planeId) {
        return planeId <= player.gameData.maxUnlockPlaneId;
    }

    public boolean canAffordBestPlane() {
        // Uses progressData's choice of best plane and its price, not this object's cache.
        int maxUnlockId = player.progressData.findBestPlaneId();
        BigInt price = player.progressData.getGoldPrice(maxUnlockId);
        return player.hasEnoughGold(price);
    }

    public boolean canBuyByGold(int planeId) {
        if (!isPlaneUnlocked(planeId)) {
            return false;
        }
        JsonMeta.PlaneMeta planeMeta = jsonMeta.planeList.get(planeId);
        if (planeMeta == null) {
            return false;
        }
        // A plane becomes gold-buyable once the highest unlocked id reaches its goldBuyLevel; for
        // example, goldBuyLevel 5 needs maxUnlockPlaneId of at least 5.
        return planeMeta.goldBuyLevel <= player.gameData.maxUnlockPlaneId;
    }

    public boolean canBuyByDiamond(int planeId) {
        if (!isPlaneUnlocked(planeId)) {
            return false;
        }
        JsonMeta.PlaneMeta planeMeta = jsonMeta.planeList.get(planeId);
        if (planeMeta == null) {
            return false;
        }
        return planeMeta.diamondBuyLevel <= player.gameData.maxUnlockPlaneId;
    }

    /**
     * Checks run in order and the first failure is returned, so a plane below its gold level
     * reports PlaneCannotBuyByGold even when gold is also short.
     */
    public PlaneActionResult checkBuyByGold(int planeId) {
        if (!isPlaneUnlocked(planeId))
            return PlaneActionResult.PlaneNotUnlock;

        if (!canBuyByGold(planeId))
            return PlaneActionResult.PlaneCannotBuyByGold;

        if (!player.hasEnoughGold(getGoldPrice(planeId)))
            return PlaneActionResult.GoldNotEnough;

        return PlaneActionResult.Ok;
    }

    public PlaneActionResult buyByGold(int planeId) {
        PlaneActionResult result = checkBuyByGold(planeId);

        if (result.isOk()) {
            BigInt price = getGoldPrice(planeId);
            // Deducts gold only; this method places no plane into parking.
            player.costGoldNotify(price, false);
        }

        return result;
    }


    private PlaneActionResult checkBuyByDiamond(int planeId) {
        if (!isPlaneUnlocked(planeId))
            return PlaneActionResult.PlaneNotUnlock;

        if (!canBuyByDiamond(planeId))
            return PlaneActionResult.PlaneCannotBuyByDiamond;

        if (!player.hasEnoughDiamond(getDiamondPrice(planeId)))
            return PlaneActionResult.DiamondNotEnough;

        return PlaneActionResult.Ok;
    }

    public PlaneActionResult buyByDiamond(int planeId) {
        PlaneActionResult result = checkBuyByDiamond(planeId);

        if (result.isOk()) {
            int price = getDiamondPrice(planeId);
            player.costDiamond(price);
        }

        return result;
    }

    public void moveParkPlane(int parkIdx, Vector2 pos) {
        ParkingData.ParkDataEntry entry = parkingData.getParkDataEntry(parkIdx);
        // Out-of-range or empty slots are ignored.
        if (entry == null || entry.isEmpty()) {
            return;
        }
        entry.setBattlePos(pos);
        // Saves at once, whereas updateParkPlane below only marks the player dirty and leaves
        // writing to the next saveIfDirty call.
        player.dirty = true;
        player.saveIfDirty();
    }


    public void updateParkPlane(int parkIdx, Vector2 pos, float hp) {
        ParkingData.ParkDataEntry entry = parkingData.getParkDataEntry(parkIdx);
        if (entry == null || entry.isEmpty()) {
            return;
        }
        entry.setHp(hp);
        entry.setBattlePos(pos);
        player.dirty = true;
    }

    public boolean isBestPlane(int planeId) {
        // "Best" here means the highest unlocked id that can be bought with diamonds, or -1 when
        // there is none.
        int bestId = findHighestDiamondBuyPlane();
        return planeId == bestId;
    }

    private int findHighestDiamondBuyPlane() {
        int maxUnlocked = player.gameData.maxUnlockPlaneId;
        int bestId = -1;
        // The scan runs upward, so the last diamond-buyable id wins.
        for (int i = 1; i <= maxUnlocked; i++) {
            if (canBuyByDiamond(i) && i > bestId) {
                bestId = i;
            }
        }
        return bestId;
    }

    public boolean hasDiamondBuyablePlane() {
        int maxUnlocked = player.gameData.maxUnlockPlaneId;
        for (int i = 1; i <= maxUnlocked; i++) {
            if (canBuyByDiamond(i)) {
                return true;
            }
        }
        return false;
    }

    public void triggerDragPlaneGuideEnd() {
        player.eventDispatcher.dispatch(EventName.guide_dragePlaneFighting_end);
    }

    public void triggerMergePlaneGuideEnd() {
        player.eventDispatcher.dispatch(EventName.guide_mergePlane_end);
    }

    /**
     * A non-static inner class, so each option holds a reference to its PlaneShop; findBestPlaneId
     * may overwrite planeId and price on the option it picks.
     */
    public class PlaneOption {
        BigInt price;
        BigInt income;
        int planeId;
        boolean isNearTop;

        public PlaneOption(BigInt price, BigInt income, int planeId, boolean isNearTop) {
            this.price = price;
            this.income = income;
            this.planeId = planeId;
            this.isNearTop = isNearTop;
        }
    }
}
