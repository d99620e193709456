/*
 * Plays the battle through the test rig. Each test sets player state or adds planes, bullets or a
 * boss, advances simulated time with ScreensRig.run, and then checks kills, gold, HP, level and
 * which pages are open. setUp fetches the scene, its fighting layer and the player from
 * ScreensRig.start before every test, so each test begins from what start returns. Within a test
 * the order is always change state, then run frames, then assert, because collisions, timeouts and
 * dialogs only happen while the rig ticks.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;
import com.ui.BigInt;
import com.ui.ProgressBar;

import org.junit.Before;
import org.junit.Test;

/** The battle through the real FightingLayer, MonsterManager, Enemy, AttackModifier and Box2D. */
public class BattleTest {
    private MainGameScene scene;
    private FightingLayer layer;
    private Player player;

    @Before
    public void setUp() {
        scene = ScreensRig.start();
        layer = scene.fightingLayer;
        player = ScreensRig.game().player;
    }

    @Test
    public void aDeployedPlaneShootsTheWaveDownAndEachKillPaysGold() {
        // The gold value is captured before any kill. The last assertion passes only if this old
        // value is not largeEqual to the gold after the kill.
        BigInt gold = player.gameData.gold;
        int kills = player.killCount;
        assertTrue(layer.heroes.size > 0);
        layer.addTower(0, 1, new Vector2(270, 600));
        // Runs at most 3600 frames of 1/60 s, one simulated minute. The loop stops at the first
        // frame in which killCount has changed, so a kill ends it early.
        for (int i = 0; i < 60 * 60 && player.killCount == kills; i++) ScreensRig.run(1 / 60f);
        assertTrue(player.killCount > kills);
        assertFalse(gold.largeEqual(player.gameData.gold));
    }

    @Test
    public void aStageTimeoutRestartsTheStageWithANewWave() {
        // forceCountdown with a one-second limit makes the stage time out inside the 1.5 s run.
        // The timeout must reset limitTime to 60 and spawn a new wave of exactly 2 monsters in
        // heroes.
        player.forceCountdown = true;
        player.limitTime = 1;
        ScreensRig.run(1.5f);
        assertEquals(60, player.limitTime);
        assertEquals(2, layer.heroes.size);
    }

    @Test
    public void planeBulletsAndBombsHitMonstersButPassPlanes() {
        // The first monster in heroes is the target. One bullet starts over the plane and must
        // pass through it; another bullet and a bomb of radius 30 start at the monster's origin
        // and must both damage it.
        Enemy monster = layer.heroes.values().next();
        FightingPlane plane = layer.addTower(0, 1, new Vector2(270, 600));
        PlaneBullet overPlane = new PlaneBullet(layer, 1, plane.getOriginInParent(), 0, new BigInt(1));
        PlaneBullet overMonster = new PlaneBullet(layer, 1, monster.getOriginInParent(), 0, new BigInt(1));
        JsonMeta.BulletMeta bombMeta = new JsonMeta.BulletMeta();
        bombMeta.bombEffect = "Bomb2";
        bombMeta.bombRadius = 30;
        BulletActor bomb = new BulletActor(layer, "planeBullet", new BigInt(2), monster.getOriginInParent(), bombMeta, 0);
        layer.addEffect(overPlane);
        layer.addEffect(overMonster);
        layer.addEffect(bomb);
        // Two frames give Box2D time to report contacts. The test takes a null body as the sign of
        // a hit and a remaining body as a pass-through.
        ScreensRig.run(2 / 60f);
        assertNull(overMonster.body);
        assertNotNull(overPlane.body);
        // the bullet's 1 and the bomb's 2
        assertEquals(monster.maxHp.sub(new BigInt(3)), player.monsterData.getHp(monster.localId));
    }

    @Test
    public void aKilledBossOpensItsReward() {
        // Level 5 is set before startBossIntro. The 3.2 s run lets the intro finish, so entering
        // is false before the lethal hit lands.
        player.gameData.level = 5;
        layer.startBossIntro();
        ScreensRig.run(3.2f);
        assertFalse(layer.boss.entering);
        // A hit of 1,000,000,000 is expected to exceed the boss's HP, so one onImpact must kill
        // it, clear layer.boss and open BossRewardPage.
        layer.boss.onImpact(new BigInt("1000000000"), new Vector2());
        assertNull(layer.boss);
        assertTrue(scene.has(BossRewardPage.class));
    }

    @Test
    public void aBossTimeoutOffersResurrectionOnceThenTheBossRetreatsAndTheLevelDrops() {
        player.gameData.level = 5;
        layer.startBossIntro();
        ScreensRig.run(3.2f);
        // A remainingTime of 0.01 s runs out within the next 0.1 s tick, which must open the
        // resurrection dialog.
        layer.boss.remainingTime = 0.01f;
        ScreensRig.run(0.1f);
        assertTrue(scene.has(BossResurrectionDialog.class));
        // The dialog gets 11 s with no choice made, then 2.5 s more pass before the checks. By
        // then the boss must be gone and the level must have dropped from 5 to 4.
        ScreensRig.run(11f);
        ScreensRig.run(2.5f);
        assertNull(layer.boss);
        assertEquals(4, player.getCurrentLevel());
    }

    @Test
    public void theSpecialPlaneFliesAwayWhenItsTimeRunsOut() {
        // addProgress grants the special plane before addPlane puts it into battle.
        player.shopData.addProgress(SpecialPlaneManager.PLANE_ID);
        layer.addPlane(SpecialPlaneManager.PLANE_ID, new Vector2(270, 270), 60);
        // The duration is cut to 1 only after the plane is added. One player_onSecondTick dispatch
        // then uses it up, so within the 1 s run the plane leaves and both isHaveSpecial and
        // isFighting are cleared.
        player.shopData.getData(SpecialPlaneManager.PLANE_ID).duration = 1;
        player.eventDispatcher.dispatch(EventName.player_onSecondTick);
        ScreensRig.run(1f);
        assertEquals(0, layer.planes.size);
        assertFalse(player.gameData.isHaveSpecial);
        assertFalse(player.shopData.getData(SpecialPlaneManager.PLANE_ID).isFighting);
    }

    @Test
    public void theSpecialPlanesWingmenFightOnWhenTheirTargetDies() {
        player.shopData.addProgress(SpecialPlaneManager.PLANE_ID);
        layer.addPlane(SpecialPlaneManager.PLANE_ID, new Vector2(270, 270), 60);
        ScreensRig.run(1f);
        int kills = player.killCount;
        // toArray copies the monsters first, so the loop does not walk heroes itself while each
        // onImpact runs.
        for (Enemy monster : layer.heroes.values().toArray()) monster.onImpact(new BigInt("1000000000"), new Vector2());
        ScreensRig.run(2f);
        assertTrue(player.killCount > kills);
        // After all the targets die, planes still holds exactly the one special plane.
        assertEquals(1, layer.planes.size);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSpecialPlanesWingmenShowAgainWhenTheirAttackFollowsTheirCooling() throws Exception {
        player.shopData.addProgress(SpecialPlaneManager.PLANE_ID);
        layer.addPlane(SpecialPlaneManager.PLANE_ID, new Vector2(270, 270), 60);
        // The reading below happens after this 3 s run.
        ScreensRig.run(3f); // the wingmen fade out as they cool (1.2 s), then attack for 3 s
        // armsList is private to FightingSpecialPlane, so reflection reads the wingmen of the
        // first plane in planes. Both wingmen must be back at full alpha, within 0.01.
        java.lang.reflect.Field arms = FightingSpecialPlane.class.getDeclaredField("armsList");
        arms.setAccessible(true);
        com.badlogic.gdx.utils.Array<WingmanPlane> wingmen = (com.badlogic.gdx.utils.Array<WingmanPlane>) arms.get(layer.planes.values().next());
        assertEquals(2, wingmen.size);
        for (WingmanPlane wingman : wingmen) assertEquals(1f, wingman.getAlpha(), 0.01f);
    }

    @Test
    public void aHitShrinksTheStageHpBar() throws Exception {
        // The bar is found under m_levelComponent, and its full drawn width is measured before any
        // hit.
        ProgressBar hpBar = (ProgressBar) scene.findActor("m_levelComponent", "m_stageHpBar");
        float full = drawnWidth(hpBar.barObject);
        Enemy monster = layer.heroes.values().next();
        // The hit is maxHp minus 1, which leaves the monster with 1 HP so it survives and the bar
        // shows a fraction. The drawn width must equal full times progress within 1 % of full. For
        // example, full 200 and progress 0.25 must give 50 ± 2.
        monster.onImpact(monster.maxHp.sub(new BigInt(1)), new Vector2());
        ScreensRig.run(0.1f);
        assertTrue(hpBar.getProgress() < 1);
        assertEquals(full * hpBar.getProgress(), drawnWidth(hpBar.barObject), full / 100);
    }

    /** The x span of the image's quad as it is drawn. */
    private static float drawnWidth(com.ui.UiActor image) throws Exception {
        ((com.ui.SpriteWidget) image).markValidated();
        // markValidated is called before the private vertices array is read through reflection.
        java.lang.reflect.Field f = com.ui.SpriteWidget.class.getDeclaredField("vertices");
        f.setAccessible(true);
        float[] v = (float[]) f.get(image);
        // The result is v[5] − v[0]; x values of 10 and 110 would give 100.
        return v[5] - v[0];
    }

    @Test
    public void theSpecialPlaneButtonComesBackAfterABossLevel() {
        com.ui.UiActor button = scene.findActor("m_specialPlane");
        // The game goes from level 4 to a levelUp, and the button must be hidden 0.5 s later. The
        // test then closes the level-up dialog, kills the boss once it has had 4 s to arrive, and
        // collects the reward. That must lead to level 6 with the button shown again.
        player.gameData.level = player.gameData.maxLevel = 4;
        scene.parkLayer.refreshSpecialPlane();
        player.levelUp();
        ScreensRig.run(0.5f);
        assertFalse(button.isVisible());
        ScreensRig.run(2f);
        ScreensRig.click(scene.getOrCreate(LevelUpRewardDialog.class), "m_TipsClose");
        ScreensRig.run(4f);
        layer.boss.onImpact(new BigInt("1000000000"), new Vector2());
        ScreensRig.run(0.5f);
        ScreensRig.click(scene.getOrCreate(BossRewardPage.class), "m_collectBtn");
        ScreensRig.run(1f);
        assertEquals(6, player.getCurrentLevel());
        assertTrue(button.isVisible());
    }

    @Test
    public void aParkedPlaneCanStillBePickedUpAndADeployGoesOnOnceABossLevelHasBegun() {
        // One plane is parked at a slot. A second plane starts deploying through placePlane and
        // then placeNewPlane with the last flag true, and levelUp begins the boss stage while it
        // is still in flight.
        player.gameData.level = player.gameData.maxLevel = 4;
        int slot = player.levelData.addPlaneToPark(1).slot;
        scene.parkLayer.placeNewPlane(scene.parkLayer.getSlot(slot), 270, 300, false);
        ParkLayer.ParkSlot deploying = scene.parkLayer.getSlot(player.levelData.addPlaneToPark(1).slot);
        scene.parkLayer.placePlane(deploying.slotIndex, 1);
        scene.parkLayer.placeNewPlane(deploying, 200, 300, true);
        player.levelUp(); // the boss stage clears the flying effects
        ScreensRig.run(0.7f);
        // After 0.7 s the deploying slot must be still and its plane must keep a dragSource. The
        // parked plane is then picked up with a new TouchPointer, and its moving copy must be
        // visible on the top layer.
        assertFalse(deploying.moving);
        assertNotNull(deploying.plane.dragSource);
        PlaneItemView plane = scene.parkLayer.getSlot(slot).plane;
        plane.onTouchDown(new com.ui.TouchPointer());
        ScreensRig.run(0.2f);
        assertTrue(plane.movingPlane.isVisible());
        assertSame(scene.topLayer.layer, plane.movingPlane.parent);
    }
}
