/*
 * Each enemy keeps its spine animation and HP bar as children, slides from appear to target, and
 * becomes active once that intro ends. Bullet impacts become onDamage calls into MonsterManager,
 * which answers with onHit. layout and pause replace or stop its movement, and removeBody marks it
 * dead.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.ViewConfig;
import com.ui.BigInt;
import com.ui.ProgressBar;
import com.ui.SpriteWidget;

/**
 * A monster of a wave (or, through BossEnemy, the boss). Its HP lives in MonsterManager: hits go to
 * player.monsterData.damageMonster, which counts the kill, pays the gold and removes the enemy
 * through FightingLayer's MonsterListener.
 */
public class Enemy extends PhysicsEntity {
    public FightingLayer layer;
    public ViewConfig game;
    public int localId = -1;
    public Vector2 target;
    public Vector2 pos;
    public BigInt maxHp;
    public BigInt currentHp;
    public ProgressBar healthBar;
    public float hpBarOffsetY = 60;
    public boolean entering, retreating, active, dead, untargetable, invulnerable, timerRunning;
    public int attackerCount;
    public int maxAttackers;
    public int shotCount;
    public int[] rewardIds;
    public AnimationBuilder spine;
    private float spineScale = 1;

    /** A wave monster: localId is its MonsterManager slot, prefabId its monsterList id. */
    public Enemy(FightingLayer layer, int localId, int prefabId, BigInt hp, Vector2 appear, Vector2 target) {
        // type comes from the monsterList entry for prefabId, which must exist. The delegated
        // constructor builds the view before HP is known.
        this(layer, prefabId, layer.levelMeta.monsterList.get(prefabId).type, appear, target);
        this.localId = localId;
        // Both HP fields start as the same BigInt, so the bar starts full.
        this.maxHp = hp;
        this.currentHp = hp;
        initStats();
        updateHpBar();
        entering = true;
        // Only after the 1 s SineOut slide does the run step clear entering and make the enemy
        // active.
        addAction(Actions.sequence(Actions.moveTo(1.0f, target.x, target.y, Easing.SineOut), Actions.run(() -> {
            entering = false;
            onIntroDone();
        })));
    }

    public Enemy(FightingLayer layer, int id, String type, Vector2 pos, Vector2 target) {
        super(layer, id, type, pos);
        this.layer = layer;
        this.game = (ViewConfig) context;
        // pos and target are copied, so callers may reuse their vectors.
        this.pos = pos.cpy();
        // Actions move the monster; its body follows the actor.
        followBody = false;
        this.target = target.cpy();
        setPosition(pos.x, pos.y);
        JsonMeta.MonsterMeta m = meta.monsterList.get(id);
        spine = new AnimationBuilder(m.spineName);
        addChild(spine);
        spine.setAnimation("stand", true);
        healthBar = new ProgressBar();
        SpriteWidget bar = new SpriteWidget("main/img/hpBar");
        healthBar.addChild(bar);
        healthBar.barObject = bar;
        addChild(healthBar);
    }

    public void initStats() {
        // Bosses take up to 8 attackers and all others 3. rewardIds holds only this enemy's id.
        maxAttackers = "boss".equals(type) ? 8 : 3;
        attackerCount = 0;
        shotCount = 0;
        rewardIds = new int[]{id};
        // Centres the bar horizontally, hpBarOffsetY (60 by default) below the origin. healthBar
        // must already exist.
        healthBar.setPosition(-healthBar.getWidth() * 0.5f, -hpBarOffsetY);
    }

    public void updateHpBar() {
        if (healthBar != null && maxHp != null && currentHp != null) {
            healthBar.setProgress(maxHp.percent(currentHp));
        }
    }

    public void onIntroDone() {
        active = true;
    }

    /** A hit: damage goes into MonsterManager; a kill comes back as onMonsterRemoved. */
    protected void onDamage(BigInt dmg) {
        player.monsterData.damageMonster(localId, dmg);
    }

    /** MonsterManager reports a hit that left the monster alive. */
    public void onHit() {
        // HP is read back from MonsterManager rather than computed here.
        currentHp = player.monsterData.getHp(localId);
        updateHpBar();
        shotCount++;
    }

    public void onImpact(BigInt damage, Vector2 point) {
        // Dead or invulnerable enemies, and null damage, ignore the hit.
        if (dead || invulnerable || damage == null) return;
        onDamage(damage);
    }

    @Override
    public void onImpact(FightingLayer.ImpactListener other, Vector2 point) {
        if (other instanceof PlaneBullet) {
            onImpact(((PlaneBullet) other).damage, point);
        } else if (other instanceof BulletActor) {
            onImpact(((BulletActor) other).damage, point);
        }
    }

    /** Moves to a new wave slot; scale -1 faces the other way. */
    public void layout(Vector2 to, boolean moving, int scale) {
        target = to.cpy();
        // clearActions also drops an unfinished intro sequence, whose run step then never clears
        // entering. moving=false makes a near-instant 0.01 s move.
        clearActions();
        addAction(Actions.moveTo(moving ? 0.5f : 0.01f, to.x, to.y, Easing.SineOut));
        // Only x takes the sign: scale −1 with spineScale 1 gives (−1, 1).
        spine.setScale(scale * spineScale, spineScale);
    }

    public void pause() {
        clearActions();
        active = false;
    }

    public Vector2 getPosition() {
        // Returns the current place in the parent, not pos, which this class leaves at the spawn
        // point.
        return getOriginInParent();
    }

    @Override
    public void removeBody() {
        // The flags are set first, so impacts arriving later see dead and are dropped.
        dead = true;
        active = false;
        super.removeBody();
    }
}
