/*
 * Draws a laser beam from a plane and hits the nearest enemy beneath it. While firing, each update
 * fades the beam in, casts a Box2D ray straight down from the plane, and counts down the hit
 * interval. The ray callback records the nearest enemy and sets the beam's progress to the hit
 * distance. After the cast, that enemy is damaged or a bullet is spawned, at most once per
 * interval. Hit effects and spawned bullets are added to the stage as separate actors.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.ui.BigInt;
import com.snail.merge.space.JsonMeta;

public class LaserBullet extends com.ui.UiActor {
    private final String typeName = "Laser";
    public BigInt damage;
    private AnimationBuilder progressBar;
    private JsonMeta.BulletMeta meta;
    private AnimationBuilder animation2;
    private FightingLayer stage;
    private int index;
    private Vector2 rayEnd;
    private float offsetX;
    private FightingPlane plane;
    private float intervalTime;
    private float intervalCounter;
    private JsonMeta.BulletConfig config;
    private String bulletName;
    private float scale;
    private float deltaX;
    private float deltaY;
    private float hitPercent;
    private float rotation;
    private Enemy hitEnemy;
    private Vector2 hitPoint;

    /**
     * Bullet meta is read from the stage's level list by index, so levelMeta must be loaded and
     * the index must be in range. The counter starts at the full interval, so the first hit waits
     * one whole interval.
     */
    public LaserBullet(FightingLayer stage, int index, FightingPlane plane, JsonMeta.BulletConfig config, BigInt damage, float rotation) {
        this.stage = stage;
        this.index = index;
        meta = this.stage.levelMeta.bulletList.get(index);

        this.plane = plane;
        bulletName = "planeBullet";
        this.config = config;
        intervalCounter = intervalTime = config.intervalTime;
        this.damage = damage;
        deltaX = config.deltaX;
        deltaY = config.deltaY;
        // For example, a deltaX of 50 shifts the ray 0.5 world units sideways. Hit points are
        // later scaled by 100 for stage effects.
        offsetX = deltaX * 0.01F;
        scale = meta.scale;
        this.rotation = rotation;
        setupAnimation();

    }



    public void update(float delta, boolean firing) {
        // Returning here also pauses the interval countdown, both during a boss transition and
        // once the plane's body is gone.
        if (stage.bossTransitioning) {
            return;
        }
        if (plane.body == null) {
            return;
        }
        if (firing) {
            // A fade action is queued on every frame while firing, and the ray is cast on every
            // frame too.
            addAction(Actions.alphaTo(0.15F, 1.0F));
            fireRay();
        } else {
            addAction(Actions.alphaTo(0.15F, 0.0F));
        }
        // The counter only counts down while positive, so it can end slightly below zero. fireRay
        // treats any value at or below zero as ready.
        if (intervalCounter > 0) {
            intervalCounter -= delta;
        }
    }

    private void fireRay() {
        Vector2 position = plane.body.getPosition();
        // The ray runs from the plane's offset point straight down to y = -5, so only fixtures
        // below the plane along that line are tested.
        rayEnd = new Vector2(position.x + offsetX, -5);
        stage.world.rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                if (fixture.getUserData() instanceof Enemy) {
                    // For example, with the plane at y = 8 and a hit at y = 3, types 1 and 3 give
                    // a beam length of 5 and type 2 gives 9, ignoring where the hit was.
                    switch (meta.hitType) {
                        case 1:
                            updateProgress(Math.abs(position.y - point.y));
                            break;
                        case 2:
                            updateProgress(position.y + 1);
                            break;
                        case 3:
                            updateProgress(Math.abs(position.y - point.y));
                            break;
                        default:
                            break;
                    }
                    // Box2D reports fixtures in no set order. Clipping the ray here lets only
                    // nearer enemies report after this one, so the last one kept is the nearest.
                    // It is hit after the query: a kill destroys bodies, which Box2D does not
                    // allow inside a ray cast.
                    hitEnemy = (Enemy) fixture.getUserData();
                    hitPoint = point.cpy();
                    setVisible(true);
                    return fraction;
                }
                // These fixtures only set the beam length. Returning 1 continues the cast without
                // clipping, so an enemy behind them is still reported.
                if (fixture.getUserData() instanceof FightingLayer.NoOpImpactListener) {
                    updateProgress(position.y + 1);
                    return 1;
                }
                return 1;
            }
        }, new Vector2(position.x + offsetX, position.y), rayEnd);
        // hitEnemy is cleared after every cast that found one, whether or not damage landed, so no
        // target carries into the next frame.
        if (hitEnemy != null) {
            if (intervalCounter <= 0) {
                // Type 3 spawns a bullet carrying the enemy's shotCount. Other types damage only
                // an enemy that is not invulnerable. The interval restarts in every case.
                if (meta.hitType == 3) {
                    spawnBullet(hitPoint, hitEnemy.shotCount);
                } else if (!hitEnemy.invulnerable) {
                    hitEnemy.onImpact(damage, hitPoint);
                    playHitEffect(hitPoint);
                }

                intervalCounter = intervalTime;
            }
            hitEnemy = null;
        }
    }

    private void updateProgress(float disPlayHeight) {
        // Guards against a progress bar that was never built.
        if (progressBar == null) {
            return;
        }
        // For example, a duration of 400 and a length of 5 give 5 * 100 / 500 = 1 percent. The bar
        // is only touched when the percent changes.
        float animHeight = animation2.getDuration() + 100f;
        float percent = (disPlayHeight) * 100 / animHeight;
        if (hitPercent != percent) {
            progressBar.setProgress(percent);
            hitPercent = percent;
        }
    }

    private void spawnBullet(Vector2 position, int shotCount) {
        // scl scales hitPoint in place. hitPoint is a copy made in the callback, so the point
        // Box2D reported stays unchanged.
        BulletActor bullet = new BulletActor(stage, bulletName, damage, position.scl(100.0F), meta, shotCount);
        stage.addEffect(bullet);
    }

    /**
     * Adds the looping beam animation as a child, rotated -90 degrees and anchored at its top
     * centre. The built result becomes the progress bar, and its speed follows the meta scale.
     */
    private void setupAnimation() {
        AnimationBuilder builder = new AnimationBuilder(typeName);
        builder.setRotation(-90f);
        builder.setAnchor(0.5f, 1f, true);
        addChild(builder);
        builder.play("Loop");
        progressBar = builder.build();
        this.animation2 = builder;
        progressBar.setSpeed(scale);
    }

    private void playHitEffect(Vector2 position) {
        float scale2 = meta.hitEffectScale;
        Vector2 position2 = position.scl(100.0F);
        // Types 0 and 1 show nothing. Type 2 plays the fixed Hit1 animation, and type 3 plays the
        // particle effect named in meta.
        switch (meta.hitEffectType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                playAnimation("Hit1", "animation", position2, scale2);
                break;
            case 3:
                playParticles(meta.hitEffect, position2, scale2);
                break;
            default:
                break;
        }
    }

    private void playAnimation(String file, String animName, Vector2 position2, float scale2) {
        AnimationBuilder animation = new AnimationBuilder(file);
        animation.setAnchor(0.5f, 0.5f, true);
        stage.addEffect(animation);
        animation.setAnimation(animName, 0f);
        animation.build().setScale(scale2);
        animation.setPosition(position2.x, position2.y);
        // The effect takes the laser's own rotation.
        animation.setRotation(getRotation());
    }

    private void playParticles(String effect, Vector2 position, float scale) {
        // For example, an effect named spark loads res/particles/spark.plist.
        com.ui.ParticleActor actor = new com.ui.ParticleActor("res/particles/" + effect + ".plist");
        stage.addEffect(actor);
        actor.setPadding(0.5f, 0.5f, true);
        actor.setLoop(true);
        actor.setScale(scale);
        actor.setPosition(position.x, position.y);
    }

    public void dispose2() {

        dispose();
    }

}
