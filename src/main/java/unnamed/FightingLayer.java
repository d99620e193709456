/*
 * Runs a battle screen as a UI actor that owns a zero-gravity Box2D world and keeps enemies
 * (heroes), towers and special planes in maps keyed by id. onEvent must run first: it resolves
 * sibling actors from the parent, builds a sensor ground body, installs the contact listener and
 * subscribes to monster data. Each tick (onResize) advances an action timer, steps the world,
 * delivers buffered collisions to both ImpactListener sides and lets each tower update its park
 * plane. Monster callbacks add, hit and release enemies, and boss stages go through intro, spawn,
 * timeout with an optional resurrection dialog, and then reward or retreat.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.IntMap.Entry;
import com.ui.ActionQueue;
import com.ui.BigInt;
import com.ui.UiScreen;
import com.ui.ShaderManager;
import com.ui.UiActor;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.data.MonsterManager;

import java.util.Iterator;

public class FightingLayer extends UiActor implements UiScreen.BackListener, MonsterManager.MonsterListener {
    private final String layerName = "FightingLayer";
    public ViewConfig game;
    protected Player player;
    private ActionQueue timer;
    public World world;
    /**
     * A pixel length times worldScale gives physics units, so a 720-pixel-wide view is 7.2 units
     * wide; unitScale is the inverse.
     */
    public final float worldScale = 0.01F;
    public final int unitScale = 100;
    private MainGameScene battleUi;
    /**
     * Enemies keyed by the localId given to onMonsterAdded.
     */
    public IntMap<Enemy> heroes;
    public IntMap<FightingPlane> towers = new IntMap<>();
    public IntMap<FightingSpecialPlane> planes = new IntMap<>();
    /**
     * Set by releaseHero to the enemy just removed, with heroPosition as its origin at that
     * moment; the monster_kill_changed handler reads both.
     */
    private Enemy killedEnemy;
    private Vector2 heroPosition;
    public Vector2 bottomPosition;
    /**
     * Home positions for this layer and the park layer, captured on the first resetLayerPositions
     * call and reused afterward.
     */
    private Vector2 selfPosition;
    private Vector2 parkPosition;
    public ParkLayer parkLayer;
    public UiActor bulletLayer;
    private UiActor boxBottom;
    private Box2DDebugRenderer debugRenderer;
    private boolean debugDrawEnabled = false;
    public JsonMeta levelMeta;
    public BossEnemy boss;
    /**
     * While true, onResize skips the whole tick; handleBossDeath sets it and resumeFight clears
     * it.
     */
    public boolean bossTransitioning = false;
    private int openIntervalCount;
    /**
     * Set when the resurrection dialog is offered for the current boss, so a second death in the
     * same fight goes to endBossFight; cleared by destroyBoss and onBossKilled.
     */
    private boolean bossActive = false;

    // Collisions are collected during the world step and dispatched after it.
    private Array<CollisionPair> pendingCollisions = new Array<>(CollisionPair.class);

    /**
     * The world has zero gravity and body sleeping turned off. The context must be a ViewConfig.
     */
    public FightingLayer() {
        timer = new ActionQueue();
        world = new World(new Vector2(0.0F, 0.0F), false);
        heroes = new IntMap<>();
        game = (ViewConfig)context;
        player = game.player;
        levelMeta = (JsonMeta)game.loader;
    }

    @Override
    public boolean onBack(int keyCode) {
        // Key 7 only flips the flag; onDraw does the drawing. Every key returns false.
        if (keyCode == 7) {
            debugDrawEnabled = !debugDrawEnabled;
        }

        return false;
    }

    public void addEffect(UiActor effect) {
        bulletLayer.addChild(effect);
    }

    public int getHeroCount() {
        return heroes.size;
    }

    @Override
    public void onEvent(com.badlogic.gdx.utils.JsonValue args) {
        // The parent must be a MainGameScene holding m_bulletLayer, m_parkLayer and m_boxBottom,
        // and these must be resolved before any updateHud call.
        battleUi = (MainGameScene)parent;
        bulletLayer = parent.findActor("m_bulletLayer");
        parkLayer = (ParkLayer)parent.findActor("m_parkLayer");
        boxBottom = parent.findActor("m_boxBottom");
        // Captured before any shake, so resetLayerPositions can return boxBottom to this spot.
        bottomPosition = new Vector2(boxBottom.getX(), boxBottom.getY());
        player.monsterData.addListener(this);
        createGround();
        setupContactListener();
        initDebugDraw();
        refreshResurrectionCount();
        // The per-frame tick (onResize) runs only for actors marked dirty.
        markDirty();
        // Debug key 7 reaches onBack only through the screen's back listeners.
        context.addPositionListener(this);
    }

    private void createGround() {
        BodyDef def = new BodyDef();
        // A static body (the BodyDef default) centred at half the view width. setAsBox takes
        // half-extents, so the box is four view-widths wide and two units tall: for 720 pixels the
        // centre is (3.6, -2), spanning x -10.8 to 18 and y -3 to -1.
        def.position.set(game.getWidth() * worldScale * 0.5F, -2.0F);
        Body body = world.createBody(def);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(game.getWidth() * worldScale * 2.0F, 1.0F);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = polygonShape;
        fixture.friction = 0.5F;
        fixture.restitution = 0.0F;
        fixture.density = 1.0F;
        // A sensor reports contacts but gives no collision response, so friction and restitution
        // push nothing.
        fixture.isSensor = true;
        // The no-op listener lets the contact listener's cast succeed while the ground reacts to
        // nothing.
        body.createFixture(fixture).setUserData(new NoOpImpactListener());
    }

    public void initDebugDraw() {
        // Box2DDebugRenderer needs GL; without it (headless) key 7 draws nothing.
        if (com.badlogic.gdx.Gdx.gl != null) debugRenderer = new Box2DDebugRenderer();
    }

    /**
     * Box2D does not allow the world to be changed inside its callbacks, so beginContact only
     * records the pair, and processPendingCollisions delivers it after world.step returns.
     */
    public void setupContactListener() {
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // User data is cast without a check, so each fixture must carry an ImpactListener
                // or nothing; a null side is dropped at delivery.
                ImpactListener a = (ImpactListener)contact.getFixtureA().getUserData();
                ImpactListener b = (ImpactListener)contact.getFixtureB().getUserData();
                contact.getWorldManifold();
                // The point defaults to zero. If a side is a PhysicsEntity, the point comes
                // from its body. When both sides are, b's point
                Vector2 impactPoint = new Vector2();
                if (a instanceof PhysicsEntity) {
                    impactPoint = ((PhysicsEntity)a).body.getPosition();
                }

                // This later assignment wins when both checks pass, and the point is always a body
                // position, not a manifold point.
                if (b instanceof PhysicsEntity) {
                    impactPoint = ((PhysicsEntity)b).body.getPosition();
                }

                pendingCollisions.add(new CollisionPair(a, b, impactPoint));
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold info) {
            }

            @Override
            public void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse info) {
            }
        });
    }

    @Override
    protected void onAdded() {
        super.onAdded();
        // The empty count handler is still registered under this, so onRemoved drops all three
        // handlers with one unregister call.
        player.eventDispatcher.add(EventName.monster_count_changed, this, (event) -> {
        });
        player.eventDispatcher.add(EventName.monster_kill_changed, this, (event) -> {
            // Relies on releaseHero having set killedEnemy and heroPosition before this event
            // fires.
            if (!player.paused) {
                launchHeroAttack(killedEnemy);
            }
        });
        player.eventDispatcher.add(EventName.enterBossBattle, this, (event) -> {
            startBossIntro();
        });
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        player.monsterData.removeListener(this);
        player.eventDispatcher.unregister(this);
    }

    @Override
    public void onResize(float dt) {
        // Nothing advances while paused or during a boss transition. The world steps by a fixed
        // 1/60 s with 10 velocity and 8 position iterations, whatever dt is; dt drives only the
        // timer. Collisions are delivered after the step and before the towers.
        if (!player.paused) {
            if (bossTransitioning) {
                return;
            }

            timer.update(dt);
            world.step(1.0F / 60.0F, 10, 8);
            processPendingCollisions();
            fireTowers();
            return;
        }
    }

    private void fireTowers() {
        Iterator iterator = this.towers.iterator();

        while(iterator.hasNext()) {
            Entry<FightingPlane> entry = (Entry)iterator.next();
            if (entry != null) {
                // Runs every tick for each tower, with its variant, its current origin and a
                // constant 1.0.
                player.progressData.updateParkPlane(entry.value.variant, entry.value.getOriginInParent(), 1.0F);
            }
        }

    }

    private void processPendingCollisions() {
        for (int i = 0; i < this.pendingCollisions.size; i++) {
            CollisionPair pair = this.pendingCollisions.get(i);
            // Each pair is delivered in both directions with the same point, and clearing
            // afterwards keeps a contact from being delivered twice.
            if (pair.first != null && pair.second != null) {
                pair.first.onImpact(pair.second, pair.contactPoint);
                pair.second.onImpact(pair.first, pair.contactPoint);
            }
        }

        this.pendingCollisions.clear();
    }

    /** Debug key 12: a special plane flies in at pos for t seconds. */
    public FightingSpecialPlane showFloatNumber(int id, Vector2 pos, float t) {
        return addPlane(id, pos, t);
    }

    public FightingPlane addTower(int id, int variant, Vector2 startPos) {
        float[][] levels = new float[][]{{1.0F, 1.5F}, {2.0F, 2.0F}, {3.0F, 2.0F}, {3.0F, 2.0F}, {2.0F, 3.0F}, {1.0F, 1.5F}, {3.0F, 2.0F}, {0.5F, 3.0F}};
        // The row is chosen by the number of towers before this one: with two present, the new
        // tower gets levels[2] = {3.0, 2.0}. After removals, a later tower can get an earlier row
        // again.
        float[] level = levels[this.towers.size];
        FightingPlane tower = new FightingPlane(this, id, variant, startPos, level);
        addChild((UiActor)tower);
        this.towers.put(id, tower);
        this.updateHud();
        return tower;
    }

    public FightingSpecialPlane addPlane(int id, Vector2 startPos, float startSpeed) {
        // An existing id returns that plane unchanged, ignoring startPos and startSpeed, but the
        // HUD is still refreshed.
        FightingSpecialPlane plane = planes.get(id);
        if (plane == null) {
            plane = new FightingSpecialPlane(this, id, "plane", startPos, startSpeed);
            addChild((UiActor)plane);
            planes.put(id, plane);
            player.gameData.isHaveSpecial = true;
        }

        this.updateHud();
        return plane;
    }

    public void removeTower(int id) {
        // The id must be registered, because the lookup result is used without a null check.
        FightingPlane plane = towers.get(id);
        plane.removeBody();
        towers.remove(id);
        this.updateHud();
    }

    public void removePlane(int id) {
        planes.get(id).removeBody();
        planes.remove(id);
        // Clears the flag only when the last plane is gone, mirroring addPlane.
        if (planes.size <= 0) {
            player.gameData.isHaveSpecial = false;
        }

        this.updateHud();
    }

    /**
     * Every tower or plane change ends here, and it needs battleUi and parkLayer from onEvent.
     */
    public void updateHud() {
        battleUi.updateLimitStars();
        parkLayer.checkDragGuide();
    }

    @Override
    public void onDraw(ShaderManager shader) {
        if (debugRenderer != null && debugDrawEnabled) {
            // The layer's shader is unbound so that Box2DDebugRenderer can draw with its own.
            shader.unbind();
            com.badlogic.gdx.Gdx.gl.glLineWidth(3.0F);
            // Physics runs in world units; the debug view is scaled back to pixels.
            Matrix4 projMatrix = shader.projection.cpy().scale(unitScale, unitScale, 1.0F);
            // A body at world (3.6, 0.9) is drawn at pixel (360, 90).
            debugRenderer.render(world, projMatrix);
        }
    }

    @Override
    public void onMonsterAdded(int localId, int prefabId, BigInt hp, Vector2 appear, Vector2 target) {
        Enemy enemy = new Enemy(this, localId, prefabId, hp, appear, target);
        addChild(enemy);
        heroes.put(localId, enemy);
    }

    @Override
    public void onMonsterRemoved(int Id) {
        releaseHero(Id);
    }

    public void releaseHero(int id) {
        // Unknown ids are ignored. The enemy and its origin are saved for the kill event, then its
        // body and map entry are removed, the rest are laid out again, the layers shake, and every
        // tower and plane drops its target.
        if (heroes.get(id) != null) {
            killedEnemy = heroes.get(id);
            heroPosition = killedEnemy.getOriginInParent();
            killedEnemy.removeBody();
            heroes.remove(id);
            layoutHeroes();
            resetLayerPositions();
            Iterator iterator = towers.iterator();

            Entry entry;
            while(iterator.hasNext()) {
                entry = (Entry)iterator.next();
                ((FightingPlane)entry.value).releaseTarget();
            }

            iterator = planes.iterator();

            // Skips null entries and returns once the planes are exhausted.
            while(true) {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    entry = (Entry)iterator.next();
                } while(entry == null);

                if (entry.value != null) {
                    ((FightingSpecialPlane)entry.value).releaseDeadTarget();
                }
            }
        }
    }

    void launchHeroAttack(Enemy enemy) {
        CoinRewardView anim = new CoinRewardView(this, enemy);
        anim.setPosition(heroPosition.x, heroPosition.y);
        this.addChild(anim);
    }

    private void resetLayerPositions() {
        // Stops any running shake and snaps each layer home, so the new 0.3 s shake starts from
        // home and not from a mid-shake offset.
        clearActions();
        parkLayer.clearActions();
        boxBottom.clearActions();
        // Read once, before any shake has moved the layers.
        if (selfPosition == null) {
            selfPosition = new Vector2(this.getX(), this.getY());
        }

        if (bottomPosition == null) {
            bottomPosition = new Vector2(boxBottom.getX(), boxBottom.getY());
        }

        if (parkPosition == null) {
            parkPosition = new Vector2(parkLayer.getX(), parkLayer.getY());
        }

        setPosition(selfPosition);
        parkLayer.setPosition(parkPosition);
        boxBottom.setPosition(bottomPosition);
        addAction(Actions.shake(0.3F, 2.0F, 2.0F));
        parkLayer.addAction(Actions.shake(0.3F, 2.0F, 2.0F));
        boxBottom.addAction(Actions.shake(0.3F, 2.0F, 2.0F));
    }

    @Override
    public void onMonsterHit(int index) {
        Enemy enemy = this.heroes.get(index);
        if (enemy != null) {
            enemy.onHit();
        }

    }

    private void layoutHeroes() {
        // Indices count down from monsterCount - 1, except with two monsters, where they run 0, 1.
        // Indices in the upper half get scale -1: three monsters give 2, 1, 0 → -1, 1, 1, and two
        // give 0, 1 → 1, -1. Only a lone monster gets moving false.
        int index = player.monsterData.monsterCount - 1;
        if (player.monsterData.monsterCount == 2) {
            index = 0;
        }

        Iterator iterator = heroes.iterator();

        while(iterator.hasNext()) {
            Entry<Enemy> entry = (Entry)iterator.next();
            if (entry != null) {
                Vector2 pos = player.monsterData.getAppearPosition(index);
                boolean moving = player.monsterData.monsterCount != 1;
                int scale = index >= this.player.monsterData.monsterCount * 0.5D ? -1 : 1;
                entry.value.layout(pos, moving, scale);
                if (player.monsterData.monsterCount == 2) {
                    ++index;
                } else {
                    --index;
                }
            }
        }

    }

    public void startBossIntro() {
        // Pauses the enemies and shows the warning full-screen at z index 50. One second later the
        // boss spawns and its info appears, and then the warning removes itself.
        player.setBossBattleActive(true);
        player.fighting = true;
        battleUi.levelComponent.setVisible(false);
        pauseHeroes();
        UiActor warning = context.resources.createObject("main/界面/Boss出场警告界面");
        battleUi.topLayer.addChild(warning);
        warning.setSize(context.getWidth(), context.getHeight());
        warning.setZIndex(50);
        warning.addAction(Actions.sequence(new Action[]{Actions.delay(1.0F, () -> {
            spawnBoss();
            battleUi.setBossInfoVisible(true);
        }), Actions.removeActor()}));
    }

    public void spawnBoss() {
        int levelNumber = player.getCurrentLevel();
        JsonMeta.StageMeta stage = levelMeta.stageList.get(levelNumber);
        // The boss starts centred 300 pixels below y 0 and moves to y 90; for a 720-pixel view it
        // goes from (360, -300) to (360, 90).
        Vector2 start = new Vector2(context.getWidth() * 0.5F, -300.0F);
        Vector2 target = new Vector2(context.getWidth() * 0.5F, 90.0F);
        JsonMeta.MonsterMeta meta = levelMeta.monsterList.get(stage.bossId);
        BossEnemy bossEnemy = new BossEnemy(this, meta.type, stage, start, target);
        addChild(bossEnemy);
        boss = bossEnemy;
    }

    public void destroyBoss() {
        // A second call finds boss null and does nothing.
        if (boss != null) {
            boss.removeBody();
            boss = null;
            player.fighting = false;
            bossActive = false;
        }

    }

    public void onBossKilled() {
        destroyBoss();
        game.screenHost.setName("killBoss");
        battleUi.getOrCreate(BossRewardPage.class, new Object[0]);
        battleUi.setBossInfoVisible(false);
        player.setBossBattleActive(false);
        bossActive = false;
        // Re-reads the resurrection count for the next boss.
        refreshResurrectionCount();
        battleUi.levelComponent.setVisible(true);
    }

    public void handleBossDeath() {
        // The dialog is offered at most once per boss. Opening it also sets bossTransitioning,
        // which halts onResize until resumeFight.
        if (game.valueConfig.bossResurrection.isEnabled() && !bossActive) {
            bossTransitioning = true;
            bossActive = true;
            battleUi.getOrCreate(BossResurrectionDialog.class, new Object[0]);
        } else {
            endBossFight();
        }

    }

    public void endBossFight() {
        battleUi.bossInfoNode.setVisible(false);
        // Needs a live boss; it is destroyed and the level lowered only when the retreat callback
        // runs.
        boss.retreat(() -> {
            destroyBoss();
            player.levelDown();
        });
    }

    public void advanceStage() {
        int level = this.player.getCurrentLevel();
        // With 10 stages, level 10 or higher always spawns ordinary monsters. A lower boss level
        // starts the intro only if no boss exists and no LevelUpRewardDialog is open.
        if (level >= this.player.configData.stageList.size) {
            this.battleUi.levelComponent.setVisible(true);
            this.player.monsterData.spawnStageMonsters();
        } else if (this.player.isBossStage(level) && this.boss == null && !this.battleUi.has(LevelUpRewardDialog.class)) {
            this.startBossIntro();
        } else {
            this.battleUi.levelComponent.setVisible(true);
            this.player.monsterData.spawnStageMonsters();
        }

    }

    private void refreshResurrectionCount() {
        openIntervalCount = game.valueConfig.bossResurrection.getOpenIntervalCount();
    }

    public void resumeFight() {
        bossTransitioning = false;
        battleUi.updateBossTimeText();
        // A timer that ran out during the pause is handled now; after the resurrection dialog
        // bossActive is already true, so this reaches endBossFight, whose pending retreat keeps
        // boss set for the next line.
        if (boss != null && boss.remainingTime <= 0.0F) {
            handleBossDeath();
        }

        if (boss != null) {
            boss.timerRunning = false;
        }

    }

    public void pauseHeroes() {
        // Pauses every stored enemy; an empty map does nothing.
        if (heroes.size != 0) {
            Iterator iterator = heroes.iterator();

            while(iterator.hasNext()) {
                Entry<Enemy> entry = (Entry)iterator.next();
                entry.value.pause();
            }
        }

    }

    /**
     * Sends every tower and special plane into attackDive; resumeAll brings the same set back with
     * returnHome.
     */
    public void pauseAll() {
        Iterator iterator = towers.iterator();

        Entry entry;
        while(iterator.hasNext()) {
            entry = (Entry)iterator.next();
            if (entry != null) {
                ((FightingPlane)entry.value).attackDive();
            }
        }

        iterator = planes.iterator();

        while(iterator.hasNext()) {
            entry = (Entry)iterator.next();
            if (entry != null && entry.value != null) {
                ((FightingSpecialPlane)entry.value).attackDive();
            }
        }

    }

    public void resumeAll() {
        Iterator iterator = towers.iterator();

        Entry entry;
        while(iterator.hasNext()) {
            entry = (Entry)iterator.next();
            if (entry != null) {
                ((FightingPlane)entry.value).returnHome();
            }
        }

        iterator = planes.iterator();

        while(iterator.hasNext()) {
            entry = (Entry)iterator.next();
            if (entry != null && entry.value != null) {
                ((FightingSpecialPlane)entry.value).returnHome();
            }
        }

    }

    /**
     * A contact recorded during the step; a side is null when its fixture had no user data.
     */
    static class CollisionPair {
        ImpactListener first;
        ImpactListener second;
        Vector2 contactPoint;

        CollisionPair(ImpactListener a, ImpactListener b, Vector2 contact) {
            this.first = a;
            this.second = b;
            this.contactPoint = contact;
        }
    }

    public class NoOpImpactListener implements ImpactListener {
        @Override
        public void onImpact(ImpactListener other, Vector2 contactPoint) {
        }
    }

    /**
     * Implemented by fixture user data; onImpact runs after the step, once for each side, with the
     * other side and the recorded point.
     */
    public interface ImpactListener {
        void onImpact(ImpactListener other, Vector2 contactPoint);
    }
}
