package unnamed;

import com.ui.GeometryUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.TouchPointer;
import com.snail.merge.space.EventName;

/**
 * Follows a moving origin with an offset and alternates between timed attack and cooling phases.
 */
public class WingmanPlane extends FightingPlane {

    private float originX;
    private float originY;

    /** True at the start of an attack phase, until its first move has been queued. */
    private boolean entering = true;
    private String planeName = "Wingman";
    private boolean ready = true;

    public WingmanPlane(FightingLayer layer, int id, String name, Vector2 startPos, Vector2 target) {
        super(layer, id, name, startPos);
        originX = startPos.x;
        originY = startPos.y;
        // Starts the looping "stand1" animation at a tenth of normal speed before the attack
        // values are applied.
        hasSuperArmor();
        initSpine();
        // Reapplies the attack value each time a new plane is unlocked.
        subscribeUnlock();
    }

    /** Applies the attack of the highest unlocked plane to all weapons. */
    public void initSpine() {
        int maxUnlockPlaneId = player.gameData.maxUnlockPlaneId;
        // The attack value comes from the highest unlocked plane, not from this plane's own id.
        attack = meta.planeList.get(maxUnlockPlaneId).attack;
        Object[] args = new Object[2];
        args[0] = maxUnlockPlaneId;
        args[1] = attack;
        GeometryUtils.debugLog("\u50da\u673a", args);
        for (AttackModifier weapon : this.bullets) {
            weapon.apply(this, attack);
        }
    }

    private void subscribeUnlock() {
        player.eventDispatcher.subscribe(EventName.unlock_new_plane, this, args -> initSpine());
    }

    // ── Attack cycle for wingman ──

    private boolean attacking2;
    private float shootTimer;
    private float attackTimer;
    private float coolingTimer;
    private float offsetX;

    private float offsetY;

    public void moveOrigin(float delta, float x, float y) {
        originX = x;
        originY = y;
        updateAttackCycle(delta);
    }

    /** Two-phase attack cycle: follows the origin while attacking, slides back and fades while cooling. */
    private void updateAttackCycle(float delta) {
        shootTimer += delta;
        // The cycle steps only once at least 0.1s has built up. All of it is used by this step
        // and then cleared. For example, if shootTimer reaches 0.25, this step uses 0.25 and
        // leaves 0.
        if (shootTimer < 0.1f) return;

        if (attacking2) {
            // Attack mode: move toward origin plus offset
            float followDuration = shootTimer;
            float targetX = originX + offsetX;
            float targetY = originY + offsetY;
            if (entering) {
                resetAttackState();
                // First move of the phase takes a little longer
                float enterDuration = followDuration + 0.15f;
                runAction(Actions.parallel(new Action[]{
                    Actions.sequence(new Action[]{
                        Actions.moveTo(enterDuration, targetX, targetY),
                        Actions.scaleTo(enterDuration, 1.0f)
                    }),
                    Actions.alphaTo(enterDuration, 1.0f),
                    Actions.run(a -> entering = false)
                }));
            } else {
                runAction(Actions.sequence(new Action[]{
                    Actions.moveTo(followDuration, targetX, targetY),
                    Actions.scaleTo(followDuration, 1.0f)
                }));
            }
        } else {
            // Cooling mode: slide to origin + fade
            resetAttackState();

            // The 0.2s added here matches the 0.2s added to the cooling limit below.
            float retreatDuration = shootTimer + 0.2f;
            runAction(Actions.sequence(new Action[]{
                Actions.moveTo(retreatDuration, originX, originY, Easing.SineOut),
                Actions.alphaTo(retreatDuration, 0, Easing.SineOut)
            }));
        }

        if (attacking2) {
            attackTimer += shootTimer;
            // Subtracting the duration instead of zeroing keeps the overshoot for the next phase.
            if (attackTimer > meta2.duration) {
                attackTimer -= meta2.duration;
                attacking2 = false;
            }
        } else {
            coolingTimer += shootTimer;
            // When cooling ends, entering is set so the first move of the new attack uses the
            // longer duration.
            if (coolingTimer > meta2.coolingTime + 0.2f) {
                coolingTimer -= meta2.coolingTime + 0.2f;
                attacking2 = true;
                entering = true;
            }
        }
        shootTimer = 0f;
    }

    public void setOffset(Vector2 offset) {
        this.offsetX = offset.x;
        this.offsetY = offset.y;
        applyBuffToBullets();
    }

    void hasSuperArmor() {
        setAnimation("stand1", true);
        if(spine != null)
        spine.setTimeScale(0.1f);
    }

    void applyBuffToBullets() {
    }

    /** If the active target is gone or retreats, find a new one. */
    @Override
    protected void updateAi(float delta) {
        // A dead or retreating target is dropped the same way as a missing one.
        if (target == null || target.dead || target.retreating) {
            target = null;
            targetSlot = -1;
            acquireTarget();
        }
    }

    @Override
    protected void castRays() {
    }

    // ── Visual ──

    private String currentAnimation;

    /** Set spine animation, tracking current state. */
    private void setAnimation(String name, Boolean loop) {
        currentAnimation = name;
        if (spine != null) spine.setAnimation(name, loop);
    }

    /** Drops the follow moves still queued from the attack phase. */
    private void resetAttackState() {
        clearActions();
    }

    // ── Target acquisition ──

    @Override
    public void acquireTarget() {
        // Priority: boss > nearest enemy
        if (target == null && world.boss != null) {
            // The boss is chosen only when there is no current target. Otherwise the nearest
            // living enemy wins.
            target = world.boss;
            return;
        }
        // Enemies 2000 units or farther away are never chosen. If none is closer, target stays
        // unchanged.
        float minDist = 2000f;
        Enemy best = null;
        for (com.badlogic.gdx.utils.IntMap.Entry e : world.heroes) {
            // Entries of world.heroes are cast to Enemy. Null and dead entries are skipped.
            Enemy en = (Enemy) e.value;
            if (en == null || en.dead) continue;
            float d = this.getOriginInParent().dst(en.getPosition());
            if (d < minDist) { minDist = d; best = en; }
        }
        if (best != null) target = best;
    }

    @Override
    protected void moveToPoint() {
    }

    @Override
    public void onResize(float delta) {
        super.onResize(delta);
        updateMovement(delta);
    }

    /** Faces the current target while attacking, otherwise queues a reset action. */
    void updateMovement(float delta) {
        if (target == null || target.dead || target.retreating || !attacking2) {
            // Without a live target, or outside an attack phase, it only queues a wait and does
            // not rotate.
            runAction(Actions.delay(delta));
            return;
        }
        raycast(body.getPosition(), target.body.getPosition());

        Vector2 pos = body.getPosition();
        Vector2 desiredTarget = target.body.getPosition();
        // Vector2.angle() is in degrees, counterclockwise from +x. For example, a target straight
        // to the right gives 0 + 90 = 90.
        float angle = new Vector2(desiredTarget.x - pos.x, desiredTarget.y - pos.y)
            .angle() + 90f;
        setRotation(angle);
    }

    // ── Input stubs (Wingman ignores input) ──

    @Override public boolean onTouchDown(TouchPointer p) { return true; }
    @Override public void onTouchUp(TouchPointer p) {}
    public boolean onScroll(float dx, float dy) { return false; }
    @Override public void onCancel(TouchPointer p) {}
    @Override public void onEnter(TouchPointer p) {}
}
