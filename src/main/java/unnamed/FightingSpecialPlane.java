/*
 * A fighting plane with a limited lifetime, taken from shop plane data. The constructor loads that
 * data, builds wingmen or a bullet according to the weapon type, subscribes to the per-second tick
 * and plane-unlock events, then sets attack from the highest unlocked plane. Each tick counts down
 * the remaining time unless the plane is obtained. At zero the plane stops, clears its modifiers,
 * flies off screen, and is removed and released from the manager. Wingmen built for "arms1" follow
 * the plane on each onResize call and are removed together with it.
 */
package unnamed;

import com.ui.GeometryUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.TouchListener;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;

public class FightingSpecialPlane extends FightingPlane implements TouchListener {
    private String typeName = "FightingSpecialPlane";//类名
    private MainGameScene battleScene;
    private SpecialPlaneManager specialPlaneManager;
    private Player.SpecialPlaneData planeData;
    private float remainingTime;			//飞机剩余的时间
    private com.badlogic.gdx.utils.Array<WingmanPlane> armsList;

    public FightingSpecialPlane(FightingLayer parent, int entryId, String planeId,
                                Vector2 coords, float pivotX) {
        super(parent, entryId, planeId, coords);
        this.battleScene = (MainGameScene) context.getCurrentActor();
        this.specialPlaneManager = player.shopData;
        // Plane data has to be loaded first, because the tick handler registered below reads
        // planeData.
        initSpine();
        onAnimationComplete();                  // 配置特殊飞机：分机和主炮
        applyBuffToBullets();                   // 注册事件监听
        hasSuperArmor();                        // 按已解锁的最高飞机设置攻击力
    }

    // 更新攻击力
    public void hasSuperArmor() {
        // Attack comes from the meta of the highest unlocked plane id, not from this plane's own
        // meta. It is reapplied to every modifier in bullets each time a new plane is unlocked.
        int pltnum = player.gameData.maxUnlockPlaneId;
        JsonMeta.PlaneMeta data = meta.planeList.get(pltnum);
        attack = data.attack;               // 初始化攻击力
        for (AttackModifier m : bullets) { // 赋予攻击力
            m.apply(this, attack);
        }
    }

    // 注册事件监听
    private void applyBuffToBullets(){
        // 每秒更新剩余时间，解锁新飞机时更新攻击力
        player.eventDispatcher.register(EventName.player_onSecondTick, this, (v) -> updateDuration());
        player.eventDispatcher.register(EventName.unlock_new_plane, this, (v) -> hasSuperArmor());
    }

    // 初始化飞机数据
    void initSpine() {
        planeData = specialPlaneManager.getPlaneData(planeId);
        remainingTime = planeData.duration;
        GeometryUtils.debugLog("初始化时间m_duration", remainingTime, planeData.duration);
    }

    // 每秒更新剩余时间，归零时飞走并移除
    private void updateDuration(){
        // 同步剩余时间
        remainingTime=planeData.duration;
        if (planeData.isObtained) {
            // 通知时间变化
            player.eventDispatcher.dispatch(EventName.SpeciaPlane_time_changed, planeId);
            return; // 已获得的飞机不倒计时
        }
        // 若duration > 0，每秒-1
        if (remainingTime > 0) {
            remainingTime -= 1f;
            planeData.duration=remainingTime;
            // 若duration = 0,飞机飞走并移除
            if (remainingTime == 0){
                moving = false;                                     // 停止移动
                // With an empty array in place, later unlock events make hasSuperArmor apply to
                // nothing.
                bullets = new AttackModifier[0];                                       // 停止射击
                // Removal from the fighting layer waits until the 0.5 s move to y = -200 has
                // finished, while the release from the manager below happens at once.
                this.addAction(Actions.sequence(                // 缓慢飞走
                        Actions.moveTo(0.5f, this.getX(), -200),
                        Actions.run((a)-> battleScene.fightingLayer.removePlane(planeId))));
                specialPlaneManager.release(planeId);               // 从激活列表注销
            }
        }
        player.eventDispatcher.dispatch(EventName.SpeciaPlane_time_changed, planeId);
    }

    // 按武器类型配置分机或子弹
    private void onAnimationComplete() {
        JsonMeta.PlaneMeta planeConfig = meta.planeList.get(planeId);	// 读取当前的plane的基础信息
        // Without a meta entry or an armsType, nothing is built and armsList stays null, which
        // removeBody and onResize both check for.
        if(planeConfig == null || planeConfig.armsType == null) return;             // 没有配置武器
        WingmanPlane tempWing;                              // 定义一个临时的变量
        BulletActor tempBullet;                             // 定义子弹的变量
        switch (planeConfig.armsType){
            case "arms1":
                //添加分机
                armsList = new com.badlogic.gdx.utils.Array<>();
                // Each non-null arms entry creates a wingman at the plane's current position, with
                // its deltaX/deltaY as the offset it keeps relative to the plane.
                for (com.badlogic.gdx.utils.IntMap.Entry wy_obj: meta.planeList.get(planeId).armsConfigList) {
                    JsonMeta.ArmsConfig temp = ((JsonMeta.ArmsConfig)wy_obj.value);
                    if(wy_obj.value != null) {
                        Vector2 tempPositon = new Vector2(this.getX(),this.getY());
                        Vector2 temppotin = new Vector2(temp.deltaX,temp.deltaY);
                        tempWing = new WingmanPlane(world,temp.armsId,"wingman",tempPositon,temppotin);
                        world.addChild(tempWing);                                         // 添加到显示层
                        tempWing.setOffset(temppotin);                                              // 将偏移量传进去
                        armsList.add(tempWing);                                       // 加入分机列表
                    }
                }
                break;
            case "arms2":
                // One bullet is built from bullet meta 30001 with the current attack and added as
                // an effect; it is not stored in armsList.
                tempBullet = new BulletActor(world, "planeBullet", attack, getOriginInParent(), meta.bulletList.get(30001), -1);
                world.addEffect(tempBullet);          // 将子弹添加到列表
                break;
            case "arms3":
                // arms3 to arms5, and any unlisted value, add nothing.
                break;
            case "arms4":
                break;
            case "arms5":
                break;
        }
    }

    // 先释放分机，再释放自身
    @Override
    public void removeBody() {
        if(armsList != null) {
            for (WingmanPlane obj : armsList) {
                if (obj != null) obj.removeBody();
            }
        }
        super.removeBody();
    }

    @Override
    public void onResize(float time) {
        super.onResize(time);
        // Only planes that built wingmen move them; each wingman gets the elapsed time and the
        // plane's current position so it tracks the plane every frame.
        if(armsList != null){
            updateMovement(time);
        }
    }

    // 分机跟随移动
    private void updateMovement(float spend){
        float x = this.getX();
        float y = this.getY();                  // 获取玩家的坐标
        for(WingmanPlane obj : armsList){
            if(obj != null){
                obj.moveOrigin(spend,x,y);      // 此时是实时变化的位置，伴随玩家的移动
            }
        }
    }

    @Override
    public void releaseDeadTarget(){
        super.releaseDeadTarget();
    }
}
