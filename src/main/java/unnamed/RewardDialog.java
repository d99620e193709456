/*
 * Generic reward popup for gold, diamond, purchased diamond, plane, park and limit rewards.
 * setArguments picks the layout page from the reward type and stores that type's values. While the
 * dialog is open, listeners keep the gold and diamond totals current. When it finishes hiding,
 * onHideComplete plays the effect for that type, adds gold to the player for the gold type, and
 * removes the listeners.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.ActionQueue;
import com.ui.AnimatedDialog;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.ParticleActor;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.EventName;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

/**
 * 奖励弹窗
 * 用于金币、钻石、飞机等奖励展示
 */
public class RewardDialog extends AnimatedDialog {

    private ViewConfig gameScene;
    private Player player;
    private MainGameScene flyEffects;

    // UI组件
    private WrappedLabel countText; // 当前奖励的数量显示
    private WrappedLabel goldLabel; // 金币总显示
    private WrappedLabel diamondLabel; // 钻石总显示

    /**
     * Advanced only from onResize, which passes it the frame delta.
     */
    private ActionQueue ticker = new ActionQueue();

    // 奖励类型
    private String rewardType; // gold、diamond、plane、limit、park等

    // 奖励数据
    private BigInt goldReward;
    private int diamondCount;
    /**
     * -1 marks that no plane was passed, which is the case for every type except "plane".
     */
    private int planeId = -1;
    private int planeIndex;
    private String planeImagePath;

    /**
     * 构造函数
     */
    public RewardDialog() {
        loadStyle("main/界面/通用奖励界面");

        ViewConfig gs = (ViewConfig) context;
        player = gs.player;
        gameScene = gs;
        flyEffects = (MainGameScene) gameScene.getCurrentActor();

        // 初始化UI组件
        countText = (WrappedLabel) findActor("m_countText");
        goldLabel = (WrappedLabel) findActor("m_goldNode").findActor("text");
        diamondLabel = (WrappedLabel) findActor("m_diamondNode").findActor("text");

        // 设置背景大小和特效
        findActor("m_background").setSize(gameScene.getWidth(), gameScene.getHeight());
        playStarParticles();
        pulseLight();

        // 初始化数据显示
        refreshGold();
        refreshDiamond();
        validateParents();
    }

    /**
     * 设置奖励参数
     * @param args [奖励类型, 数值, 可选参数...]
     */
    @Override
    public void setArguments(Object[] args) {
        rewardType = (String) args[0];

        animation.setControllerPageByName("rewardDialog", rewardType);

        // 根据奖励类型解析参数
        switch (rewardType) {
            case "gold":
                goldReward = (BigInt) args[1];
                countText.setText("+" + goldReward.toUnit());
                break;
            case "diamond":
                diamondCount = (int) args[1];
                countText.setText("+" + diamondCount);
                break;
            case "buyDiamond":
                diamondCount = (int) args[1];
                countText.setText("+" + diamondCount);
                break;
            case "plane":
                planeId = (int) args[1];
                planeIndex = (int) args[2];
                break;
        }

        // 加载飞机图片
        if (planeId != -1) {
            planeImagePath = "common/plane/" + player.configData.planeList.get(planeId).stopImg;
            findActor("icon").onNameChanged(planeImagePath);
        }
    }

    /**
     * Both listeners are registered with this dialog as owner, so the single removeListener(this)
     * call in onHideComplete detaches them.
     */
    @Override
    protected void initContent() {
        // 监听金币变化
        player.eventDispatcher.addListener(EventName.player_gold_changed, this, args -> refreshGold());

        // 监听钻石变化
        player.eventDispatcher.addListener(EventName.player_diamond_changed, this, args -> refreshDiamond());
    }

    @Override
    protected void onHideComplete() {
        context.getCurrentActor().release(FreeParkDialog.class);

        // 根据奖励类型添加实际奖励并播放特效
        switch (rewardType) {
            case "gold":
                // 添加金币
                player.addGold(goldReward);
                // 播放金币飞行特效
                flyEffects.spawnFlyingIcons("gold", true, 50,
                        new Vector2(0, 0), goldReward.toUnit());
                break;

            case "diamond":
                // 播放钻石飞行特效
                flyEffects.spawnFlyingIcons("diamond", true, 30,
                        new Vector2(0, 0), String.valueOf(diamondCount));
                break;
            case "buyDiamond":
                // 播放钻石飞行特效
                flyEffects.spawnFlyingIcons("diamond", true, 30,
                        new Vector2(0, 0), String.valueOf(diamondCount));
                break;
            case "park":
                context.getCurrentActor().release(FreeParkDialog.class);
                player.eventDispatcher.dispatch(EventName.player_parkCount_changed);
                // 公园提升特效
                Vector2 startPos2 = findActor("icon").getOriginInParent();
                flyEffects.topLayer.showStateIcon("park", startPos2, 0f);
                break;
            case "limit":
                // 限时提升特效
                Vector2 startPos = findActor("icon").getOriginInParent();
                flyEffects.topLayer.showStateIcon("limit", startPos, 0f);
                break;

            case "plane":
                // 飞机飞行特效
                Vector2 startPos3 = flyEffects.parkLayer.shopBtn.getOriginInParent();
                Vector2 endPos = flyEffects.parkLayer.getSlot(planeIndex).plane.homePosition;
                JsonMeta.PlaneMeta planeMeta = player.configData.planeList.get(planeId);

                flyEffects.topLayer.playIconAnimation(planeImagePath, startPos3, endPos,
                        planeMeta.stopScale,
                        () -> {
                            ParkLayer.ParkSlot slot = flyEffects.parkLayer.getSlot(planeIndex);
                            if (slot != null) {
                                slot.plane.showPlane();
                            }
                        });
                break;
        }

        // 移除所有事件监听
        player.eventDispatcher.removeListener(this);
    }

    @Override
    public void onResize(float delta) {
        super.onResize(delta);
        ticker.update(delta);
    }

    /**
     * 刷新金币显示
     */
    private void refreshGold() {
        goldLabel.setText(player.gameData.gold.toUnit());
    }

    /**
     * 刷新钻石显示
     */
    private void refreshDiamond() {
        diamondLabel.setText(String.valueOf(player.gameData.diamond));
    }

    /**
     * 布局加载完成后绑定事件
     */
    @Override
    protected void onShowComplete() {
        // 绑定关闭按钮
        ButtonWidget closeBtn = (ButtonWidget) findActor("closeBtn");
        closeBtn.setClickCallback(button -> hide());
    }

    /**
     * 播放星星粒子特效
     */
    private void playStarParticles() {
        UiActor particleLayer = findActor("particleLayer");
        ParticleActor stars = new ParticleActor("res/particles/StarrySky.plist");
        particleLayer.addChild(stars);

        // Centres the star particles horizontally at 40% of the screen height.
        stars.setPosition(context.getWidth() * 0.5f, context.getHeight() * 0.4f);
    }

    /**
     * 光效循环动画
     */
    private void pulseLight() {
        findActor("light").addAction(Actions.rotateBy(5, 180)).setRepeat(-1);
    }
}
