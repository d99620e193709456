/*
 * Short-lived blast actor: its constructor places a static circular sensor in the fight layer's
 * Box2D world at the given position and starts a bomb animation there. Its remaining life is set
 * to that animation's length and counted down on each onResize tick. Once the count reaches zero,
 * explode destroys the body and disposes the actor. The fixture's user data points back to this
 * actor, so contact handling can reach its damage and team.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.ui.BigInt;
import com.ui.UiActor;
import com.snail.merge.space.JsonMeta;

/**
 * @Description: 子弹角色
 */
public class BulletActor extends UiActor implements FightingLayer.ImpactListener {
    private JsonMeta.BulletMeta meta;
    private String bulletType;
    private Body body;
    private FightingLayer battleWorld;
    public int team;
    /**爆炸特效时间
     *
     * 爆炸特效播放完后移除该角色
     * */
    private float lifeTime;
    /**是否爆炸*/
    private boolean exploded=false;
    /**子弹伤害*/
    public BigInt damage;

    /**
     * Screen-space position of the blast; it is multiplied by worldScale when the body is placed.
     */
    private Vector2 position;

    public BulletActor(FightingLayer battleWorld, String bulletType, BigInt damage, Vector2 position, JsonMeta.BulletMeta meta,int team){
        this.battleWorld=battleWorld;
        this.bulletType=bulletType;
        this.damage=damage;
        this.position=position;
        this.meta=meta;
        this.team=team;
        // The body is created before the effect, and both need battleWorld, meta and position
        // assigned above.
        createBody();
        createBombEffect();
        markDirty();
    }

    private void createBombEffect(){
        AnimationBuilder animationBuilder=new AnimationBuilder(meta.bombEffect);
        animationBuilder.setAnchor(0.5f,0.5f,true);
        battleWorld.addEffect(animationBuilder);
        animationBuilder.play("animation",0);
        animationBuilder.getNode().setScale(meta.bombEffectScale);
        animationBuilder.setPosition(position.x,position.y);
        animationBuilder.setDuration(animationBuilder.getDuration());

        //获取爆炸效果的持续时间
        lifeTime=animationBuilder.animationData.findAnimation("animation").getDuration();
    }

    @Override
    public void onResize(float deltaTime){
        super.onResize(deltaTime);
        if (lifeTime>0){
            lifeTime-=deltaTime;
        }else{
            if (!exploded){
                explode();
            }
        }
    }

    private void explode(){
        // Box2D does not allow bodies to be destroyed while the world is stepping; returning early
        // leaves exploded false, so the next tick tries again.
        if(battleWorld.world.isLocked())return;
        if (!exploded&&body!=null){
            exploded=true;
            this.dispose();
            body.getWorld().destroyBody(body);
            body=null;
        }
    }

    public void createBody(){
        BodyDef bodyDef=new BodyDef();
        short categoryBits=0,maskBits=0,groupBits=0;
        boolean isBullet=false,isSensor=false;
        switch (bulletType){
            case "monsterBullet":
                // All category bits are set (-1) and the mask is 0x02; in Box2D, fixtures that
                // share a positive groupIndex always collide. Any other bulletType keeps zero
                // filters and a body that is neither a sensor nor a bullet.
                categoryBits=-1;
                maskBits=0x02;
                groupBits=0x01;
                isBullet=true;
                isSensor=true;
                break;
            case "planeBullet":
                categoryBits=-1;
                maskBits=0x02;
                groupBits=0x03;
                isBullet=true;
                isSensor=true;
                break;
        }
        bodyDef.type= BodyDef.BodyType.StaticBody;
        bodyDef.position.set(position.x* battleWorld.worldScale, position.y* battleWorld.worldScale);
        body= battleWorld.world.createBody(bodyDef);

        CircleShape circleShape=new CircleShape();
        circleShape.setRadius(meta.bombRadius* battleWorld.worldScale);
        FixtureDef fixtureDef=new FixtureDef();
        fixtureDef.shape=circleShape;

        fixtureDef.friction=0.5f;
        fixtureDef.restitution=0.0f;
        fixtureDef.density=1f;
        fixtureDef.filter.categoryBits=categoryBits;
        fixtureDef.filter.maskBits=maskBits;
        fixtureDef.filter.groupIndex=groupBits;
        body.setBullet(isBullet);
        fixtureDef.isSensor=isSensor;
        // The user data lets contact callbacks map this fixture back to the actor.
        body.createFixture(fixtureDef).setUserData(this);
        // The fixture keeps its own copy of the shape, so the shape can be freed right after.
        circleShape.dispose();
    }

    @Override
    public void onImpact(FightingLayer.ImpactListener target, Vector2 point){

    }
}
