/*
 * Drives one plane in the fighting layer: it claims an enemy from scene.heroes, flies above it
 * with move actions, drifts in a cosine/sine pattern when idle, and each frame casts three
 * downward Box2D rays whose hits go to its AttackModifier bullets. Dragging the plane sets
 * attacking, which cancels its move actions and drifting. The active SuperArmor buff decides which
 * bullet config set is built, and PowerUp scales bullet speed. The listeners added in onAdded
 * rebuild bullets and trails when buffs or the speed system change, and onRemoved drops them.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.IntMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;
import com.ui.BigInt;
import com.ui.GeometryUtils;
import com.ui.TouchListener;
import com.ui.TouchPointer;
import com.ui.TrailEffect;

public class FightingPlane extends PhysicsEntity implements TouchListener {
    /**
     * Set by any ray that hits a targetable enemy this frame; castRays clears it first.
     */
    public boolean hasTarget;
    public FightingLayer world;
    public Vector2 targetPos;
    public BigInt attack;
    public int planeId;
    public JsonMeta.PlaneMeta meta2;
    public AttackModifier[] bullets;
    /**
     * Cleared each frame before castRays and passed to every bullet's onResize, so bullets only
     * see hits from the current frame.
     */
    public boolean targetInRange;
    public boolean invulnerable;
    /**
     * True only while a touch is held on the plane; while set, updateAi clears actions and
     * updateMovement does nothing.
     */
    public boolean attacking;
    /**
     * True while a move action runs; each move sequence ends with a run action that sets it back
     * to false.
     */
    public boolean moving;
    public int variant;
    /**
     * Records which config set the bullets were last built from, so rebuildBullets returns early
     * when the SuperArmor state is unchanged; both start false, so the first call always builds.
     */
    private boolean buffed, unbuffed;

    private final String name3 = "FightingPlane";

    public AnimationBuilder spine;
    public String currentAnimation;

    public float angle;
    private float baseSpeed = 100f;
    public Enemy target = null;

    /**
     * 1 when the plane was an enemy's first attacker, otherwise that enemy's attacker count right
     * after claiming it, and -1 with no target; moveToTarget picks the hover height from it.
     */
    public int targetSlot = -1;
    /**
     * Horizontal offset of the two side rays from the centre ray.
     */
    public float rayOffset;
    public float hitAngle;
    /**
     * Multiplies baseSpeed in moveToPoint, so a higher level shortens travel time.
     */
    private int speedLevel = 1;

    private Vector2 tempPos = new Vector2();
    private Vector2 tempVel = new Vector2();

    public float spawnDelay = 0;

    public FightingPlane(FightingLayer world, int planeId, String name, Vector2 pos) {
        super(world, planeId, name, pos);
        this.world = world;
        this.planeId = planeId;
        meta2 = meta.planeList.get(planeId);
        attack = meta2.attack;
        initSpine();

        // hitRange[0] is scaled by 0.01, so a value of 150 puts the side rays 1.5 units left and
        // right of the centre.
        rayOffset = hitRange[0] * 0.01f; // 射线距离 m
        followBody = false;
        screenHeight = world.bottomPosition.y;
        float cy = pos.y; // 出生 y
        // A spawn y below 100 is replaced: with screenHeight 1000 the plane starts somewhere
        // between 800 and 900.
        if (cy < 100) {
            cy = screenHeight - MathUtils.random(100, 200);
        }
        setPosition(pos.x, cy);
        // The first destination is the horizontal centre, 150 to 250 below screenHeight.
        targetPos = new Vector2(context.getWidth() * 0.5f, MathUtils.random(screenHeight - 250, screenHeight - 150));
        rebuildBullets();
        // 默认处理点击
        addTouchListener(this);
        stateTimer.add(3, () -> moveToTarget(), null, -1);
    }

    /**
     * Adds a variant and the drift frequencies for updateMovement; ms needs at least two entries,
     * x frequency first.
     */
    public FightingPlane(FightingLayer world, int v, int planeId, Vector2 pos, float[] ms) {
        this(world, planeId, "plane", pos);
        variant = v;
        freqX = ms[0];
        freqY = ms[1];
    }

    /**
     * Builds one AttackModifier per bullet config, looking configs up by keys 0 to size-1. It uses
     * planeBulletConfigList2 while SuperArmor is active and planeBulletConfigList otherwise. The
     * old bullets are replaced only when that state flips.
     */
    public void rebuildBullets() {
        boolean shouldOpen = hasSuperArmor();
        if (shouldOpen && buffed) return;
        if (!shouldOpen && unbuffed) return;

        IntMap configSet;
        if (shouldOpen) {
            buffed = true;
            unbuffed = false;
            configSet = meta2.planeBulletConfigList2;
        } else {
            buffed = false;
            unbuffed = true;
            configSet = meta2.planeBulletConfigList;
        }
        bullets = new AttackModifier[configSet.size];
        for (int i = 0; i < configSet.size; i++) {
            JsonMeta.BulletConfig config = (JsonMeta.BulletConfig) configSet.get(i);
            JsonMeta.BulletMeta meta3 = meta.bulletList.get(config.bulletId);
            AttackModifier bullet = new AttackModifier(this, config.bulletId, config, meta3);
            bullets[i] = bullet;
        }
        applyBuffToBullets();
    }

    /**
     * SuperArmor counts as active only when its entry exists and its duration is above 0.
     */
    private boolean hasSuperArmor() {
        Player.BuffBoxData data = player.gameData.buffBoxDataMap.get("SuperArmor");
        return data != null && data.duration > 0;
    }

    /**
     * Every bullet gets refreshBuff; while PowerUp is active its speed is then divided by the
     * multiple, so a speed of 0.6 with multiple 2 becomes 0.3.
     */
    private void applyBuffToBullets() {
        for (AttackModifier bullet : bullets) {
            Player.BuffBoxData buffBoxData = player.gameData.buffBoxDataMap.get("PowerUp");
            if (buffBoxData != null && buffBoxData.duration > 0) {
                GeometryUtils.debugLog("BUFF 攻击速度倍数 = ", buffBoxData.multiple);
                bullet.refreshBuff();
                bullet.speed /= buffBoxData.multiple;
            } else {
                bullet.refreshBuff();
            }
        }
    }

    // 此处通过 eventDispatcher 监听事件
    @Override
    protected void onAdded() {
        applyBuffToBullets();
        updateTrails();
        player.eventDispatcher.addListener(EventName.player_speedSystem_changed, this, e -> {
            updateTrails();
        });
        player.eventDispatcher.addListener(EventName.buffBox_changed, this, e -> {
            // applyBuffToBullets refreshes the current bullets; rebuildBullets then only replaces
            // them, with the buff applied again, when the SuperArmor state changed.
            applyBuffToBullets();
            rebuildBullets();
        });
    }

    @Override
    protected void onRemoved() {
        // 移除监听
        player.eventDispatcher.removeListener(this);
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Maps the touch into local space and accepts a 100 by 100 square around the origin; the
        // right edge is excluded and the top edge included.
        Vector2 pos = transform.worldMatrix.inverseTransformTmp(x, y);
        float localX = pos.x, localY = pos.y;
        float halfW = 50;
        float halfH = 50;
        return localX >= -halfW && localX < halfW && localY >= -halfH && localY <= halfH;
    }

    @Override
    public boolean onTouchDown(TouchPointer pointer) {
        attacking = true;
        // Raises the plane above its siblings while it is dragged; onTouchUp puts it back at 0.
        setZIndex(9999);
        return true;
    }

    @Override
    public void onTouchUp(TouchPointer touch) {
        setZIndex(0);
        attacking = false;
    }

    @Override
    public void onCancel(TouchPointer pointer) {
        attacking = false;
    }

    @Override
    public void onEnter(TouchPointer touch) {
        // Moves the plane by the touch delta only while its x is within 20 units beyond either
        // screen edge and the touch y is more than 20 inside 0 and screenHeight.
        float screenW = context.getWidth();
        if (getX() > -20 && getX() < screenW + 20) {
            if (touch.y > 20 && touch.y < screenHeight - 20)
                translate(touch.deltaX, touch.deltaY);
        }
    }

    @Override
    public void onResize(float v) {
        // The whole per-frame update, bullets included, is skipped while the game is paused or
        // a boss transition runs.
        if (player.paused) return;
        if (scene.bossTransitioning) return;
        super.onResize(v);
        // Without a body, rays and AI are skipped, but bullets are still updated with
        // targetInRange false.
        if (body != null) {
            targetInRange = false;
            castRays();
            updateAi(v);
        }
        for (AttackModifier bullet : bullets) {
            bullet.onResize(v, targetInRange);
        }
    }

    /**
     * Replaces a missing or dead target, sends an idle off-screen plane back to targetPos, cancels
     * movement while dragged, then applies drift.
     */
    protected void updateAi(float delta) {
        if (target == null || target.dead) {
            target = null;
            targetSlot = -1;
            acquireTarget();
        }
        if (isOffScreen() && !attacking && !moving && !player.paused) {
            moving = true;
            moveToPoint();
        }
        if (attacking) {
            clearActions();
            moving = false;
        }
        updateMovement(delta);
    }

    /**
     * With no speed-system time left, every trail effect is removed and the list cleared.
     * Otherwise one TrailEffect is made per trailing config, centred on the plane plus the config
     * offsets, until the trail count equals the config count. Repeated events therefore add no
     * duplicates.
     */
    protected void updateTrails() {
        if (player.gameData.speedSystemData.duration <= 0) {
            for (TrailEntry trail : trails) {
                if (trail == null) continue;
                if (trail.effect != null) {
                    trail.effect.addAction(Actions.removeAction());
                    trail.effect = null;
                }
            }
            trails.clear();
        } else {
            IntMap trailingList = meta.planeList.get(planeId).atrailingConfigList;
            for (IntMap.Entry trailCfg : (Iterable<IntMap.Entry>) trailingList) {
                if (trailCfg.value == null) continue;
                JsonMeta.TrailingConfig config = (JsonMeta.TrailingConfig) trailCfg.value;
                JsonMeta.TrailingMeta trailingMeta = meta.trailingList.get(config.trailingiD);
                // 拖尾已全部创建
                if (trails.size == trailingList.size) {
                    continue;
                }
                TrailEffect effect = new TrailEffect("main/img/" + trailingMeta.assetName, trailingMeta.fade, trailingMeta.minSeg, trailingMeta.stroke);
                effect.setPivot(0.5f, 0.5f, true);
                effect.setPosition(getWidth() * 0.5f + config.deltaX, getHeight() * 0.5f + config.deltaY);
                effect.setRotation(trailingMeta.rotation);
                // streak_color is read as base 16 into an int colour.
                effect.setColor(parseHex(trailingMeta.streak_color));
                addChild(effect);
                effect.setZIndex(-1);
                trails.add(new TrailEntry(trailingMeta.fade, effect));
                effect.validateParents();
            }
        }
    }

    /**
     * "ff8800" gives 16746496; a leading '#' or a value above 7fffffff makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int parseHex(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Casts three vertical rays from the body's height down to y = 0: one at the centre and one at
     * each side offset.
     */
    protected void castRays() {
        // 构造三条射线 [Box2D Raycast 机制]
        Vector2 center = body.getPosition();
        hasTarget = false;
        raycast(center, new Vector2(center.x, 0));
        raycast(new Vector2(center.x + rayOffset, center.y),
                new Vector2(center.x + rayOffset, 0));
        raycast(new Vector2(center.x - rayOffset, center.y),
                new Vector2(center.x - rayOffset, 0));
    }

    /**
     * Off screen means more than 20 units past either side, or y above screenHeight.
     */
    private boolean isOffScreen() {
        return getX() < -20 || getX() > context.getWidth() + 20
                || getY() > screenHeight;
    }

    /**
     * Clears the target only when it is dead, then tries to move again; a live target is kept.
     */
    public void releaseDeadTarget() {
        if (target == null) return;
        if (target.dead) {
            hasTarget = false;
            target = null;
            targetSlot = -1;
        }
        moveToTarget();
    }

    /**
     * First pass claims the first enemy with no attackers and gives it slot 1. Otherwise it takes
     * the first enemy below maxAttackers, with the slot set to its new count: a count of 1 with a
     * maximum of 3 gives slot 2. If nothing is found, target stays null and moveToTarget does
     * nothing.
     */
    public void acquireTarget() {
        if (target != null) return;

        boolean found = false;
        for (IntMap.Entry entry : scene.heroes) {
            Enemy h = (Enemy) entry.value;
            if (h.attackerCount == 0) {
                found = true;
                h.attackerCount++;
                target = h;
                targetSlot = 1;
                break;
            }
        }
        if (!found) {
            for (IntMap.Entry entry : scene.heroes) {
                Enemy h = (Enemy) entry.value;
                if (h.attackerCount < h.maxAttackers) {
                    h.attackerCount++;
                    target = h;
                    targetSlot = h.attackerCount;
                    found = true;
                    break;
                }
            }
        }
        moveToTarget();
    }

    public void moveToTarget() {
        if (moving || attacking) return;
        if (target != null) {
            // Already within 20 units of the target's x and more than 100 below screenHeight, so
            // no move is needed.
            if (Math.abs(getX() - target.pos.x) < 20 && getY() < screenHeight - 100) return;
            moving = true;
            // Slot 1 hovers 80 to 120 below screenHeight, and other slots 200 to 250 below it.
            float yPos = (targetSlot == 1)
                    ? MathUtils.random(screenHeight - 120, screenHeight - 80)
                    : MathUtils.random(screenHeight - 250, screenHeight - 200);
            targetPos = new Vector2(target.pos.x, yPos);
            moveToPoint();
        }
    }

    /**
     * Duration is distance divided by speed: 300 units at baseSpeed 100 and speedLevel 1 takes 3
     * seconds.
     */
    protected void moveToPoint() {
        Action move = Actions.moveTo(
                (float) Math.sqrt(Math.pow(targetPos.x - getX(), 2) + Math.pow(targetPos.y - getY(), 2)) / (baseSpeed * speedLevel),
                targetPos.x, targetPos.y);
        addAction(Actions.sequence(move, Actions.run(() -> moving = false)));
    }

    private float freqX, freqY, phaseX, phaseY;

    /**
     * dt only advances the phases; each call moves x by cos(phaseX*freqX) and y by
     * sin(phaseY*freqY), so each axis changes by at most 1 per call.
     */
    private void updateMovement(float dt) {
        if (player.paused) return;
        if (attacking || moving) return;
        phaseX += dt;
        setX((float) (getX() + Math.cos(phaseX * freqX)));
        phaseY += dt;
        setY((float) (getY() + Math.sin(phaseY * freqY)));
    }

    private void onAnimationComplete() {
    }

    /**
     * The first Enemy fixture ends the ray by returning 0, even an untargetable one. Other
     * fixtures return 1, so the ray passes through them. For a targetable enemy, hitAngle is the
     * direction from the ray start to the enemy plus 90: an enemy straight below gives 270 + 90 =
     * 360. Bullets receive the plane's body position, not the ray start.
     */
    public void raycast(Vector2 from, Vector2 to) {
        scene.world.rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                if (fixture.getUserData() instanceof Enemy) {
                    Enemy enemy = (Enemy) fixture.getUserData();
                    if (!enemy.untargetable) {
                        Vector2 hp = enemy.body.getPosition();
                        hasTarget = true;
                        Vector2 dir = new Vector2(hp.x - from.x, hp.y - from.y);
                        hitAngle = dir.angle() + 90;
                        notifyBullets(body.getPosition(), hp, hitAngle);
                        targetInRange = true;
                    }
                    return 0; // stop ray at hit
                }
                return 1; // continue
            }
        }, new Vector2(from.x, from.y), new Vector2(to.x, to.y));
    }

    private void notifyBullets(Vector2 from, Vector2 to, float angle) {
        for (AttackModifier b : bullets) {
            b.onRayHit(from, to, angle);
        }
    }

    /**
     * Frees this plane's attacker place on its target and releases bullets that hold a target
     * before the body goes.
     */
    @Override
    public void removeBody() {
        if (target != null) {
            target.attackerCount--;
            target = null;
        }
        for (AttackModifier bullet : bullets) {
            if (bullet.target != null) {
                bullet.release();
            }
        }
        super.removeBody();
    }

    private void setAnimation(String animation, Boolean loop) {
        currentAnimation = animation;
        spine.setAnimation(animation, loop);
    }

    /**
     * Same as releaseDeadTarget but leaves hasTarget unchanged.
     */
    public void releaseTarget() {
        if (target == null) return;
        if (target.dead) {
            target = null;
            targetSlot = -1;
        }
        moveToTarget();
    }

    @Override
    public void notifyPositionChanged() {
        super.notifyPositionChanged();
    }

    /**
     * Loops "stand1"; only the complete callback does anything, forwarding to onAnimationComplete.
     */
    private void initSpine() {
        spine = new AnimationBuilder(meta2.spineName);
        addChild(spine);
        setAnimation("stand1", true);
        spine.setScale(meta2.spineScale);
        spine.setListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry trackEntry) {
            }

            @Override
            public void interrupt(AnimationState.TrackEntry trackEntry) {
            }

            @Override
            public void end(AnimationState.TrackEntry trackEntry) {
            }

            @Override
            public void dispose(AnimationState.TrackEntry trackEntry) {
            }

            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                onAnimationComplete();
            }

            @Override
            public void event(AnimationState.TrackEntry trackEntry, Event event) {
            }
        });
    }

    /**
     * Set from world.bottomPosition.y in the constructor and used as the y bound for spawning,
     * hovering, dragging and off-screen checks.
     */
    public float screenHeight;

    /**
     * Stores the current position as homePos, cancels any move, and dives to y = -100 over 0.5
     * seconds; moving clears on arrival.
     */
    public void attackDive() {
        attacking = false;
        homePos = getOriginInParent();
        clearActions();
        moving = true;
        addAction(Actions.sequence(Actions.moveTo(0.5f, getX(), -100, Easing.SineIn), Actions.run(() -> moving = false)));
    }

    private Vector2 homePos = new Vector2(context.getWidth() * 0.5f, 500);

    /**
     * Only homePos.x is used: the plane jumps 100 above the context height, then eases down over
     * 0.5 seconds to 100 to 200 below screenHeight.
     */
    public void returnHome() {
        moving = true;
        clearActions();
        setPosition(homePos.x, context.getHeight() + 100);
        addAction(Actions.sequence(Actions.moveTo(0.5f, homePos.x, screenHeight - MathUtils.random(100, 200), Easing.SineOut), Actions.run(() -> moving = false)));
    }

    @Override
    public void onImpact(FightingLayer.ImpactListener impactListener, Vector2 position) {
    }

    /**
     * Pairs a trail effect with its fade; updateTrails sets effect to null once the effect is
     * removed.
     */
    public class TrailEntry {
        public float fade;
        public TrailEffect effect;

        public TrailEntry(float fade, TrailEffect effect) {
            this.fade = fade;
            this.effect = effect;
        }
    }

    private com.badlogic.gdx.utils.Array<TrailEntry> trails = new com.badlogic.gdx.utils.Array<>();
}
