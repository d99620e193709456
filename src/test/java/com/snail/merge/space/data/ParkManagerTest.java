/*
 * Drives the parking manager of a freshly started game through buying, deploying, merging, moving,
 * selling and sending planes to fight. Each step checks the returned status and the parking
 * entries, gold, diamonds and unlock level it leaves behind. Every test starts from the state
 * GameRig.newGame gives, which is 500 gold with plane 1 in slot 0, as the first and fifth tests
 * show.
 */
package com.snail.merge.space.data;

import static org.junit.Assert.*;

import com.snail.merge.space.GameRig;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;
import com.ui.BigInt;

import org.junit.Before;
import org.junit.Test;

public class ParkManagerTest {
    private Player player;
    private ParkManager park;

    @Before
    public void setUp() {
        // A new game for each test, so no purchase or price rise carries over from one test into
        // the next.
        player = GameRig.newGame().player;
        park = player.levelData;
    }

    /**
     * Shortcut to the plane id held in one parking entry, used to check where an action put a
     * plane.
     */
    private int planeAt(int slot) {
        return park.parkingData.getParkDataEntry(slot).planeId;
    }

    @Test
    public void buysTheBestPlaneIntoTheFirstFreeSlot() {
        // Slot 0 already holds plane 1, so the first free slot is 1, and the price of 100 leaves
        // 500 - 100 = 400 gold.
        ParkManager.BuyResult result = park.buyRandomPlane();
        assertEquals(PlaneActionResult.Ok, result.status);
        assertEquals(1, result.slot);
        assertEquals(1, planeAt(1));
        assertEquals(new BigInt(400), player.gameData.gold);
        // the price rises with each purchase: 100 * 1.07
        assertEquals(new BigInt(107), player.progressData.getGoldPrice(1));
    }

    @Test
    public void buyingFailsWithoutGoldOrAFreeSlot() {
        // 50 gold is below the first price of 100, so the refused buy spends nothing and takes no
        // slot.
        player.gameData.gold = new BigInt(50);
        assertEquals(PlaneActionResult.GoldNotEnough, park.buyRandomPlane().status);
        player.gameData.gold = new BigInt(100000);
        // With slot 0 occupied, these three buys fill the park, so the fourth finds no free slot
        // while gold is still plentiful.
        for (int i = 0; i < 3; i++) assertEquals(PlaneActionResult.Ok, park.buyRandomPlane().status);
        assertEquals(PlaneActionResult.LackEmptyPark, park.buyRandomPlane().status);
    }

    @Test
    public void buysAChosenPlaneWithGoldOrDiamonds() {
        // Plane 1 is within the starting unlock level but plane 3 is not, and plane 1 is refused
        // for diamonds.
        assertEquals(PlaneActionResult.Ok, park.deployStoredPlane(1).status);
        assertEquals(PlaneActionResult.PlaneNotUnlock, park.deployStoredPlane(3).status);
        assertEquals(PlaneActionResult.PlaneCannotBuyByDiamond, park.deployPaidPlane(1).status);
        // Raising the unlock level to 3 lets plane 2 be bought with diamonds; it lands in slot 2
        // because slots 0 and 1 are filled, leaving 30 diamonds.
        player.gameData.maxUnlockPlaneId = 3;
        assertEquals(PlaneActionResult.Ok, park.deployPaidPlane(2).status);
        assertEquals(30, player.gameData.diamond);
        assertEquals(2, planeAt(2));
        // 5 diamonds is below plane 2's price, so the same buy is now refused.
        player.gameData.diamond = 5;
        assertEquals(PlaneActionResult.DiamondNotEnough, park.deployPaidPlane(2).status);
    }

    @Test
    public void mergesTwoEqualPlanesAndUnlocksTheNext() {
        park.deployStoredPlane(1);
        // A slot can't merge with itself.
        assertEquals(PlaneActionResult.InvalidIndex, park.checkUpgrade(0, 0));
        // Slot 1's plane 1 merges into slot 0's plane 1, which gives plane 2 in the target slot,
        // empties the source and raises the unlock level from 1 to 2.
        ParkManager.UpgradeResult result = park.upgradePlane(1, 0);
        assertEquals(PlaneActionResult.Ok, result.status);
        assertTrue(result.unlocked);
        assertEquals(2, planeAt(0));
        assertTrue(park.parkingData.getParkDataEntry(1).isEmpty());
        assertEquals(2, player.gameData.maxUnlockPlaneId);
        // The entries are written by hand, id then setAsStand, to put plane 30 in two slots; the
        // merge is refused because 30 is reported as the best plane.
        park.parkingData.getParkDataEntry(1).planeId = 30;
        park.parkingData.getParkDataEntry(1).setAsStand();
        park.parkingData.getParkDataEntry(2).planeId = 30;
        park.parkingData.getParkDataEntry(2).setAsStand();
        assertEquals(PlaneActionResult.IsBestPlane, park.checkUpgrade(1, 2));
    }

    @Test
    public void movesSwapsAndSells() {
        // Moving into an empty slot leaves the source empty.
        assertEquals(PlaneActionResult.Ok, park.movePlane(0, 2).status);
        assertEquals(1, planeAt(2));
        assertTrue(park.parkingData.getParkDataEntry(0).isEmpty());
        park.parkingData.getParkDataEntry(0).planeId = 2;
        park.parkingData.getParkDataEntry(0).setAsStand();
        // Swapping two occupied slots exchanges their ids.
        assertEquals(PlaneActionResult.Ok, park.swapPlanes(0, 2).status);
        assertEquals(1, planeAt(0));
        assertEquals(2, planeAt(2));
        // Selling plane 2 empties its slot and adds 192 gold to the starting 500.
        park.sellPlane(2);
        assertTrue(park.parkingData.getParkDataEntry(2).isEmpty());
        assertEquals(new BigInt(500 + 192), player.gameData.gold);
    }

    @Test
    public void deploysAndRecallsWithinTheBattleSlots() {
        // These two fill slots 1 and 2, so three planes stand in slots 0 to 2.
        park.deployStoredPlane(1);
        park.deployStoredPlane(1);
        assertEquals(PlaneActionResult.Ok, park.sendToFight(0));
        assertEquals(PlaneActionResult.Ok, park.sendToFight(1));
        // A new game lets only two planes fight at once, so the third is refused.
        assertEquals(PlaneActionResult.LackBattleCount, park.sendToFight(2));
        // Recalling frees a battle place and leaves one fighter.
        assertEquals(PlaneActionResult.Ok, park.recallPlane(0));
        assertFalse(park.parkingData.getParkDataEntry(0).isFighting());
        assertEquals(1, park.countFightingPlanes());
    }
}
