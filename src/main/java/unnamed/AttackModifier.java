/*
 * Each frame, onResize either drives the laser or counts down the shot timer. onRayHit supplies
 * the aim point and angle that shots use, release clears the aim so shooting stops until the next
 * hit, and apply recomputes damage whenever the plane's attack changes.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.snail.merge.space.JsonMeta;
import com.ui.BigInt;

/**
 * A plane's gun: while a ray finds an enemy it fires every intervalTime x speed seconds (after
 * delayTime), with damage = attack x damageRatio, from the offset deltaX/deltaY. Laser metas
 * (bulletType 2) drive a LaserBullet instead of firing PlaneBullets.
 */
public class AttackModifier {
    public final FightingPlane plane;
    public final int bulletId;
    public final JsonMeta.BulletConfig config;
    public final JsonMeta.BulletMeta meta;
    /** Multiplies the interval; a PowerUp buff divides it. */
    public float speed = 1;
    /** The aim point (world units) of the last ray hit; null when there is none. */
    public Vector2 target;
    public float angle;
    public BigInt damage;
    private float counter;
    private LaserBullet laser;

    public AttackModifier(FightingPlane plane, int bulletId, JsonMeta.BulletConfig config, JsonMeta.BulletMeta meta) {
        this.plane = plane;
        this.bulletId = bulletId;
        this.config = config;
        this.meta = meta;
        apply(plane, plane.attack);
        // Seeding the timer with delayTime makes the first shot wait that long; a laser meta never
        // reads this timer.
        counter = config.delayTime;
    }

    public void refreshBuff() {
        speed = 1;
    }

    public void apply(FightingPlane plane, BigInt attack) {
        damage = attack == null ? null : attack.mul(config.damageRatio);
        if (laser != null) laser.damage = damage;
    }

    public void onRayHit(Vector2 from, Vector2 to, float angle) {
        target = to.cpy();
        this.angle = angle;
    }

    public void release() {
        target = null;
    }

    public void onResize(float dt, boolean firing) {
        if (meta.bulletType == 2) {
            // The laser is made on the first tick and placed at the gun offset as a child of the
            // plane; after that it gets every tick together with the firing flag.
            if (laser == null) {
                laser = new LaserBullet(plane.scene, bulletId, plane, config, damage, config.angle);
                laser.setPosition(config.deltaX, config.deltaY);
                plane.addChild(laser);
            }
            laser.update(dt, firing);
            return;
        }
        // The timer keeps counting down even while not firing, so a gun that has waited out its
        // interval fires as soon as firing resumes and a target exists.
        if (counter > 0) counter -= dt;
        if (!firing || target == null || plane.body == null || counter > 0) return;
        // Example: intervalTime 0.5 with speed 1 gives 0.5 s between shots, and speed 0.5 gives
        // 0.25 s.
        counter = config.intervalTime * speed;
        Vector2 at = plane.getOriginInParent().add(config.deltaX, config.deltaY);
        PlaneBullet bullet = new PlaneBullet(plane.scene, bulletId, at, angle + config.angle, damage);
        plane.scene.addEffect(bullet);
    }
}
