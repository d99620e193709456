/*
 * A game-specific UiScreen that owns the metadata loader, value configuration, player and ad
 * helper. reloadResources() builds them, and onUnloaded() or onDisposed() releases them. At
 * construction it registers a nested listener on the DataStore so finished video ads reach the ad
 * helper, and it adds a timeline task that clears that store. Visibility hooks pause or resume the
 * player timers together with the current actor. On desktop, a key listener opens dialogs and
 * changes the level for testing.
 */
package com.snail.merge.space;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BigInt;
import com.ui.GeometryUtils;
import com.ui.UiScreen;

import unnamed.BossRewardPage;
import unnamed.DoubleUpgradeRewardPanel;
import unnamed.FreeGoldDialog;
import unnamed.FreeLimitPopup;
import unnamed.GlobalManagers;
import unnamed.GoldBoxDialog;
import unnamed.GoldGainDialog;
import unnamed.LevelResultPage;
import unnamed.LevelUpRewardDialog;
import unnamed.PlaneShopDialog;
import unnamed.PlaneUnlockDialog;
import unnamed.RewardDialog;

public class ViewConfig extends UiScreen {
    /**
     * Must be non-null, because the constructor calls setItem and getValues on it.
     */
    public DataStore screenHost;
    // 游戏相关管理类
    public ValueConfig valueConfig;
    public Player player;

    /**
     * Created in reloadResources(). The ad listener forwards finished video ads to it, so it must
     * be set before any ad callback arrives.
     */
    public AdPointHelper mapView;
    /**
     * Holds the map that the DataStore returned from getValues(), captured once at construction.
     */
    public ObjectMap<String, Object> stateMap;
    public MapStateListener stateListener;
    public ViewConfig(DataStore screenHost) {
        // Set here as well as in reloadResources(), so GameLauncher.create can read the JsonMeta
        // tables before any resources are reloaded.
        loader = new JsonMeta();
        loader.resume();
        this.screenHost = screenHost;
        if (GlobalManagers.networkManager.getType() == Application.ApplicationType.Desktop) {
            // Desktop builds turn on GeometryUtils debugging.
            GeometryUtils.debugEnabled = true;
        }
        // 注册状态同步监听器
        stateListener = new MapStateListener(this);
        this.screenHost.setItem(stateListener);
        this.stateMap = this.screenHost.getValues();
        // Adds a timeline entry named SyncDynamicStateToMap that calls clear() on the store,
        // passing 1.0f and -1 to timeline.add as given.
        this.timeline.add(1.0f, () -> this.screenHost.clear(), "SyncDynamicStateToMap", -1);
    }

    @Override
    public void reloadResources() {
        // onUnloaded() nulls loader, so a reload after an unload builds and resumes a fresh
        // JsonMeta.
        if (loader == null) {
            loader = new JsonMeta();
            loader.resume();
        }
        // 初始化游戏管理类
        valueConfig = new ValueConfig(this);
        // The managers are built in this order: config defaults, then the player with its saved
        // game, then the ad helper; each receives this screen.
        valueConfig.loadDefaultConfig();
        player = new Player(this);
        player.loadGame();
        mapView = new AdPointHelper(this);
        // 调用父类方法
        super.reloadResources();
    }

    @Override
    public void onUnloaded() {
        if(loader != null){
            // pause() here is the counterpart of the resume() called when the loader was created.
            loader.pause();
            loader = null;
        }
        if (player != null) {
            player.dispose();
            player = null;
        }
        // valueConfig is left in place; only the loader, player and ad helper are cleared.
        mapView = null;
    }

    @Override
    protected void onAdded() {
        if (GlobalManagers.networkManager.getType() == Application.ApplicationType.Desktop) {
            // 桌面版调试快捷键
            this.addPositionListener(new BackListener() {
                @Override
                public boolean onBack(int keyCode) {
                    // Keys are ignored until the screen reports ready. Every path returns false,
                    // so this listener never consumes a key.
                    if (!ready) {
                        return false;
                    }
                    GeometryUtils.debugLog("按键", keyCode);
                    // Each numeric code triggers one debug action on the current actor; several
                    // branches cast the current actor to MainGameScene.
                    if (keyCode == 8) {
                        ((MainGameScene) currentActor).guideHelper.resetGuide();
                    }
                    if (keyCode == 9) {
                        ((MainGameScene) getCurrentActor()).fightingLayer.startBossIntro();
                    }
                    if (keyCode == 10) {
                        currentActor.getOrCreate(BossRewardPage.class);
                    }
                    if (keyCode == 11) {
                        currentActor.getOrCreate(LevelResultPage.class);
                    }
                    if (keyCode == 12) {
                        ((MainGameScene) currentActor).fightingLayer.showFloatNumber(10001, new Vector2(270.0f, 400.0f), 10000.0f);
                    }
                    if (keyCode == 29) {
                        currentActor.getOrCreate(DoubleUpgradeRewardPanel.class, new BigInt("1234500"), 2);
                    }
                    if (keyCode == 30) {
                        currentActor.getOrCreate(FreeGoldDialog.class);
                    }
                    if (keyCode == 31) {
                        currentActor.getOrCreate(FreeLimitPopup.class);
                    }
                    if (keyCode == 32) {
                        currentActor.getOrCreate(PlaneShopDialog.class, 1);
                    }
                    if (keyCode == 33) {
                        currentActor.getOrCreate(GoldBoxDialog.class, 10);
                    }
                    if (keyCode == 34) {
                        currentActor.getOrCreate(GoldGainDialog.class, new BigInt("1234500"));
                    }
                    if (keyCode == 35) {
                        currentActor.getOrCreate(PlaneUnlockDialog.class);
                    }
                    if (keyCode == 36) {
                        currentActor.getOrCreate(RewardDialog.class, "gold", new BigInt("1234500"));
                    }
                    if (keyCode == 37) {
                        currentActor.getOrCreate(RewardDialog.class, "diamond", 123);
                    }
                    if (keyCode == 38) {
                        // The plane reward also passes the player's current level.
                        currentActor.getOrCreate(RewardDialog.class, "plane", 12, player.getCurrentLevel());
                    }
                    if (keyCode == 39) {
                        currentActor.getOrCreate(RewardDialog.class, "limit");
                    }
                    if (keyCode == 40) {
                        currentActor.getOrCreate(RewardDialog.class, "park");
                    }
                    if (keyCode == 41) {
                        currentActor.getOrCreate(LevelUpRewardDialog.class);
                    }
                    if (keyCode == 70 || keyCode == 81) {
                        // Two different codes both raise the level.
                        player.levelUp();
                    }
                    if (keyCode == 69) {
                        // Level 1 is the floor, so no level-down happens there; the boss battle
                        // flag is cleared before the level drops.
                        if (player.getCurrentLevel() > 1) {
                            player.setBossBattleActive(false);
                            player.levelDown();
                        }
                    }
                    if (keyCode == 147) {
                        // Cycles through this list: with only "zh" present, a current "zh" gives i
                        // == 0 == length - 1, so newLang wraps to keys[0], "zh"; any other current
                        // code leaves newLang empty.
                        String[] keys = new String[]{"zh"};
                        String lang = player.gameData.languageCode;
                        String newLang = "";
                        for (int i = 0; i < keys.length; i++) {
                            if (keys[i].equals(lang)) {
                                newLang = keys.length - 1 == i ? keys[0] : keys[i + 1];
                            }
                        }
                        player.setLanguage(newLang);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onResize(float delta) {
        super.onResize(delta);
        // The player receives the same delta right after the parent's handling.
        player.update(delta);
    }

    @Override
    public void onDisposed() {
        super.onDisposed();

        // Checked because onUnloaded() may already have disposed and nulled the player.
        if (player != null) {
            player.dispose();
            player = null;
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (player != null) {
            // Player timers stop together with hiding the current actor.
            player.pauseTimers();
        }
        if (currentActor != null) {
            currentActor.onHidden();
        }
    }

    @Override
    public void unregisterInput() {
        super.unregisterInput();

        if (player != null) {
            // Player timers restart together with showing the current actor again.
            player.resumeTimers();
        }
        if (currentActor != null) {
            currentActor.onShown();
        }
    }
    /**
     * Bridges ad callbacks from the DataStore to the screen's AdPointHelper. After onDismissed()
     * it drops the screen reference, so later video callbacks are ignored.
     */
    static class MapStateListener implements AdStateListener {
        public int syncCount = 0;

        private ViewConfig gameApp;

        MapStateListener(ViewConfig gameApp) {
            this.gameApp = gameApp;
        }

        @Override
        public void onVideoAdFinish(int flag, String scenario) {
            // Null once onDismissed() has run; a callback after that point does nothing.
            if (gameApp != null) {
                gameApp.mapView.onVideoClosed(flag, scenario);
            }
        }

        @Override
        public void onDismissed() {
            gameApp = null;
        }
    }
}
