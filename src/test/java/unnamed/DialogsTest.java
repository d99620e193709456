/*
 * Opens each dialog through the test rig and checks what its buttons change in the player's data
 * and in the HUD. setUp starts the main scene and gives the player 1000 diamonds, which the price
 * checks count down from. open clicks a button under m_boxBottom and waits for the show
 * transition, while text and hud read a label at the end of an actor path.
 * GeometryUtils.rightToLeft is a static flag that the video tests turn on, so tearDown resets it
 * to false before the next test.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;
import com.ui.BigInt;
import com.ui.GeometryUtils;
import com.ui.ScrollLayoutGroup;
import com.ui.TouchPointer;
import com.ui.UiActor;
import com.ui.WrappedLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each dialog opened from its caller, and its button doing what its code says. */
public class DialogsTest {
    private MainGameScene scene;
    private Player player;

    @Before
    public void setUp() {
        scene = ScreensRig.start();
        player = ScreensRig.game().player;
        player.gameData.diamond = 1000;
    }

    @After
    public void tearDown() {
        GeometryUtils.rightToLeft = false;
    }

    /** Opens the dialog from its caller's button and waits for its show transition. */
    private <T> T open(String button, Class<T> dialog) {
        // The dialog's show transition gets 0.5 s before the check. If the caller's button did not
        // open the dialog, the assertion fails here.
        ScreensRig.click(scene.findActor("m_boxBottom"), button);
        ScreensRig.run(0.5f);
        assertTrue(scene.has(dialog));
        return scene.getOrCreate(dialog);
    }

    @Test
    public void theShopsFreePlaneVideoPutsThePlaneInTheHangar() {
        GeometryUtils.rightToLeft = true; // test mode: a video pays at once
        // Occupied hangar slots are counted first, and the video's reward must add exactly one
        // plane.
        int planes = player.levelData.countOccupiedSlots();
        ShopDialog shop = open("m_shopBtn", ShopDialog.class);
        ScreensRig.click(shop, "m_videoBtn");
        ScreensRig.run(0.2f);
        assertEquals(planes + 1, player.levelData.countOccupiedSlots());
        assertTrue(scene.has(RewardDialog.class));
    }

    private static String text(UiActor root, String... path) {
        return ((WrappedLabel) root.findActor(path)).getText();
    }

    @Test
    public void theShopSellsAChosenPlaneForGoldOrDiamondsAndRaisesItsGoldPrice() {
        // With 100000 gold and maxUnlockPlaneId 2, row 1 can be bought with both gold and
        // diamonds. The gold click on row 3 must not add a plane, so the total rises by 2 and
        // exactly 10 diamonds are spent. The gold price label read before the buy must change
        // afterwards.
        player.gameData.gold = new BigInt(100000);
        player.gameData.maxUnlockPlaneId = 2;
        int planes = player.levelData.countOccupiedSlots();
        ShopDialog shop = open("m_shopBtn", ShopDialog.class);
        UiActor row = shop.rows.get(1);
        String price = text(row, "m_goldBtn", "title");
        ScreensRig.click(row, "m_goldBtn");
        ScreensRig.click(row, "m_diamondBtn");
        ScreensRig.click(shop.rows.get(3), "m_goldBtn"); // plane 3 is not unlocked
        assertEquals(planes + 2, player.levelData.countOccupiedSlots());
        assertEquals(1000 - 10, player.gameData.diamond);
        assertNotEquals(price, text(row, "m_goldBtn", "title"));
    }

    @Test
    public void aBuffBoxGrantsABuffWhoseHudIconCountsDownAndGoes() {
        GoldBoxDialog box = scene.getOrCreate(GoldBoxDialog.class, 10);
        ScreensRig.run(0.5f);
        // The diamond buy must cost buffBox_diamondPrice from the 1000 and show the buff tip.
        // After 1.1 s the single HUD icon must sit on the top layer. Setting the buff's duration
        // to 1 then lets it expire within 2.1 s, which must empty buffBoxes and detach the icon.
        ScreensRig.click(box, "m_diamondBtn");
        assertEquals(1000 - Dialogs.constants().buffBox_diamondPrice, player.gameData.diamond);
        assertTrue(scene.has(BuffTipDialog.class));
        ScreensRig.run(1.1f);
        assertEquals(1, scene.parkLayer.buffBoxes.size);
        BuffBoxWidget icon = scene.parkLayer.buffBoxes.values().next();
        assertSame(scene.topLayer, icon.parent);
        player.gameData.buffBoxDataMap.values().next().duration = 1;
        ScreensRig.run(2.1f);
        assertEquals(0, scene.parkLayer.buffBoxes.size);
        assertNull(icon.parent);
    }

    @Test
    public void theEscapeKeyAsksToQuit() {
        // The key goes to the game itself, not to a widget, and must open ExitDialog.
        ScreensRig.game().keyDown(Input.Keys.ESCAPE);
        assertTrue(scene.has(ExitDialog.class));
    }

    @Test
    public void theTestMenuScrollsToItsLastButtonAndATapOnItsEmptyPartIsHarmless() {
        player.stageTimer.skipToEnd(); // the new player's tutorial would take the touches
        scene.showGuide(0);
        int level = player.gameData.level;
        TestMenuScreen menu = scene.getOrCreate(TestMenuScreen.class);
        UiActor list = menu.findActor("m_testLIst");
        ScreensRig.run(0.5f);
        // A drag from y 650 to 350 in the list's coordinates, starting on a button, must move the
        // content's parent below y −200.
        ScreensRig.drag(list.localToParentCoordinates(60, 650), list.localToParentCoordinates(60, 350)); // on a button
        assertTrue(((ScrollLayoutGroup) list).getChild(0).parent.getY() < -200); // its content scrolled
        // Three drags over the empty part at x 400, each followed by a second of settling, must
        // cause no harm. The zero-length drag after them works as a tap, and the level must rise
        // by more than 8.
        for (int i = 0; i < 3; i++) { // on the list's empty part
            ScreensRig.drag(list.localToParentCoordinates(400, 650), list.localToParentCoordinates(400, 50));
            ScreensRig.run(1f);
        }
        ScreensRig.drag(list.localToParentCoordinates(60, 680), list.localToParentCoordinates(60, 680)); // "addLevel +10"
        assertTrue(player.gameData.level > level + 8);
    }

    @Test
    public void aRatingOptionShowsSubmitWhichClosesThePopupAgainOnASecondOpening() {
        // The same steps run on two openings, so the second popup must start with submit hidden
        // again. Choosing star 2 alone leaves submit hidden, choosing m_evaluateText3 shows it,
        // and submit must close the popup within 0.5 s.
        for (int opening = 1; opening <= 2; opening++) {
            EvaluatePopup popup = scene.getOrCreate(EvaluatePopup.class);
            ScreensRig.run(0.5f);
            ScreensRig.click(popup, "star_2_Btn");
            assertFalse(popup.findActor("m_submitBtn").isVisible());
            ScreensRig.click(popup, "m_evaluateText3");
            assertTrue(popup.findActor("m_submitBtn").isVisible());
            ScreensRig.click(popup, "m_submitBtn");
            ScreensRig.run(0.5f);
            assertFalse(scene.has(EvaluatePopup.class));
        }
    }

    @Test
    public void thePlusButtonsOfferBuysAParkingSlotWithDiamonds() {
        // Buying with diamonds must add exactly one park slot, spend some diamonds and show a
        // RewardDialog.
        int slots = player.gameData.totalParkCount;
        FreeParkDialog park = open("m_plusBtn", FreeParkDialog.class);
        ScreensRig.click(park, "m_diamondBtn");
        assertEquals(slots + 1, player.gameData.totalParkCount);
        assertTrue(player.gameData.diamond < 1000);
        assertTrue(scene.has(RewardDialog.class));
    }

    @Test
    public void theSpeedOfferStartsTheBoostForDiamonds() {
        SpeedUpDialog speed = open("m_speedBtn", SpeedUpDialog.class);
        ScreensRig.click(speed, "m_diamondBtn");
        assertTrue(player.gameData.speedSystemData.duration > 0);
    }

    @Test
    public void theOfflineRewardIsCollectedOnceOrDoubledForDiamonds() {
        BigInt gold = player.gameData.gold;
        // The 500 offline gold must be doubled to 1000 by the double button. After one tick the
        // HUD gold label must match gold.toUnit().
        OfflineRewardDialog offline = scene.getOrCreate(OfflineRewardDialog.class, new BigInt(500));
        ScreensRig.run(0.5f);
        ScreensRig.click(offline, "m_doubleBtn");
        assertEquals(gold.add(new BigInt(1000)), player.gameData.gold);
        ScreensRig.run(0.1f);
        assertEquals(player.gameData.gold.toUnit(), hud("m_goldText"));
    }

    @Test
    public void theBossRewardsCollectShowsInTheHud() {
        // The boss is killed in one hit after its 3.2 s intro. Collecting its reward must update
        // the HUD gold and diamond labels to the player's values within 0.1 s.
        player.gameData.level = 5;
        scene.fightingLayer.startBossIntro();
        ScreensRig.run(3.2f);
        scene.fightingLayer.boss.onImpact(new BigInt("1000000000"), new com.badlogic.gdx.math.Vector2());
        ScreensRig.run(0.5f);
        ScreensRig.click(scene.getOrCreate(BossRewardPage.class), "m_collectBtn");
        ScreensRig.run(0.1f);
        assertEquals(player.gameData.gold.toUnit(), hud("m_goldText"));
        assertEquals(String.valueOf(player.gameData.diamond), hud("m_diamondText"));
    }

    @Test
    public void aNewPlayersTutorialShowsItsPagesUntilThePlaneGoesToBattle() {
        // After 2 s a new player must be on guide 1001, and one tap anywhere must advance to 1002.
        ScreensRig.run(2f);
        assertEquals(1001, player.stageTimer.currentGuideId);
        ScreensRig.game().touchDown(270, 600, 0, 0);
        ScreensRig.game().touchUp(270, 600, 0, 0);
        assertEquals(1002, player.stageTimer.currentGuideId);
        // a tap on the plane inside the mask's hole reaches the hangar, which sends it to battle
        com.badlogic.gdx.math.Vector2 plane = scene.findActor("m_parkLayer", "m_p0").getOriginInParent();
        // This tap lands 50 units past m_p0's origin and is held for 0.2 s. It must send exactly
        // one plane to fight, clear the guide id to 0 and mark guide 1 finished.
        ScreensRig.game().touchDown((int) plane.x + 50, (int) plane.y + 50, 0, 0);
        ScreensRig.run(0.2f);
        ScreensRig.game().touchUp((int) plane.x + 50, (int) plane.y + 50, 0, 0);
        ScreensRig.run(0.2f);
        assertEquals(1, player.levelData.countFightingPlanes());
        assertEquals(0, player.stageTimer.currentGuideId);
        assertTrue(player.stageTimer.isFinished(1));
    }

    @Test
    public void theLevelUpBoxesShowTheirRewards() {
        // At level 2 the first box's label must read "+1".
        player.gameData.level = 2;
        LevelUpRewardDialog levelUp = scene.getOrCreate(LevelUpRewardDialog.class);
        assertEquals("+1", ((com.ui.WrappedLabel) levelUp.findActor("m_bottomArea", "m_box1", "text")).getText());
    }

    @Test
    public void theRewardLevelUpAndUnlockDialogsCoverTheScreenWithTheirPanelInTheMiddle() {
        // Each dialog's background must span the whole screen, with its panel centred. The plane
        // unlock dialog is checked through its m_PlaneUnlockBox child, and the level-up dialog
        // serves as its own background.
        RewardDialog reward = scene.getOrCreate(RewardDialog.class, "gold", new BigInt(5));
        assertCoverTheScreenAroundAMiddlePanel(reward.findActor("m_background"), reward.findActor("panel"));
        DoubleUpgradeRewardPanel doubled = scene.getOrCreate(DoubleUpgradeRewardPanel.class, new BigInt(5), 2);
        assertCoverTheScreenAroundAMiddlePanel(doubled.findActor("m_background"), doubled.findActor("panel"));
        PlaneUnlockDialog unlock = scene.getOrCreate(PlaneUnlockDialog.class);
        UiActor unlockBox = unlock.findActor("m_PlaneUnlockBox");
        assertCoverTheScreenAroundAMiddlePanel(unlockBox.findActor("m_background"), unlockBox.findActor("panel"));
        LevelUpRewardDialog levelUp = scene.getOrCreate(LevelUpRewardDialog.class);
        assertCoverTheScreenAroundAMiddlePanel(levelUp, levelUp.findActor("panel"));
    }

    private void assertCoverTheScreenAroundAMiddlePanel(UiActor background, UiActor panel) {
        ScreensRig.run(0.5f);
        Vector2 screen = new Vector2(ScreensRig.game().getWidth(), ScreensRig.game().getHeight());
        // The points are read as fractions of the actor: 0,0 and 1,1 are its corners and 0.5,0.5
        // is its centre. On a 540 by 960 screen the panel centre must be at 270, 480. scl changes
        // screen in place, which is harmless because it is the last use.
        assertEquals(Vector2.Zero, background.toParentCoordinates(0, 0));
        assertEquals(screen, background.toParentCoordinates(1, 1));
        assertEquals(screen.scl(0.5f), panel.toParentCoordinates(0.5f, 0.5f));
    }

    @Test
    public void theLevelUpCardAdWaitsForSevenPlanesAndThenCoolsDown() {
        // resetAllCd_Test clears the cooldowns first. Closing the level-up dialog with 6 planes
        // unlocked must leave the card ad idle, and with 7 it must start its cooldown.
        com.snail.merge.space.AdPointHelper.VideoPoint card = com.snail.merge.space.AdPointHelper.VideoPoint.PlayerLevelUpNative;
        player.adManager.resetAllCd_Test();
        player.gameData.maxUnlockPlaneId = 6;
        closeLevelUpDialog();
        assertFalse(player.adManager.isAdCding(card));
        player.gameData.maxUnlockPlaneId = 7;
        closeLevelUpDialog();
        assertTrue(player.adManager.isAdCding(card));
    }

    private void closeLevelUpDialog() {
        // The first call opens the dialog, and its 0.5 s show transition runs before the close
        // button is clicked.
        scene.getOrCreate(LevelUpRewardDialog.class);
        ScreensRig.run(0.5f);
        ScreensRig.click(scene.getOrCreate(LevelUpRewardDialog.class), "m_TipsClose");
        ScreensRig.run(0.5f);
    }

    private String hud(String counter) {
        // Reads a counter label under m_boxBottom and m_disbox.
        return ((com.ui.WrappedLabel) scene.findActor("m_boxBottom", "m_disbox", counter)).getText();
    }

    @Test
    public void aResurrectionVideoRestoresTheBossTimer() {
        // The 0.01 s left runs out within the 0.5 s run and opens the resurrection dialog, whose
        // video pays while rightToLeft is on. The same boss must remain, with remainingTime back
        // within 1 s of initialTime.
        GeometryUtils.rightToLeft = true;
        player.gameData.level = 5;
        scene.fightingLayer.startBossIntro();
        ScreensRig.run(3.2f);
        BossEnemy boss = scene.fightingLayer.boss;
        boss.remainingTime = 0.01f;
        ScreensRig.run(0.5f);
        ScreensRig.click(scene.getOrCreate(BossResurrectionDialog.class), "m_videoBtn");
        ScreensRig.run(0.2f);
        assertSame(boss, scene.fightingLayer.boss);
        assertEquals(boss.initialTime, boss.remainingTime, 1f);
    }

    @Test
    public void oneKeyBuyWithoutGoldOffersFreeGoldWhoseVideoPays() {
        GeometryUtils.rightToLeft = true;
        // With zero gold at level 5, the one-key buy must open FreeGoldDialog. Its video shows a
        // RewardDialog, which is hidden before gold is checked to be above 0.
        player.gameData.gold = new BigInt(0);
        player.gameData.level = player.gameData.maxLevel = 5;
        player.adManager.resetAllCd_Test();
        FreeGoldDialog offer = open("m_oneKeyBtn", FreeGoldDialog.class);
        ScreensRig.click(offer, "m_videoBtn");
        ScreensRig.run(0.2f);
        assertTrue(scene.has(RewardDialog.class));
        scene.<RewardDialog>getOrCreate(RewardDialog.class).hide();
        assertTrue(player.gameData.gold.largeThan(0));
    }

    @Test
    public void settingsTurnTheSoundOffAndBackKeyAsksToQuit() {
        SettingsScreen settings = open("m_settingBtn", SettingsScreen.class);
        // Only m_voiceON shows at first. Clicking it must turn the music off and swap which icon
        // is visible. Key code 4 sent to keyDown must also open ExitDialog.
        assertFalse(settings.findActor("m_voiceOFF").isVisible());
        ScreensRig.click(settings, "m_voiceON");
        assertFalse(player.spawnData.isMusicOpen());
        assertFalse(settings.findActor("m_voiceON").isVisible());
        assertTrue(settings.findActor("m_voiceOFF").isVisible());
        ScreensRig.game().keyDown(4);
        assertTrue(scene.has(ExitDialog.class));
    }

    @Test
    public void theSpecialPlanesFirstGrantIsFreeAndSendsThePlaneToBattle() {
        // The first grant through m_videoBtnFree must count 1 and put the special plane into the
        // fighting layer's planes.
        ScreensRig.click(scene, "m_specialPlane");
        ScreensRig.run(0.5f);
        ScreensRig.click(scene.getOrCreate(SpecialPlaneDialog.class), "m_videoBtnFree");
        assertEquals(1, player.shopData.getData(SpecialPlaneManager.PLANE_ID).currentCount);
        assertEquals(1, scene.fightingLayer.planes.size);
    }

    @Test
    public void atTheDeployLimitOneMoreSlotIsOfferedAndAPickedUpPlaneShowsTheRecycleBin() {
        // Level 4 and the three update calls refresh the limit, the park count and the buttons.
        // Planes are sent to fight until countFightingPlanes reaches totalLimitCount, so placing
        // the parked plane must then offer FreeLimitPopup. Picking that plane up must show the
        // recycle bin at full alpha after 0.4 s.
        player.gameData.level = player.gameData.maxLevel = 4;
        player.updateTotalLimitCount();
        player.updateTotalParkCount();
        scene.parkLayer.updateFunctionButtons();
        int slot = player.levelData.addPlaneToPark(1).slot;
        while (player.levelData.countFightingPlanes() < player.gameData.totalLimitCount) {
            player.levelData.sendToFight(player.levelData.addPlaneToPark(1).slot);
        }
        ScreensRig.run(0.1f);
        scene.parkLayer.placeNewPlane(scene.parkLayer.getSlot(slot), 270, 300, false);
        assertTrue(scene.has(FreeLimitPopup.class));
        scene.parkLayer.getSlot(slot).plane.onTouchDown(new TouchPointer());
        ScreensRig.run(0.4f);
        UiActor bin = scene.findActor("m_boxBottom", "m_recycleBin");
        assertTrue(bin.isVisible());
        assertEquals(1, bin.getAlpha(), 0.01f);
    }

    @Test
    public void theSpeedOfferShowsTheButtonsMultiplierAndAParkRewardItsIconWithoutACount() {
        // Three speed buffs must show as x3 both in the offer and on the HUD speed button. A park
        // reward must hide its count label while showing its icon texture.
        for (int i = 0; i < 3; i++) player.addSpeedBuff();
        ScreensRig.run(0.1f); // each buff's tip closes an open speed offer
        SpeedUpDialog speed = open("m_speedBtn", SpeedUpDialog.class);
        assertEquals("x3", text(speed, "m_speedText"));
        assertEquals("x3", text(scene.findActor("m_boxBottom"), "m_speedBtn", "m_tiple"));
        RewardDialog park = scene.getOrCreate(RewardDialog.class, "park");
        assertFalse(park.findActor("m_countText").isVisible());
        assertEquals("main/img/通用icon/icon_park", park.findActor("icon").getTextureName());
    }
}
