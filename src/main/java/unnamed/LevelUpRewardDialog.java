/*
 * Level-up reward dialog: on show it reads the level's gold and diamond rewards, fills up to three
 * reward boxes from the current stage's metadata, and reveals the box panel after a delay. The
 * player picks the normal reward through the close button or a tripled reward by watching a video.
 * The video result arrives as a VideoReward event that sets doubleRewardClaimed and opens
 * DoubleUpgradeRewardPanel. When the dialog finishes hiding, onHideComplete grants the normal
 * reward only if that flag is unset. refreshBoxes must run before onHideComplete, because
 * playBoxFlyEffect reads the stageMeta it stores.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.AnimatedDialog;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.GeometryUtils;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

/**
 * 等级提升奖励对话框
 * 1. 展示升级奖励箱子（限时/公园/速度/购物、金币、钻石）
 * 2. 播放飞行特效
 * 3. 处理视频双倍奖励
 */
public class LevelUpRewardDialog extends AnimatedDialog {

    // ==================== 数据 ====================
    private Player player;
    private ViewConfig gameScene;
    private MainGameScene flyEffects;

    private JsonMeta.StageMeta stageMeta;
    private JsonMeta gameMeta;

    // 当前等级奖励
    private BigInt goldReward;
    private int diamondReward;

    // 双倍奖励状态
    private boolean doubleRewardClaimed;

    // ==================== UI组件 ====================

    private UiActor boxPanel;
    private UiActor closeButton;

    /**
     * Reads both reward amounts once at construction, so the boxes, the fly effects and the
     * tripled amounts all use these values.
     */
    public LevelUpRewardDialog() {
        loadStyle("main/GameUpgrade_new");

        ViewConfig gs = (ViewConfig) context;
        player = gs.player;
        gameScene = gs;
        flyEffects = (MainGameScene) gameScene.getCurrentActor();
        gameMeta = (JsonMeta) gameScene.loader;

        // 获取当前等级奖励
        goldReward = player.getLevelRewardGold();
        diamondReward = player.getDiamondReward();

        setSize(gameScene.getWidth(), gameScene.getHeight());

        // 初始化箱子面板（隐藏状态，延迟显示）
        boxPanel = findActor("m_bottomArea");
        boxPanel.setVisible(false);
        // Scale 0 hides the panel's size until the delayed scale action in initContent grows it.
        boxPanel.setScale(0);
        closeButton = findActor("m_TipsClose");
    }

    /**
     * The video listener is registered before the panel appears, so a reward event can be caught
     * from the moment the dialog opens.
     */
    @Override
    protected void initContent() {
        // 监听双倍奖励事件
        listenVideoReward();

        // 刷新视频按钮状态
        refreshVideoButton();

        // 延迟后显示箱子面板
        boxPanel.setVisible(true);
        boxPanel.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.scaleTo(0.4f, 1f, Easing.BounceOut)
        ));

        // 通知广告系统升级弹窗已显示
        ViewConfig g = (ViewConfig) context;
        AdPointHelper adStats = g.mapView;
        adStats.onLevelUpShow();
        adStats.statsTracker.reportLevelRewardDouble(4);

        // 刷新箱子内容
        refreshBoxes();
    }

    /**
     * The tripled path has already opened its own panel, so the normal claim and the gold and
     * diamond flights run only when the flag is false. The flag is then cleared for the next
     * showing, and this dialog's event listeners are removed.
     */
    @Override
    protected void onHideComplete() {
        super.onHideComplete();

        // 如果没有领取双倍奖励，则领取普通奖励
        if (!doubleRewardClaimed) {
            player.claimLevelUpReward(player.getCurrentLevel());
            flyRewardsToCounters();
        }

        // 播放箱子开启特效
        playBoxFlyEffect();

        // 重置状态
        doubleRewardClaimed = false;
        player.stageTimer.resetStage();

        GeometryUtils.debugLog("关闭升级弹窗");
        player.eventDispatcher.dispatch(EventName.close_levelUp_dialog);
        player.eventDispatcher.removeListener(this);
    }

    @Override
    protected void createBackground() {
    }

    /**
     * 布局加载完成后绑定事件
     */
    @Override
    protected void onShowComplete() {
        // 关闭按钮
        ButtonWidget closeBtn = (ButtonWidget) findActor("m_TipsClose");
        // The close button only hides the dialog; the normal reward is granted later, in
        // onHideComplete.
        closeBtn.setClickCallback(b -> {
            ViewConfig g = (ViewConfig) context;
            g.mapView.onLevelUpClick();
            hide();
        });

        // 双倍领取按钮
        ButtonWidget videoBtn = (ButtonWidget) boxPanel.findActor("m_videoBtn");
        // Starts the double-reward flow through mapView; the outcome comes back through the
        // VideoReward listener, not through this callback.
        videoBtn.setClickCallback(b -> gameScene.mapView.onDoubleLevelUpClick());
    }

    /**
     * 监听视频奖励事件
     */
    private void listenVideoReward() {
        player.eventDispatcher.addListener(EventName.VideoReward, this, args -> {
            int rewardPoint = (Integer) args[0];
            // Only the DoubleLevelUpRewardVideo point counts; VideoReward events for other points
            // leave the dialog open.
            if (rewardPoint == AdPointHelper.VideoPoint.DoubleLevelUpRewardVideo.ordinal()) {
                // Set before hide() so that onHideComplete skips the normal reward. For example,
                // gold G and 10 diamonds open the panel with G×3 gold and 30 diamonds.
                doubleRewardClaimed = true;

                // 直接构造奖励弹窗，传入金币和钻石数量（三倍）
                gameScene.getCurrentActor()
                        .getOrCreate(DoubleUpgradeRewardPanel.class,
                                goldReward.mul(3), // 3倍计算
                                diamondReward * 3);

                // 关闭当前弹窗
                hide();
            }
        });
    }

    /**
     * 刷新视频按钮状态
     */
    private void refreshVideoButton() {
        ButtonWidget btn = (ButtonWidget) boxPanel.findActor("m_videoBtn");
        // The video button is shown only when the doubleLevelReward config is enabled.
        if (gameScene.valueConfig.doubleLevelReward.isEnabled()) {
            btn.setVisible(true);
            ((ViewConfig) context).mapView.statsTracker.reportLevelRewardDouble(5);
        } else {
            btn.setVisible(false);
        }
    }

    // ==================== 箱子刷新逻辑 ====================

    /**
     * 刷新箱子内容
     * 根据当前关卡配置，显示不同的奖励箱子
     */
    void refreshBoxes() {
        // Stores stageMeta in a field because playBoxFlyEffect reuses it when the dialog closes.
        stageMeta = gameMeta.stageList.get(player.gameData.level);

        // 获取三个箱子
        UiActor box1 = boxPanel.findActor("m_box1"); // 可变奖励（限时/公园/速度/购物）
        UiActor box2 = boxPanel.findActor("m_box2"); // 金币（固定）
        UiActor box3 = boxPanel.findActor("m_box3"); // 钻石（固定）

        boolean box1Visible = true;

        // 根据关卡配置显示不同类型的奖励箱子
        if (stageMeta.limitCount != 0 && !player.levelData.isBattleLimitReached()) {
            // 限时加成
            box1.animation.setControllerPageByName("box", "limit");
            ((WrappedLabel) box1.findActor("text")).setText("+" + stageMeta.limitCount);
        } else if (stageMeta.parkCount != 0 && !player.levelData.isParkFull()) {
            // 公园加成
            box1.animation.setControllerPageByName("box", "park");
            ((WrappedLabel) box1.findActor("text")).setText("+" + stageMeta.parkCount);
        } else if ("speed".equals(stageMeta.openfun)) {
            // 加速功能
            box1.animation.setControllerPageByName("box", "speed");
        } else if ("shop".equals(stageMeta.openfun)) {
            // 购物功能
            box1.animation.setControllerPageByName("box", "shop");
        } else {
            // 隐藏第一个箱子
            box1.setVisible(false);
            box1Visible = false;
        }

        // With the first box hidden, the other two move to 33% and 66% of the width; for a width
        // of 720 that is 237.6 and 475.2.
        if (!box1Visible) {
            // 调整其他箱子位置
            box2.setX(context.getWidth() * 0.33f);
            box3.setX(context.getWidth() * 0.66f);
        }

        // 显示金币和钻石奖励
        box2.animation.setControllerPageByName("box", "gold");
        box3.animation.setControllerPageByName("box", "diamond");

        ((WrappedLabel) box2.findActor("text")).setText("+" + goldReward.toUnit());
        ((WrappedLabel) box3.findActor("text")).setText("+" + diamondReward);
    }

    // ==================== 特效和飞行逻辑 ====================

    /**
     * 播放箱子飞向对应UI的特效
     */
    private void playBoxFlyEffect() {
        UiActor box1 = boxPanel.findActor("m_box1");
        Vector2 pos = box1.getOriginInParent();

        // Uses the same limit and park conditions as refreshBoxes. Speed, shop and hidden boxes
        // get no fly effect here.
        if (stageMeta.limitCount != 0 && !player.levelData.isBattleLimitReached()) {
            flyEffects.topLayer.showStateIcon("limit", pos, 0.6f);
        } else if (stageMeta.parkCount != 0 && !player.levelData.isParkFull()) {
            context.getCurrentActor().release(FreeParkDialog.class);
            flyEffects.topLayer.showStateIcon("park", pos, 0.6f);
        }
    }

    /**
     * 播放图标飞向金币/钻石计数器的特效
     */
    private void flyRewardsToCounters() {
        // 金币飞行
        if (!goldReward.isZero()) {
            UiActor box2 = boxPanel.findActor("m_box2");
            Vector2 pos = box2.localToParentCoordinates(50, 50);
            flyEffects.scheduleFlyingIcons("gold", false, 15, pos, goldReward.toUnit(), 0.6f);
        }

        // 钻石飞行
        if (diamondReward != 0) {
            UiActor box3 = boxPanel.findActor("m_box3");
            Vector2 pos = box3.localToParentCoordinates(50, 50);
            flyEffects.scheduleFlyingIcons("diamond", false, 3, pos, String.valueOf(diamondReward), 0.6f);
        }
    }

}
