/*
 * Builds the bullet from its bulletList entry and sets its velocity once in the constructor; from
 * then on the physics body moves it. onImpact acts at most once, and onResize removes the body
 * once the bullet leaves the screen.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.BigInt;
import com.ui.SpriteWidget;

/**
 * A shot fired by AttackModifier: a "planeBullet" sensor body that flies at meta.speed px/s in
 * the aim direction, hurts the first monster it touches (Enemy.onImpact), drops its bomb
 * (BulletActor) when the meta has a bomb radius, and is removed on a hit or off screen.
 */
public class PlaneBullet extends PhysicsEntity {
    public final BigInt damage;
    private boolean spent;

    public PlaneBullet(FightingLayer layer, int bulletId, Vector2 pos, float angle, BigInt damage) {
        super(layer, bulletId, "planeBullet", pos);
        this.damage = damage;
        setPosition(pos.x, pos.y);
        String asset = meta.bulletList.get(bulletId).assetName;
        // Entries without an asset name get no sprite, but the bullet still flies and hits.
        if (asset != null) {
            SpriteWidget image = new SpriteWidget("main/img/" + asset);
            image.setPadding(0.5f, 0.5f);
            image.setScale(meta.bulletList.get(bulletId).scale);
            addChild(image);
        }
        // angle is measured like FightingPlane.hitAngle: 360 (= 0) points straight down (-y).
        Vector2 v = new Vector2(0, -meta.bulletList.get(bulletId).speed * layer.worldScale).rotateDeg(angle);
        body.setLinearVelocity(v);
        setRotation(angle);
    }

    @Override
    public void onImpact(FightingLayer.ImpactListener other, Vector2 point) {
        // spent stops a second contact, made before the body is gone, from dropping another bomb.
        // Contacts with anything other than an Enemy are ignored.
        if (spent || !(other instanceof Enemy)) return;
        spent = true;
        if (meta.bulletList.get(id).bombRadius > 0) {
            scene.addEffect(new BulletActor(scene, "planeBullet", damage, point.cpy().scl(scene.unitScale), meta.bulletList.get(id), 0));
        }
        removeBody();
    }

    @Override
    public void onResize(float delta) {
        super.onResize(delta);
        // There is a 200 px margin beyond each screen edge; on a 1080-wide screen, x above 1280
        // removes the bullet.
        if (body != null && (getY() < -200 || getY() > context.getHeight() + 200 || getX() < -200 || getX() > context.getWidth() + 200)) {
            removeBody();
        }
    }
}
