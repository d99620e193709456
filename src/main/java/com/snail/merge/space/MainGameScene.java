/*
 * Runs the main game screen. onPrepare looks up the layout's named widgets, and onAdded relies on
 * those fields when it subscribes to player events, starts the stage (boss intro or monster wave)
 * and refreshes every HUD piece. Player events then go to small update methods for gold, diamonds,
 * stage HP, plane-limit stars, music and speed particles. Level-up and level-down events slide a
 * strip of level nodes and tags, then reset the stage through resetAfterLevelUp. The per-frame
 * onResize drives the shared timer queue, the midground scroll and the boss time bar, while reward
 * feedback uses timed flying icons and floating labels.
 */
package com.snail.merge.space;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.ActionQueue;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.GeometryUtils;
import com.ui.ProgressBar;
import com.ui.ShaderManager;
import com.ui.ParticleActor;
import com.ui.SpriteWidget;
import com.ui.TrailEffect;
import com.ui.UiActor;
import com.ui.UiScreen;
import com.ui.ViewManager;
import com.ui.WrappedLabel;

import unnamed.Actions;
import unnamed.SpaceScene;
import unnamed.Easing;
import unnamed.GuideStepPanel;
import unnamed.ParkLayer;
import unnamed.Action;
import unnamed.SpeedUpDialog;
import unnamed.BuffTipDialog;
import unnamed.MessageDialog;
import unnamed.GuideHelper;
import unnamed.OfflineRewardDialog;
import unnamed.ExitDialog;
import unnamed.TipDialog;
import unnamed.FightingLayer;
import unnamed.BossAlertPanel;
import unnamed.ParticleLayer;
import unnamed.RewardDialog;

/**
 * Most fields hold layout widgets that stay null until onPrepare fills them, so methods that touch
 * them assume onPrepare has already run.
 */
public class MainGameScene extends ViewManager {
    protected ViewConfig world;
    private Player player;
    private JsonMeta jsonMeta;
    /**
     * When true, the next onShown call shows a reward dialog, adds 25 diamonds and clears the
     * flag, so the reward is granted once per set.
     */
    public boolean pendingDiamondReward;

    private final String sceneName = "GameScene";
    /**
     * Starts at the int default 0; refreshSceneBackground compares the stage's sceneID against it
     * and reloads images and the scene particle only when they differ.
     */
    private int sceneId;

    public ParkLayer parkLayer;
    public GuideHelper guideHelper;
    public SpaceScene guideLayer;
    public ParticleLayer topLayer;
    public FightingLayer fightingLayer;
    private SpriteWidget background;
    private SpriteWidget midBg1;
    private SpriteWidget midBg2;
    public UiActor bossInfoNode;
    public UiActor resourceBox;
    public UiActor levelComponent;
    public WrappedLabel goldText;
    public WrappedLabel diamondText;
    public WrappedLabel countText;
    private UiActor boxBottom;
    /**
     * Delayed callbacks run only when onResize advances this queue with the frame delta, so
     * anything scheduled here waits for scene updates.
     */
    public ActionQueue timer = new ActionQueue();
    private ButtonWidget shopButton;
    private ButtonWidget specialPlane;
    private ParticleActor sceneParticle;
    private ParticleActor speedParticle;
    /**
     * Added to each midground sprite's y on every onResize call, not per second;
     * updateSpeedParticle sets it from the max speed level.
     */
    private float scrollSpeed;
    /**
     * Cached at prepare time and used as the wrap threshold: once a sprite's y reaches its height
     * it jumps back to minus that height.
     */
    private float midBg1Height;
    private float midBg2Height;
    private ProgressBar stageHpBar;
    private WrappedLabel remainHpText;
    private WrappedLabel remainText;
    private UiActor stageTimeBg;
    private WrappedLabel stageTimeText;
    private ProgressBar bossHpBar;
    private ProgressBar bossTimeBar;
    private WrappedLabel bossTimeText;
    private UiActor limitNode;
    private UiActor levelNode;
    /**
     * Slots 0, 1 and 2 show the previous, current and next level; slot 3 is a hidden spare that
     * slides in during a level animation and then rotates into the array.
     */
    private UiActor[] nodes = new UiActor[4];
    /**
     * Slot 0 is in the "pre" state, slot 1 in "next", and slot 2 is a hidden spare; the slots
     * rotate like the nodes.
     */
    private UiActor[] tags = new UiActor[3];
    /**
     * Rest positions captured in initLevelNodes before anything moves; the animations always
     * return nodes to these x values, with node0Y shared as the row's y.
     */
    private float leftNodeX;
    private float middleNodeX;
    private float node2X;
    private float node0Y;
    /**
     * onPrepare and notifyPositionChanged replace this with levelNode's origin in its parent; the
     * level-node zoom and exit animations target offsets from it.
     */
    private Vector2 levelNodeCenter = new Vector2(0.5f * context.getWidth(), 50f);

    private GuideStepPanel tutorialLayer;
    private UiScreen.KeyListener backKeyListener;

    /**
     * Casts the shared context to ViewConfig and its loader to JsonMeta; the listener handle is
     * kept so onRemoved can unregister it.
     */
    public MainGameScene() {
        world = (ViewConfig) this.context;
        player = world.player;
        jsonMeta = (JsonMeta) world.loader;
        markDirty();
        // Key codes 4 (Back) and 111 (Escape) open the exit dialog
        backKeyListener = this.context.addKeyListener((UiScreen.KeyListener) keyCode -> {
            if (keyCode == 4 || keyCode == 111) {
                getOrCreate(ExitDialog.class);
                // Returning true reports the key as handled; every other key returns false.
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onPrepare(com.badlogic.gdx.utils.JsonValue params) {
        super.onPrepare(params);
        fightingLayer = (FightingLayer) findActor("m_fightingLayer");
        parkLayer = (ParkLayer) findActor("m_parkLayer");
        topLayer = (ParticleLayer) findActor("m_topLayer");
        guideLayer = (SpaceScene) findActor("m_guideLayer");
        boxBottom = findActor("m_boxBottom");
        shopButton = (ButtonWidget) boxBottom.findActor("m_shopBtn");
        resourceBox = boxBottom.findActor("m_disbox");
        goldText = (WrappedLabel) resourceBox.findActor("m_goldText");
        diamondText = (WrappedLabel) resourceBox.findActor("m_diamondText");
        limitNode = resourceBox.findActor("m_limitNode");
        countText = (WrappedLabel) limitNode.findActor("m_countText");
        levelComponent = findActor("m_levelComponent");
        levelNode = levelComponent.findActor("m_levelNode");
        stageHpBar = (ProgressBar) levelComponent.findActor("m_stageHpBar");
        stageTimeBg = levelComponent.findActor("m_stageTimeBg");
        stageTimeText = (WrappedLabel) levelComponent.findActor("m_stageTimeText");
        remainHpText = (WrappedLabel) levelComponent.findActor("m_remainHpText");
        remainText = (WrappedLabel) levelComponent.findActor("m_remainText");
        // Runs before any animation so the captured node and tag positions are the layout's rest
        // positions.
        initLevelNodes();
        levelNodeCenter = levelNode.getOriginInParent();
        bossInfoNode = findActor("m_bossInfoNode");
        bossInfoNode.setVisible(false);
        bossHpBar = (ProgressBar) bossInfoNode.findActor("hpBar");
        bossTimeBar = (ProgressBar) bossInfoNode.findActor("timeBar");
        bossTimeText = (WrappedLabel) bossInfoNode.findActor("timeText");
        specialPlane = (ButtonWidget) findActor("m_specialPlane");
        background = (SpriteWidget) findActor("m_bg");
        background.setSize(world.getWidth(), world.getHeight());
        midBg1 = (SpriteWidget) findActor("m_midBg1");
        midBg2 = (SpriteWidget) findActor("m_midBg2");
        // Heights are read before any scrolling; onResize uses them for every wrap test.
        midBg1Height = midBg1.getHeight();
        midBg2Height = midBg2.getHeight();
    }

    @Override
    protected void notifySizeChanged() {
        super.notifySizeChanged();
        if (fightingLayer != null) {
            fightingLayer.bottomPosition = new Vector2(boxBottom.getX(), boxBottom.getY());
        }
    }

    /**
     * Follows the current level to its stage and that stage's scene, and swaps images only on a
     * change; two stages that share a sceneID leave everything as it is. A scene without a
     * midground hides both midground sprites.
     */
    private void refreshSceneBackground() {
        int sceneID = jsonMeta.stageList.get(player.getCurrentLevel()).sceneID;
        if (sceneId != sceneID) {
            // The field is set before updateSceneParticle because that method reads sceneId to
            // find the particle name.
            sceneId = sceneID;
            updateSceneParticle();
            JsonMeta.SceneMeta sceneMeta = jsonMeta.sceneList.get(sceneId);
            background.setImage("common/bg/" + sceneMeta.background);
            background.setSize(world.getWidth(), world.getHeight());
            if (sceneMeta.midground != null) {
                midBg1.setImage("common/bg/" + sceneMeta.midground);
                midBg2.setImage( "common/bg/" + sceneMeta.midground);
                midBg1.setVisible(true);
                midBg2.setVisible(true);
            }
            else {
                midBg1.setVisible(false);
                midBg2.setVisible(false);
            }
        }
    }

    @Override
    protected void onAdded() {
        super.onAdded();
        player.inGame = false;
        registerEvents();
        // On a boss stage the offline reward dialog takes priority, and the boss intro starts only
        // if no dialog was shown; a normal stage spawns its monsters at once.
        if (player.isBossStage(player.gameData.level)) {
            if (!tryShowOfflineReward()) {
                fightingLayer.startBossIntro();
            }
        }
        else {
            player.monsterData.spawnStageMonsters();
        }

        parkLayer.loadParkingData();
        parkLayer.loadSpecialPlanes();
        refreshSceneBackground();
        updateSpeedParticle();
        updateGoldText();
        updateDiamond();
        updateLimitStars();
        updateMusic();
        updateFreePlaneButton();
        refreshNodeLabels();
        updateStageHp();
        updateStageTime();
        triggerGuide();
        bindGuideEvents();
        // Created after triggerGuide and bindGuideEvents; until here onSecondTick and
        // notifyPositionChanged skip the helper through their null checks.
        guideHelper = new GuideHelper(this);
        // Deferred by 0.1 s on the scene timer, so it runs during a later onResize update rather
        // than inside onAdded.
        timer.add(0.1f, () -> {
            GeometryUtils.debugLog("进入游戏主场景");
            world.mapView.reset();
            parkLayer.checkGuide();
        });
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        if (guideHelper != null) {
            guideHelper.dispose();
            guideHelper = null;
        }
        player.eventDispatcher.removeAll(this);
        if (backKeyListener != null) {
            this.context.removeKeyListener(backKeyListener);
            backKeyListener = null;
        }
    }

    @Override
    public void onResize(float delta) {
        timer.update(delta);
        if (fightingLayer != null) {
            fightingLayer.onResize(delta);
        }
        midBg1.setY(midBg1.getY() + scrollSpeed);
        midBg2.setY(midBg2.getY() + scrollSpeed);
        if (midBg1.getY() >= midBg1Height) midBg1.setY(-midBg1Height);
        if (midBg2.getY() >= midBg2Height) midBg2.setY(-midBg2Height);
        if (player.bossBattleActive) {
            updateBossTimeBar();
        }
    }

    @Override
    public void draw(ShaderManager shaderManager) {
        // The fighting layer is drawn after the scene's own children.
        super.draw(shaderManager);
        if (fightingLayer != null) {
            fightingLayer.onDraw(shaderManager);
        }
    }

    public void updateGoldText() {
        // Gold is a BigInt, shown in its unit-formatted text form.
        goldText.setText(player.gameData.gold.toUnit());
    }

    public void updateDiamond() {
        diamondText.setText(String.valueOf(player.gameData.diamond));
    }

    private void initLevelNodes() {
        for (int i = 0; i < 4; i++) {
            nodes[i] = levelNode.findActor("node" + i);
        }
        // Slot 3 starts hidden because it is the spare that the strip animations bring in.
        nodes[3].setVisible(false);
        leftNodeX = nodes[0].getX();
        middleNodeX = nodes[1].getX();
        node2X = nodes[2].getX();
        node0Y = nodes[0].getY();

        for (int i = 0; i < 3; i++) {
            tags[i] = levelNode.findActor("tag" + i);
        }

        // Tag 1 marks the next level, and tag 2 starts hidden as the spare.
        tags[1].animation.setControllerPageByName("state", "next");
        tags[2].setVisible(false);
    }

    /**
     * Writes the previous, current and next level numbers into slots 0 to 2 and gives each a boss
     * or normal look. At level 1 the labels are 0, 1 and 2, and slot 0 is hidden.
     */
    public void refreshNodeLabels() {
        int i = player.getCurrentLevel();
        int i1 = i - 1;
        if (i1 == 0) {
            nodes[0].setVisible(false);
        }
        else {
            nodes[0].setVisible(true);
        }
        ((WrappedLabel) nodes[0].findActor("text")).setText(Integer.toString(i1));
        ((WrappedLabel) nodes[1].findActor("text")).setText(Integer.toString(i));
        ((WrappedLabel) nodes[2].findActor("text")).setText(Integer.toString(i + 1));
        if (player.isBossStage(i)) {
            nodes[1].animation.setControllerPageByName("levelInfo", "boss");
        }
        else {
            nodes[1].animation.setControllerPageByName("levelInfo", "normal");
        }
        if (player.isBossStage(i1)) {
            nodes[0].animation.setControllerPageByName("levelInfo", "boss");
        } else {
            nodes[0].animation.setControllerPageByName("levelInfo", "normal");
        }
        if (player.isBossStage(i + 1)) {
            nodes[2].animation.setControllerPageByName("levelInfo", "boss");
        } else {
            nodes[2].animation.setControllerPageByName("levelInfo", "normal");
        }
    }

    public void updateStageHp() {
        // Zero or negative remaining HP skips the percent call and shows an empty bar with "0%".
        if (player.leftStageTotalHp.lessEqual(0)) {
            stageHpBar.setProgress(0);
            remainHpText.setText("0%");
        }
        else {
            // The ratio is capped at 1 and shown rounded, so 0.456 displays as 46%.
            float percent = player.stageTotalHp.percent(player.leftStageTotalHp);
            if (percent >= 1) percent = 1;
            stageHpBar.setProgress(percent);
            int round = MathUtils.round(percent * 100);
            remainHpText.setText(round + "%");
        }
    }

    private void updateStageTime() {
        // Called each second from onSecondTick and after every stage reset.
        stageTimeText.setText(Integer.toString(player.limitTime));
        if (player.limitTime <= 30) {

        }
    }

    /**
     * Seven star slots exist. Indexes below totalLimitCount are shown, and among those, indexes
     * below the fighting-plane count use page 1. With 3 of 5, stars 0 to 2 use page 1, stars 3 and
     * 4 use page 0, and stars 5 and 6 are hidden.
     */
    public void updateLimitStars() {
        int current = player.levelData.countFightingPlanes();
        int totalLimitCount = player.gameData.totalLimitCount;
        countText.setText(current + "/" + totalLimitCount);

        for (int i = 0; i < 7; ++i) {
            UiActor s = limitNode.findActor("m_star" + i);
            if (i < totalLimitCount) {
                if (i < current) {
                    s.animation.setControllerPageIndex("c1", 1);
                }
                else {
                    s.animation.setControllerPageIndex("c1", 0);
                }
                s.setVisible(true);
            }
            else {
                s.setVisible(false);
            }
        }
    }

    /**
     * Always removes the old particle first. Level 1 sets speed 1 and adds no particle; a level
     * outside 1, 2, 3 and 5 keeps the previous scrollSpeed and adds no particle.
     */
    private void updateSpeedParticle() {
        if (speedParticle != null) {
            speedParticle.removeFromParent();
            speedParticle = null;
        }

        String value = null;
        int i = player.getMaxSpeedLevel();
        switch (i) {
            case 1: scrollSpeed = 1; break;
            case 2: { scrollSpeed = 2.5f; value = jsonMeta.speedParticleMeta.speed2;} break;
            case 3: { scrollSpeed = 4; value = jsonMeta.speedParticleMeta.speed3; } break;
            case 5: { scrollSpeed = 6; value = jsonMeta.speedParticleMeta.speed5; } break;
        }
        if (i > 1 && value != null) {
            speedParticle = new ParticleActor("res/particles/" + value + ".plist");
            fightingLayer.addChild(speedParticle);
            speedParticle.setPadding(0.5f, 0.5f, true);
            speedParticle.setPosition(new Vector2(world.getWidth() * 0.5f, 0));
        }
    }

    /**
     * Reads sceneId, so callers set it first; a scene without a particle name ends with none
     * attached.
     */
    private void updateSceneParticle() {
        if (sceneParticle != null) {
            sceneParticle.removeFromParent();
            sceneParticle = null;
        }
        JsonMeta.SceneMeta sceneMeta = jsonMeta.sceneList.get(sceneId);
        if (sceneMeta.sceneParticle == null) return;
        sceneParticle = new ParticleActor("res/particles/" + sceneMeta.sceneParticle + ".plist");
        fightingLayer.addChild(sceneParticle);
        sceneParticle.setPadding(0.5f, 0.5f, true);
        sceneParticle.setPosition(new Vector2(world.getWidth() * 0.5f, 0));
    }

    private void updateMusic() {
        if (player.spawnData.isMusicOpen()) {
            world.soundPlayer.playSound("main/music/bg_audio");
            GeometryUtils.debugLog("播放音乐");
        }
        else {
            world.soundPlayer.stopSound();
            GeometryUtils.debugLog("暂停音乐");
        }
    }

    /**
     * Every listener uses this scene as owner so onRemoved can remove all of them with one call.
     */
    private void registerEvents() {
        this.player.eventDispatcher.addListener(EventName.player_add_level, this, e -> {
            // A missing payload is ignored before the park layer refresh here, whereas the
            // cut-level listener refreshes first.
            if (e == null || e.length < 1) return;
            parkLayer.onLevelChanged();
            // e[0] tells whether the level is a new maximum; the boss flag comes from the stage.
            boolean isBoss = player.isBossStage(player.getCurrentLevel());
            // The boss path hides the stage UI, pauses play, shows the alert panel and zooms the
            // level node. Unlike the normal path it does not call resetAfterLevelUp, so the pause
            // flags stay set until something else resets the stage.
            if (isBoss) {
                hideLevelUi();
                fightingLayer.pauseAll();
                player.levelChanged = true;
                player.paused = true;
                guideHelper.reset();
                topLayer.effects.clear();
                addChild(new BossAlertPanel());
                showLevelNodeMoveEffect();
            }
            else {
                showMessageDialog(player.getTipText(PlaneActionResult.LevelUpComplete));
                fightingLayer.pauseAll();
                animateNodesForward();
                resetAfterLevelUp();
            }
        });

        this.player.eventDispatcher.addListener(EventName.player_cut_level, this, e -> {
            // The park layer refreshes even without a payload; only the strip slide and the dialog
            // need e[0].
            parkLayer.onLevelChanged();
            if (e == null || e.length < 1) return;
            boolean isBoss = (Boolean) e[0];
            // Only a boss failure slides the strip back; every failure shows the dialog and resets
            // the stage.
            if (isBoss) {
                animateNodesBack();
            }
            showMessageDialog(player.getTipText(PlaneActionResult.LevelUpFailed));
            fightingLayer.pauseAll();
            resetAfterLevelUp();
        });

        this.player.eventDispatcher.addListener(EventName.close_levelUp_dialog, this, e -> {
            // Resets the stage, returns the level node to its rest spot and re-runs the park guide
            // checks.
            resetAfterLevelUp();
            playLevelNodeExit();
            showSpeedButtonGuide();
        });

        this.player.eventDispatcher.addListener(EventName.offline_Reward_valid, this, e -> {
            GeometryUtils.debugLog("离线奖励有效");
            tryShowOfflineReward();
        });

        this.player.eventDispatcher.addListener(EventName.player_gold_changed, this, e -> updateGoldText());
        this.player.eventDispatcher.addListener(EventName.player_diamond_changed, this, e -> updateDiamond());
        this.player.eventDispatcher.addListener(EventName.player_leftStageTotalHp_changed, this, e -> updateStageHp());
        this.player.eventDispatcher.addListener(EventName.player_limitCount_changed, this, e -> updateLimitStars());
        this.player.eventDispatcher.addListener(EventName.setting_musicSwitch_changed, this, e -> updateMusic());
        this.player.eventDispatcher.addListener(EventName.player_speedSystem_changed, this, e -> updateSpeedParticle());
        this.player.eventDispatcher.addListener(EventName.adsCd_changed_freePlane, this, e -> updateFreePlaneButton());
        this.player.eventDispatcher.addListener(EventName.player_onSecondTick, this, e -> onSecondTick());

        // Closes any open speed-up dialog before showing a tip whose image name ends in the new
        // max speed level; level 3 appends "3".
        this.player.eventDispatcher.addListener(EventName.player_obtain_speedBuff, this, e -> {
            release(SpeedUpDialog.class);
            int i = player.getMaxSpeedLevel();
            this.getOrCreate(BuffTipDialog.class,
                    new Object[]{"main/img/获得BUFF提示/速度翻倍X" + i, "Speed Up"});
        });

    }

    public void showSpeedButtonGuide() {
        parkLayer.checkGuide();
        parkLayer.checkOneKeyGuide();
        parkLayer.checkSpeedGuide();
        GeometryUtils.debugLog("调用加速按钮引导");
    }

    public void showMessageDialog(String s) {
        MessageDialog gameMessage = new MessageDialog();
        gameMessage.setMessage(s);
        addChild(gameMessage);
    }

    /**
     * Called once per second; the boss timer text only updates while a boss battle is active.
     */
    private void onSecondTick() {
        if (guideHelper != null) {
            guideHelper.tick();
        }
        if (player.bossBattleActive) {
            updateBossTimeText();
        }
        updateStageTime();
    }

    /**
     * Returns false without a dialog during the early guide or when the reward is null or not
     * above zero; onAdded uses the result to decide whether to start the boss intro.
     */
    public boolean tryShowOfflineReward() {
        if (player.stageTimer.isInEarlyGuide()) return false;
        BigInt reward = player.getOfflineReward();
        if (reward != null && reward.largeThan(0)) {
            getOrCreate(OfflineRewardDialog.class, new Object[]{reward});
            return true;
        }
        return false;
    }

    private void updateFreePlaneButton() {
        // Shows the "free" tab only when all three checks pass: the ad allows it, the config
        // enables it and the shop function is open.
        if (player.adManager.allowShowFreePlaneAd() && world.valueConfig.freePlane.isEnabled() && parkLayer.isFunctionOpened("shop")) {
            shopButton.animation.setControllerPageByName("btnTab", "free");
        }
        else {
            shopButton.animation.setControllerPageByName("btnTab", "normal");
        }
    }

    /**
     * Delays the spawn by waitTime on the scene timer, so the icons appear only while onResize
     * keeps advancing it.
     */
    public void scheduleFlyingIcons(String s, boolean isBig, int count, Vector2 dstPos, String rewardText, float waitTime) {
        timer.add(waitTime, () -> spawnFlyingIcons(s, isBig, count, dstPos, rewardText));
    }

    /**
     * The scale variable first holds the gain-label delay (2.5 s when big, 0.5 s otherwise) and
     * then the icon scale (0.1 for diamonds, 0.5 for gold).
     */
    public void spawnFlyingIcons(String s, boolean isBig, int count, Vector2 dstPos, String rewardText) {
        String path;
        float scale;

        // Gold icons start at a point inside the gold icon; diamonds replace this with a point
        // inside the add-diamond button.
        Vector2 startPos = resourceBox.findActor("m_goldTextIcon").localToParentCoordinates(25, 25);

        if ("diamond".equals(s)) {
            path = "main/img/diamond";

            startPos = resourceBox.findActor("m_addDiamond").localToParentCoordinates(35, 35);

            scale = isBig ? 2.5f : 0.5f;
            timer.add(scale, () -> showGainText(rewardText, s));

            scale = 0.1f;
        }
        else {
            scale = isBig ? 2.5f : 0.5f;
            timer.add(scale, () -> showGainText(rewardText, "gold"));

            path = "main/img/gold";

            scale = 0.5f;
        }

        final Vector2 vector = startPos;
        final float f = scale;
        final String imgPath = path;

        // Random x is random(4, width/5 - 4) times 5, clamped to [20, width - 20]; for a width of
        // 720 this gives 20 to 700.
        ActionQueue.Callback task = () -> {
            float width = getWidth();
            float u = MathUtils.random(4.0f, width / 5f - 4f) * 5;
            if (u < 20) u = 20;
            if (u > width - 20) u = width - 20;
            spawnFlyingIcon(imgPath, f, u, vector, isBig, dstPos);
        };

        // Each icon gets its own random delay of 0 to 1 s, so the burst is staggered.
        for (int i = 0; i < count;i ++) {
            timer.add(MathUtils.random(0f, 1f), task);
        }
    }

    /**
     * Big rewards start at (i, 0) and make three jumps of decreasing height, taking 1.1 s in all,
     * to endY, which keeps half the scaled icon inside the scene height. The last jump lands 0 to
     * 15 lower. The 2 s streak delay starts the flight after the jumps end.
     */
    void spawnFlyingIcon(String imgPath, float imgScale, float i, Vector2 targetPos, boolean isBig, Vector2 startPos) {
        UiActor tab = topLayer.addChild(new UiActor());
        SpriteWidget icon = new SpriteWidget(imgPath);
        icon.setScale(imgScale);
        icon.setPadding(0.5f, 0.5f, true);
        tab.addChild(icon);
        if (isBig) {
            tab.setPosition(i, 0);
            float endY = getHeight() - 0.5f * icon.getHeight() * imgScale;
            float f3 = MathUtils.random(0, 5) * 3;
            tab.runAction(
                    Actions.sequence(
                            Actions.jumpTo(0.5f, i, endY, -100, 1),
                            Actions.jumpTo(0.3f, i, endY, -50, 1),
                            Actions.jumpTo(0.3f, i, endY - f3, -20, 1)
                    )
            );
            playBulletStreak(tab, targetPos, 2.0f);
        }
        else {
            // Small rewards start at startPos and fly to targetPos at once.
            tab.setPosition(startPos.x, startPos.y);
            playBulletStreak(tab, targetPos, 0.0f);
        }
    }

    /**
     * After the delay, attaches a trail behind the actor and flies the actor to target along a
     * random curve in 0.8 s. It then fades for 0.1 s and removes itself, and the trail goes with
     * it as a child.
     */
    public void playBulletStreak(UiActor actor, Vector2 target, float delay) {
        actor.runAction(Actions.delayCall(delay, () -> {
            TrailEffect bulletStreak =
                    new TrailEffect("main/img/BulletStreak", 0.35f, 5, 30);
            bulletStreak.setPadding(0.5f, 1, true);
            bulletStreak.setPosition(0, 0);
            bulletStreak.setRotation(180);
            actor.addChild(bulletStreak);
            bulletStreak.setZIndex(-1);
            bulletStreak.validateParents();
            // Random side for the curve's bend, roughly 50/50.
            int direction = MathUtils.random(100) < 50 ? 1 : -1;
            actor.runAction(
                    Actions.sequence(
                            Actions.curveTo(0.8f, actor.getX(), actor.getY(), target.x, target.y, MathUtils.random(0.1f, 0.3f), MathUtils.random(0.2f, 0.3f), MathUtils.random(0.5f, 0.9f), MathUtils.random(0.05f, 0.1f), direction),
                            Actions.fadeTo(0.1f, 0),
                            Actions.removeSelf()
                    )
            );
        }));
    }

    /**
     * Gain labels are always green and use the 1.2 s delay.
     */
    public void showGainText(String text, String s) {
        showFloatNumber("+" + text, 1.2f, s, 0x00ff00);
    }

    /**
     * Anchors the label at the right-middle of the gold or diamond text and, after the delay,
     * dispatches the matching changed event so the counter updates as the label appears. Any other
     * kind starts at (0, 0) and dispatches nothing.
     */
    public void showFloatNumber(String text, float delay, String s, int color) {
        Vector2 pos = new Vector2();
        if ("gold".equals(s)) {
            pos = topLayer.convertPosition(goldText, 1.0f, 0.5f);
            timer.add(delay, () -> player.eventDispatcher.dispatch(EventName.player_gold_changed));
        }
        else if ("diamond".equals(s)) {
            pos = topLayer.convertPosition(diamondText, 1.0f, 0.5f);
            timer.add(delay, () -> player.eventDispatcher.dispatch(EventName.player_diamond_changed));
        }
        final Vector2 startPos = pos;
        runAction(
                Actions.delayCall(delay, () -> {
                    WrappedLabel cw = new WrappedLabel("font/default", text);
                    cw.setPadding(0.5f, 0.5f, true);
                    cw.setColor(color);
                    cw.setPadding(0, 0.5f, true);
                    topLayer.addChild(cw);
                    cw.setPosition(startPos.x + 5, startPos.y);
                    // Starts invisible at scale 0, pops to 0.22 in 0.2 s, moves -30 on y over 0.8
                    // s, fades out from 0.6 s to 0.8 s and then removes itself.
                    cw.setScale(0);
                    cw.setAlpha(0);
                    cw.runAction(Actions.scaleToEased(0.2f, 0.22f, Easing.BackOut));
                    cw.runAction(Actions.fadeTo(0.2f, 1));
                    cw.runAction(Actions.moveBy(0.8f, 0, -30));
                    cw.runAction(
                            Actions.sequence(
                                    Actions.delay(0.6f),
                                    Actions.fadeTo(0.2f, 0),
                                    Actions.removeSelf()
                            )
                    );
                })
        );
    }

    public void showTipDialog(String s) {
        TipDialog tipDialog = new TipDialog();
        addChild(tipDialog);
        // The message is set only when it is non-empty.
        if (s != null && !s.isEmpty()) {
            tipDialog.setMessage(s);
        }
    }

    public void showCallbackDialog(PlaneActionResult tipsType) {
        TipDialog tipDialog = new TipDialog();
        addChild(tipDialog);
        if (tipsType != null) {
            tipDialog.setTipType(tipsType);
        }
    }

    public void showDialogWithText(int type, PlaneActionResult tipsType, String s) {
        // Unlike the other two tip helpers, this one configures the dialog before adding it to the
        // scene.
        TipDialog tipDialog = new TipDialog(type);
        if (s != null && !s.isEmpty()) {
            tipDialog.setExtraText(s);
            GeometryUtils.debugLog("");
        }
        if (tipsType != null) {
            tipDialog.setTipType(tipsType);
        }
        addChild(tipDialog);
    }

    @Override
    public void notifyPositionChanged() {
        super.notifyPositionChanged();
        if (guideHelper != null) guideHelper.notifyPositionChanged();

        // Recomputed here so the level-node animations target the node's current origin.
        levelNodeCenter = levelNode.getOriginInParent();
    }

    public void setBossInfoVisible(boolean v) {
        bossInfoNode.setVisible(v);
        // Showing the panel fills both bars from 0 to 1 in 0.5 s; the time text stays hidden until
        // the HP fill ends, after it has been set to the current value.
        if (v) {
            updateBossTimeText();
            bossTimeText.setVisible(false);
            bossHpBar.setProgress(0);
            Action action1 = Actions.progressTo(0.5f, 1, Easing.QuadOut);
            bossHpBar.runAction(
                    Actions.sequence(
                            action1,
                            Actions.callOnActor(actor -> bossTimeText.setVisible(true))
                    )
            );
            bossTimeBar.setProgress(0);
            Action action2 = Actions.progressTo(0.5f, 1, Easing.QuadOut);
            bossTimeBar.runAction(action2);
        }
    }

    public void updateBossBar() {
        // Updates only while a boss exists with HP above zero, so the bar keeps its last value
        // once HP reaches zero.
        if (fightingLayer.boss != null && fightingLayer.boss.currentHp.largeThan(0)) {
            float p = fightingLayer.boss.maxHp.percent(fightingLayer.boss.currentHp);
            bossHpBar.setProgress(p);
        }
    }

    /**
     * Shows the rounded remaining seconds. At 10 or fewer the text turns red and starts a 1 s
     * pulse on each per-second call; at 0 the actions are cleared, so no pulse runs.
     */
    public void updateBossTimeText() {
        if (fightingLayer.boss != null && !fightingLayer.boss.retreating) {
            int n = MathUtils.round(fightingLayer.boss.remainingTime);
            bossTimeText.setText(String.valueOf(n));
            if (n <= 10) {
                bossTimeText.setColor(0xff0000);
                Action action1 = Actions.scaleToEased(0.5f, 1.5f, Easing.BackIn);
                Action action2 = Actions.scaleToEased(0.5f, 1, Easing.BackIn);
                bossTimeText.runAction(
                        Actions.sequence(
                                action1,
                                action2
                        )
                );
                if (n == 0) bossTimeText.clearActions();
            }
            else {
                bossTimeText.setColor(0xffffff);
            }
        }
    }

    private void updateBossTimeBar() {
        if (fightingLayer.boss != null && !fightingLayer.boss.retreating) {
            // Fraction of the boss time left; 15 of 60 seconds gives 0.25.
            float p = fightingLayer.boss.remainingTime / fightingLayer.boss.initialTime;
            bossTimeBar.setProgress(p);
        }
    }

    public void claimPendingReward() {
        if (GeometryUtils.debugEnabled) {
            GeometryUtils.debugLog("返回到游戏", pendingDiamondReward);
        }
        // The flag is cleared after granting, so later onShown calls show no second dialog.
        if (pendingDiamondReward) {
            getOrCreate(RewardDialog.class, new Object[]{"diamond", 25});
            player.addDiamond(25);
            pendingDiamondReward = false;
        }
    }

    @Override
    public void onShown() {
        claimPendingReward();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    /**
     * Clears earlier node actions, zooms to scale 2 at 50 above center in 0.3 s, holds 0.5 s and
     * then slides the strip forward.
     */
    private void showLevelNodeMoveEffect() {
        levelNode.clearActions();
        levelNode.runAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(0.3f, levelNodeCenter.x, levelNodeCenter.y + 50),
                                Actions.scaleTo(0.3f, 2)
                        ),
                        Actions.delay(0.5f),
                        Actions.call(() -> animateNodesForward())
                )
        );
        GeometryUtils.debugLog("GameScene", "showLevelNodeMoveEffect", levelNode.getOriginInParent(), levelNodeCenter.y);
    }

    /**
     * Clears the zoom so the node returns to scale 1 at 21 below center without competing actions.
     */
    public void playLevelNodeExit() {
        levelNode.clearActions();
        levelNode.runAction(
                Actions.parallel(
                        Actions.moveTo(0.5f, levelNodeCenter.x, levelNodeCenter.y - 21),
                        Actions.scaleTo(0.5f, 1)
                )
        );
    }

    private void hideLevelUi() {
        specialPlane.setVisible(false);
        stageTimeBg.setVisible(false);
        stageTimeText.setVisible(false);
        remainHpText.setVisible(false);
        remainText.setVisible(false);
        stageHpBar.setVisible(false);
        // guideHelper itself is used unchecked, so this needs onAdded to have created it.
        if (guideHelper.tipNode != null) {
            guideHelper.tipNode.setVisible(false);
        }
    }

    /**
     * showLevelUi reinitializes stage HP and limit time in the player before the labels are shown
     * again.
     */
    private void showLevelUi() {
        guideHelper.reset();
        parkLayer.loadSpecialPlanes();
        player.initStageHp();
        player.initLimitTime();
        parkLayer.refreshPlaneViews();
        parkLayer.refreshSpecialPlane();
        stageTimeBg.setVisible(true);
        stageTimeText.setVisible(true);
        remainHpText.setVisible(true);
        remainText.setVisible(true);
        stageHpBar.setVisible(true);
        if (guideHelper.tipNode != null) {
            guideHelper.tipNode.setVisible(true);
        }
    }

    /**
     * Order matters: showLevelUi resets HP and time before updateStageHp and updateStageTime read
     * them, and the pause flags clear before the fighting layer resumes.
     */
    private void resetAfterLevelUp() {
        refreshSceneBackground();
        showLevelUi();
        updateStageHp();
        updateStageTime();
        player.levelChanged = false;
        player.paused = false;
        fightingLayer.resumeAll();
        // The level change cleared the wave without refilling it: start the new stage's wave or boss.
        if (player.monsterData.getMonsterCount() == 0) fightingLayer.advanceStage();
    }

    /**
     * Slot 0 fades out to the lower left, slot 1 shrinks to 0.6 at the left spot, slot 2 grows to
     * 1 in the middle, and the spare comes in on the right. The node array rotates only when the
     * tag animation ends 0.5 s later, so calls in that window still see the old order.
     */
    private void animateNodesForward() {
        Action place = Actions.parallel(
                Actions.moveTo(0.5f, leftNodeX - 15, node0Y - 15),
                Actions.fadeTo(0.5f, 0)
        );

        Action move0 = Actions.moveTo(0.5f, leftNodeX, node0Y);
        Action scale0 = Actions.scaleTo(0.5f, 0.6f);
        Action move1 = Actions.moveTo(0.5f, middleNodeX, node0Y);
        Action scale1 = Actions.scaleTo(0.5f, 1f);

        nodes[0].runAction(Actions.sequence(place));
        nodes[1].runAction(Actions.sequence(Actions.parallel(move0, scale0)));
        nodes[2].runAction(Actions.sequence(Actions.parallel(move1, scale1)));

        // The spare shows gameData.level + 1 as read at this moment.
        int i = player.gameData.level + 1;
        ((WrappedLabel) nodes[3].findActor("text")).setText(String.valueOf(i));
        if (player.isBossStage(i)) {
            nodes[3].animation.setControllerPageByName("levelInfo", "boss");
        } else {
            nodes[3].animation.setControllerPageByName("levelInfo", "normal");
        }
        nodes[3].setPosition(node2X + 15, node0Y - 15);
        nodes[3].setVisible(true);
        nodes[3].runAction(Actions.sequence(Actions.parallel(
                Actions.fadeTo(0.5f, 1),
                Actions.moveTo(0.5f, node2X, node0Y),
                Actions.scaleTo(0.5f, 0.6f)
        )));

        // Tag rest positions are read before the references rotate, because afterwards the slots
        // point at other actors.
        float x0 = tags[0].getX();
        float y0 = tags[0].getY();
        float x1 = tags[1].getX();
        float y1 = tags[1].getY();

        // The tag references rotate at once: old tag 1 moves to slot 0's spot and becomes "pre",
        // old tag 0 becomes the fading spare, and old tag 2 enters from the right as "next".
        UiActor s = tags[0];
        tags[0] = tags[1];
        tags[1] = tags[2];
        tags[2] = s;

        tags[2].runAction(Actions.parallel(Actions.fadeTo(0.5f, 0), Actions.moveBy(0.5f, -15, -15)));

        tags[0].runAction(
                Actions.sequence(
                        Actions.moveTo(0.5f, x0, y0),
                        Actions.call(() -> tags[0].animation.setControllerPageByName("state", "pre")
                ))
        );

        tags[1].setPosition(node2X + 5, node0Y - 10);
        tags[1].animation.setControllerPageByName("state", "next");
        tags[1].setVisible(true);
        tags[1].setAlpha(0);

        tags[1].runAction(
                Actions.sequence(
                        Actions.parallel(Actions.fadeTo(0.5f, 1), Actions.moveTo(0.5f, x1, y1)),
                        Actions.call(() -> {
                            // After this shift, slots 0 to 2 again hold the previous, current and
                            // next nodes, and the faded node becomes the spare.
                            UiActor temp;
                            temp = nodes[0];
                            nodes[0] = nodes[1];
                            nodes[1] = nodes[2];
                            nodes[2] = nodes[3];
                            nodes[3] = temp;
                        })
                )
        );
    }

    /**
     * Mirrors the forward slide: slot 2 fades out to the lower right, slots 1 and 0 shift right,
     * and the spare enters on the left with the lower level number.
     */
    private void animateNodesBack() {
        Action place = Actions.parallel(
                Actions.moveTo(0.5f, node2X + 15, node0Y - 15),
                Actions.fadeTo(0.5f, 0)
        );
        Action m0 = Actions.moveTo(0.5f, node2X, node0Y);
        Action s0 = Actions.scaleTo(0.5f, 0.6f);

        Action m1 = Actions.moveTo(0.5f, middleNodeX, node0Y);
        Action s1 = Actions.scaleTo(0.5f, 1);

        nodes[2].runAction(Actions.sequence(place));
        nodes[1].runAction(Actions.sequence(Actions.parallel(m0, s0)));
        nodes[0].runAction(Actions.sequence(Actions.parallel(m1, s1)));

        // The spare shows gameData.level - 1 and stays hidden when that is 0 or below; level 1
        // gives 0, so it is hidden.
        int i = player.gameData.level - 1;
        ((WrappedLabel) nodes[3].findActor("text")).setText(String.valueOf(i));
        if (player.isBossStage(i)) {
            nodes[3].animation.setControllerPageByName("levelInfo", "boss");
        } else {
            nodes[3].animation.setControllerPageByName("levelInfo", "normal");
        }
        nodes[3].setPosition(leftNodeX - 15, node0Y - 15);
        if (i <= 0) {
            nodes[3].setVisible(false);
        }
        else {
            nodes[3].setVisible(true);
        }
        nodes[3].runAction(Actions.sequence(
            Actions.parallel(
                Actions.fadeTo(0.5f, 1),
                Actions.moveTo(0.5f, leftNodeX, node0Y),
                Actions.scaleTo(0.5f, 0.6f)
            ),
            Actions.call(() -> {
                // The rotation waits for the spare's 0.5 s entry to finish, then makes it slot 0.
                UiActor temp;
                temp = nodes[2];
                nodes[2] = nodes[1];
                nodes[1] = nodes[0];
                nodes[0] = nodes[3];
                nodes[3] = temp;
            })
        ));

        float x0 = tags[0].getX();
        float y0 = tags[0].getY();
        float x1 = tags[1].getX();
        float y1 = tags[1].getY();

        // Tags rotate the other way: old tag 2 becomes slot 0 and enters from the left as "pre",
        // and old tag 1 fades out as the spare.
        UiActor s = tags[2];
        tags[2] = tags[1];
        tags[1] = tags[0];
        tags[0] = s;

        tags[2].runAction(Actions.parallel(Actions.fadeTo(0.5f, 0), Actions.moveBy(0.5f, 15, -15)));
        tags[1].animation.setControllerPageByName("state", "next");
        tags[1].runAction(Actions.sequence(Actions.moveTo(0.5f, x1, y1)));
        tags[0].setPosition(leftNodeX - 5, node0Y - 10);
        tags[0].setVisible(true);
        tags[0].setAlpha(0);
        tags[0].runAction(Actions.sequence(Actions.parallel(Actions.fadeTo(0.5f, 1), Actions.moveTo(0.5f, x0, y0)), Actions.call(() -> {tags[0].animation.setControllerPageByName("state", "pre");})));
    }

    /**
     * A positive stored step resumes that guide step. Step -1, or a link id of 0, starts guide
     * 1001; any other case shows nothing.
     */
    private void triggerGuide() {
        GeometryUtils.debugLog("缓存引导ID", player.stageTimer.getStep());// 缓存引导ID
        if (player.stageTimer.getStep() > 0) {
            showGuide(player.stageTimer.getStep());
        }
        else if (player.stageTimer.getStep() == -1 || player.stageTimer.getLinkId() == 0) {//初始化引导
            showGuide(1001);
        }
    }

    /**
     * Reuses a single panel; its dispose listener clears the field so the next call builds a new
     * panel.
     */
    public void showGuide(int id) {
        if (tutorialLayer == null) {
            tutorialLayer = new GuideStepPanel(this);
            addChild(tutorialLayer);
            tutorialLayer.addDisposeListener((UiActor.DisposeListener) actor -> {
                tutorialLayer = null;
            });
        }
        tutorialLayer.showStep(id);
    }

    /**
     * The gold-chip and one-key events open steps 2001 and 3001; the speed-start event only logs.
     */
    private void bindGuideEvents() {
        player.eventDispatcher.addListener(EventName.guide_goldChip_start, this, e -> {
            GeometryUtils.debugLog("Guide_金币碎片开始_开始播放对话");
            showGuide(2001);
        });
        player.eventDispatcher.addListener(EventName.guide_oneKeyBtn_end, this, e -> {
            GeometryUtils.debugLog("Guide_解锁一键购买");
            showGuide(3001);
        });
        player.eventDispatcher.addListener(EventName.guide_speed_start, this, e -> {
            GeometryUtils.debugLog("加速引导");
        });
    }
}
