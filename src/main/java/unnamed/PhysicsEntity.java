/*
 * Builds a Box2D dynamic body for a scene actor from its type and the level metadata, and keeps
 * the two positioned together each frame. The constructor copies the spawn position, converts it
 * to world units, then creates the body, so type, id, meta and scene must be set first. onResize
 * advances the state timer and syncs position in one direction chosen by followBody. removeBody
 * tears the body down only while the world is unlocked. bezier is a standalone cubic-curve helper.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.ui.ActionQueue;
import com.ui.UiActor;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

/**
 * Keeps a Box2D body and a scene actor in sync; worldPos and pixelPos are related by scene.worldScale
 * (pixel times worldScale gives world, world divided by worldScale gives pixel).
 */
public class PhysicsEntity extends UiActor implements FightingLayer.ImpactListener
{

    public Body body;
    public Vector2 worldPos;
    public Vector2 pixelPos;

    /**
     * Pixel half-extents, index 0 for x and 1 for y, read from metadata per type; boss leaves it
     * unset because it uses a fixed polygon.
     */
    protected float[] hitRange;

    ActionQueue stateTimer = new ActionQueue();

    Vector2 scratch = new Vector2();
    /**
     * When true the physics body drives the actor's position; when false the actor's position is
     * pushed into the body.
     */
    protected boolean followBody = true;
    public int id;
    public JsonMeta meta;
    public FightingLayer scene;

    public String type;
    Player player;

    public PhysicsEntity()
    {
    }

    public PhysicsEntity(FightingLayer scene, int uid, String type, Vector2 pos)
    {
        this.scene = scene;
        this.player = scene.player;
        this.meta = scene.levelMeta;
        this.id = uid;
        this.type = type;
        // The position is copied twice, so neither stored vector aliases the caller's vector or
        // each other.
        this.pixelPos = pos.cpy();
        // With worldScale 0.01, pixel (200, 300) would become world (2, 3).
        this.worldPos = pos.cpy().scl(scene.worldScale);
        this.createBody();
        markDirty();
    }

    /**
     * Collision filter: a shared negative group never collides; otherwise each category must match
     * the other's mask. Plane (cat 1, mask 2) and monster (cat 2, mask 3) give 1&3 and 2&2, both
     * nonzero, so they collide. Plane and planeBullet give 2&1 = 0, so they don't. The two bullet
     * types share group -1 and never collide. Unlisted types keep zero bits and collide with
     * nothing.
     */
    public void createBody()
    {
        int group = 0;
        int cat = 0;
        int mask = 0;
        boolean isSensor = false;
        boolean isBullet = false;
        switch (type)
        {
            case "plane":
                hitRange = meta.planeList.get(id).hitRange;
                cat = 1;
                mask = 2;
                group = -4;
                break;
            case "wingman":
                hitRange = meta.planeList.get(id).hitRange;
                cat = 1;
                mask = 2;
                group = -4;
                break;
            case "monster":
                hitRange = meta.monsterList.get(id).hitRange;
                cat = 2;
                mask = 3;
                group = -2;
                break;
            case "planeBullet":
                hitRange = meta.bulletList.get(id).hitRange;
                cat = 1;
                mask = 3;
                group = -1;
                isSensor = true;
                isBullet = true;
                break;
            case "monsterBullet":
                hitRange = meta.bulletList.get(id).hitRange;
                cat = 2;
                mask = 1;
                group = -1;
                isSensor = true;
                isBullet = true;
                break;
            case "bigMonster":
                hitRange = meta.monsterList.get(id).hitRange;
                cat = 2;
                mask = 3;
                group = -2;
                break;
            case "boss":
                cat = 2;
                mask = 3;
                group = -2;
                break;
        }


        BodyDef bodef = new BodyDef();
        bodef.type = BodyDef.BodyType.DynamicBody;
        bodef.position.set(worldPos.x, worldPos.y);
        body = scene.world.createBody(bodef);
        PolygonShape shape = new PolygonShape();
        if (type.equals("boss"))
        {
            // Boss vertices are in world units and are not scaled by worldScale, spanning x -2.5
            // to 2.5 and y -0.5 to 1.5.
            Vector2[] vecs = new Vector2[] {
                    new Vector2(-2.5f, -0.5f),
                    new Vector2(-2.5f, 0.2f),
                    new Vector2(-0.5f, 1.5f),
                    new Vector2(0.5f, 1.5f),
                    new Vector2(2.5f, 0.2f),
                    new Vector2(2.5f, -0.5f)
            };
            shape.set(vecs);
        }
        else
        {
            // setAsBox takes half-width and half-height, so hitRange (50, 30) at worldScale 0.01
            // gives a box 1 by 0.6 world units across.
            shape.setAsBox(hitRange[0] * scene.worldScale, hitRange[1] * scene.worldScale);
        }
        FixtureDef fixdef = new FixtureDef();
        fixdef.shape = shape;
        fixdef.friction = 0.5f;
        fixdef.restitution = 0.0f; //弹力
        fixdef.density = 1.0f;
        fixdef.filter.groupIndex = (short) group;
        fixdef.filter.categoryBits = (short) cat;
        fixdef.filter.maskBits = (short) mask;

        // Bullets get continuous collision against tunnelling, and as sensors they report contacts
        // without any physical response.
        body.setBullet(isBullet);
        fixdef.isSensor = isSensor;
        Fixture fix = body.createFixture(fixdef);
        // Storing the entity as user data lets contact handling map a fixture back to its entity.
        fix.setUserData(this);

        // Box2D copies the shape into the fixture, so the shape can be released here.
        shape.dispose();
    }

    public void removeBody()
    {
        // Box2D forbids destroying bodies during a step or callback, so this returns silently and
        // the caller must retry later.
        if (scene.world.isLocked()) //world is locked
        {
            return;
        }
        
        if (body == null)
        {
            return;
        }

        this.dispose();

        body.getWorld().destroyBody(body);
        // Clearing the reference makes repeat calls no-ops and stops onResize from syncing.
        body = null;
    }

    @Override
    public void onResize(float delta)
    {
        // A paused player or a boss transition freezes both the timer and the position sync.
        if (player != null && player.paused)
            return;

        if (scene.bossTransitioning)
            return;

        stateTimer.update(delta);

        // The timer keeps running after the body is removed; only the sync needs a body.
        if (body == null) {
            return;
        }

        if (this.followBody)
        {
            worldPos.x = body.getPosition().x;
            worldPos.y = body.getPosition().y;
            // World (2, 3) at worldScale 0.01 maps to pixel (200, 300).
            this.pixelPos = worldPos.cpy().scl(1 / scene.worldScale);
            this.setPosition(pixelPos);
        }
        else
        {
            pixelPos = this.getOriginInParent();
            worldPos = pixelPos.scl(scene.worldScale);
            // The angle is forced to 0, so any body rotation is reset every frame.
            body.setTransform(worldPos, 0);
        }
    }

    @Override
    public void onImpact(FightingLayer.ImpactListener impactListener, Vector2 vector2)
    {
    }

    /**
     * Evaluates a cubic Bézier at t, clamped only above 1, returning a new vector. At t = 0.5 the
     * four points weigh 0.125, 0.375, 0.375 and 0.125.
     */
    public Vector2 bezier(Vector2 p0, Vector2 p1, Vector2 p2, Vector2 p3, float t)
    {
        Vector2 result = new Vector2();
        if (t > 1) t = 1;
        float x = bezierCoord(p0.x, p1.x, p2.x, p3.x, t);
        float y = bezierCoord(p0.y, p1.y, p2.y, p3.y, t);
        result.set(x, y);
        return result;
    }

    private float bezierCoord(float v0, float v1, float v2, float v3, float t)
    {
        // Bernstein form: (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 times the four control values.
        return (float) ((Math.pow(1 - t, 3) * v0) +
                (3 * t * Math.pow(1 - t, 2) * v1) +
                (3 * Math.pow(t, 2) * (1 - t) * v2) +
                (Math.pow(t, 3) * v3));
    }
}
