/*
 * Keeps one player's saved progress (GameData) and the live state of the current stage, and
 * changes currency, level, buffs, cooldowns and unlock counts through its methods. Call loadGame
 * after construction: it builds defaults from config, replaces them with the stored JSON when that
 * parses, binds each manager, then recomputes derived counts. The host calls update(dt) every
 * frame; once per second of accumulated time it ticks timers, buffs, cooldowns, the stage
 * countdown and a save countdown. Mutators set the dirty flag and post sticky events on
 * eventDispatcher, and saveGame writes GameData to Preferences under saveKey.
 */
package com.snail.merge.space;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.ui.ActionQueue;
import com.ui.BigInt;
import com.ui.FuiException;
import com.ui.GeometryUtils;
import com.snail.merge.space.data.AdDataManager;
import com.snail.merge.space.data.MonsterManager;
import com.snail.merge.space.data.MonsterData;
import com.snail.merge.space.data.MusicSetting;
import com.snail.merge.space.data.ParkManager;
import com.snail.merge.space.data.ParkingData;
import com.snail.merge.space.data.PlaneListData;
import com.snail.merge.space.data.PlaneShop;
import com.snail.merge.space.data.ServerTime;

import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BuffBox;
import unnamed.GlobalManagers;
import unnamed.GuideManager;
import unnamed.SpecialPlaneManager;

public class Player {
    private String logTag = "GamePlayer";
    public GameData gameData;
    private Preferences storage;

    public EventBus eventDispatcher;
    public BigInt stageTotalHp;//总关卡Hp
    public BigInt leftStageTotalHp;//剩余总Hp
    private int monsterCount;//总关卡怪物数量
    /**
     * Set by mutators whenever GameData changes; saveIfDirty writes only while it is true, and
     * saveGame clears it.
     */
    public boolean dirty;
    /**
     * Set true by levelUp and levelDown; nothing in this class resets it.
     */
    public boolean levelChanged;
    /**
     * Accumulates frame deltas; update subtracts one whole second per tick, so the fractional
     * remainder carries into the next frame.
     */
    private float secondTimer = 0f;
    /**
     * Advanced from update; schedulePlayTimeKey registers its repeating named check here.
     */
    public ActionQueue timer = new ActionQueue();

    public ParkManager levelData;
    public PlaneShop progressData;
    public MonsterManager monsterData;
    public PlaneListData parkData;

    public MusicSetting spawnData;
    public GuideManager stageTimer;
    public ServerTime timeManager;
    public AdDataManager adManager;
    public  boolean fighting;
    private long loginTime;
    public boolean offlineRewardShown;
    private BigInt offlineReward;
    public JsonMeta configData;
    public SpecialPlaneManager shopData;

    /**
     * Seconds left before the next autosave check; every save path sets it back to 10.
     */
    private int saveCountdown;

    private String saveKey = "data";
    public ViewConfig game;
    public boolean paused;//是否暂停
    public int killCount;
    public int limitTime;//当前关卡剩余时间
    private final int defaultLimitTime = 10;
    public boolean suspended = false;
    public boolean inGame = true;
    public  boolean forceCountdown = false;

    /**
     * Upper bound for totalLimitCount; both the recomputation and the reward path stop at this
     * value.
     */
    public final int initialLimitCount = 7;
    /**
     * Upper bound for totalParkCount, enforced the same way as initialLimitCount.
     */
    public final int maxParkCount = 15;
    /**
     * While false, as the constructor sets it, encrypt and decrypt hand their input back
     * unchanged.
     */
    private boolean encryptSave;
    private Json jsonSerializer;
    /**
     * Offline duration taken from timeManager.getBootDelta when the first login time arrives.
     */
    private int offlineTime;
    private int minOfflineSeconds = 60; //离线类奖励最低门槛（秒）
    private boolean offlineValid = false;  //是否有效离线时间
    public boolean bossBattleActive = false;//当前是否已进入boss战

    /**
     * The managers are built while gameData is still null; loadGame later calls each one's load or
     * bind method once the save is in place.
     */
    public Player(ViewConfig game) {
        this.game = game;

        this.encryptSave =false;
        this.jsonSerializer = new Json();
        // All saved keys, including the desktop-only debug copy, live in this one Preferences
        // file.
        storage = GlobalManagers.networkManager.getPreferences("MergeSpace");
        // Built before any save or load so encrypt and decrypt always have a key object.
        secretKey = createSecretKey();
        eventDispatcher = new EventBus();

        levelData = new ParkManager(this);
        progressData = new PlaneShop(this);
        monsterData = new MonsterManager(this);

        parkData = new PlaneListData(this);
        spawnData = new MusicSetting(this);

        stageTimer = new GuideManager(this);
        timeManager = new ServerTime(this);
        adManager=new AdDataManager(this);
        shopData = new SpecialPlaneManager(this);
    }
    /**
     * Default GameData from config constants; loadGame runs this first so that a new player, a
     * missing save or an unparsable save all end up with these values.
     */
    private void initGameData() {
        configData = (JsonMeta) game.loader;
        gameData = new GameData();
        gameData.gold = new BigInt(configData.constantMeta.defaultGold);
        gameData.diamond = configData.constantMeta.defaultDiamond;

        gameData.guideData.freeParkCd = configData.constantMeta.guide_park_cd;
        gameData.guideData.freeLimitCd = configData.constantMeta.guide_limit_cd;
        gameData.guideData.publicCd = configData.constantMeta.guide_ad_cd;
        gameData.guideData.guideMaxPlane = configData.constantMeta.guide_soft_maxPlane;

        // A fresh save starts with plane 1 standing in parking slot 0.
        ParkingData.ParkDataEntry parkData = gameData.parkingData.getParkDataEntry(0);
        parkData.planeId = 1;
        parkData.setAsStand();
    }

    /**
     * Order matters: gameData must be final before the managers bind, and the level must be
     * settled before initStage, reward catch-up and the limit/park recomputation read it.
     */
    public void loadGame() {
        initGameData();
        // 从存档中加载数据

        if (storage.contains(saveKey)) {
            String content = storage.getString(saveKey);

            String payload = content;
            // Decryption falls back to the raw text on failure, so the JSON parse below still gets
            // a string.
            if (encryptSave) {
                payload = decrypt(content);
            }
            try {
                // A null result or any parse exception leaves the defaults from initGameData in
                // place; the exception is only printed.
                GameData loadedData = jsonSerializer.fromJson(GameData.class, payload);
                if (loadedData != null) {
                    gameData = loadedData;
                } else {
                    GeometryUtils.debugLog(logTag, "新玩家， 新建存档");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Counted after loading, so the very first session sees 1; tickLimitTime uses that to hold
        // the stage countdown on first entry.
        ++gameData.enterGameCount;
        dirty = true;

        // These run after gameData has been replaced, so each manager works on the loaded save
        // rather than the defaults.
        timeManager.loadData();
        adManager.load();

        levelData.loadState();
        progressData.refresh();
        monsterData.bindPlayerData();
        parkData.refresh();
        spawnData.bindGameData();
        stageTimer.loadData();
        shopData.loadData();
        // 请求服务器时间数据
        timeManager.requestServerTime();

        // Raises maxLevel before anything reads it, then builds the stage's HP and time, then pays
        // rewards for levels reached but not yet claimed.
        updateMaxLevel();
        initStage();
        grantMissedLevelRewards();

        // Recomputed from maxLevel on every load so that stage config changes reach existing
        // saves, unless the cap was already reached.
        updateTotalLimitCount();
        updateTotalParkCount();
        resetSaveCountdown();
        // Sets up the repeating play-time milestone check.
        schedulePlayTimeKey();
        //加载玩家游戏语言
        initLanguage();
    }
    /**
     * Runs once; later calls find the flag already set and neither mark dirty nor save.
     */
    public void completeSpeedGuide() {
        if (!gameData.guideData.speed) {
            gameData.guideData.speed = true;
            dirty = true;
            saveIfDirty();
        }
    }
    /**
     * The countdown is reset even when nothing was written, so the next automatic check comes 10
     * ticks later.
     */
    public void saveIfDirty() {
        if (dirty) {
            saveGame();
        }
        resetSaveCountdown();
    }

    /**
     * Writes unconditionally and flushes, so callers that changed nothing still hit storage.
     */
    public void saveGame() {
        String body = this.jsonSerializer.toJson(this.gameData);
        String payload = body;
        if (this.encryptSave) {
            payload = encrypt(body);
        }
        storage.putString(saveKey, payload);
        storage.flush();
        dirty = false;

        resetSaveCountdown();
        saveDebugData();
    }

    /**
     * Desktop only: stores a readable copy under testData; it is put after saveGame's flush, so it
     * reaches disk on a later flush.
     */
    private void saveDebugData() {
        if (GlobalManagers.networkManager.getType() != Application.ApplicationType.Desktop) {
            return;
        }
        String testKey = "testData";
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String pretty = json.prettyPrint(gameData, 1);
        storage.putString(testKey, pretty);
    }

    /**
     * Negative amounts throw; zero is accepted and still marks dirty; no event is posted, use
     * addGoldNotify for that.
     */
    public void addGold(BigInt amount) {
        if (amount.lessThan(0)) {
            throw new FuiException("player, add gold failed" + amount.toString());
        }

        gameData.gold = gameData.gold.add(amount);
        dirty = true;
    }

    /**
     * flag decides whether the gold-changed event is posted after the addition.
     */
    public void addGoldNotify(BigInt amount, boolean flag) {
        addGold(amount);
        if (flag) {
            eventDispatcher.setSticky(EventName.player_gold_changed);
        }
    }

    /**
     * Returns false without change for a negative cost or when gold is short; with 100 gold, a
     * cost of 30 leaves 70 and returns true, while 150 returns false.
     */
    public boolean costGold(BigInt amount) {
        if (amount.lessThan(0) || gameData.gold.lessThan(amount)) {
            GeometryUtils.debugLog(logTag, "cost gold failed: ", amount);
            return false;
        }

        // A zero cost succeeds but leaves dirty untouched.
        if (amount.equals(0)) {
            return true;
        }

        gameData.gold = gameData.gold.sub(amount);

        dirty = true;

        return true;
    }

    /**
     * When flag is true the event is posted even if the payment failed, so listeners refresh
     * either way; the return value tells the caller the outcome.
     */
    public boolean costGoldNotify(BigInt amount, boolean flag) {
        boolean paid = costGold(amount);
        if (flag) {
            eventDispatcher.setSticky(EventName.player_gold_changed);
        }
        return paid;
    }

    /**
     * Zero and negative amounts are ignored silently, unlike addGold, which throws on a negative
     * amount.
     */
    public void addDiamond(int amount) {
        if (amount <= 0) {
            return;
        }

        gameData.diamond += amount;

        dirty = true;
    }

    /**
     * Same checks as costGold, but on success the diamond event is always posted, with no flag.
     */
    public boolean costDiamond(int amount) {
        if (amount < 0 || !hasEnoughDiamond(amount)) {
            GeometryUtils.debugLog(logTag, "cost diamond failed: ", amount);
            return false;
        }

        if (amount == 0) {
            return true;
        }

        gameData.diamond -= amount;

        dirty = true;

        eventDispatcher.setSticky(EventName.player_diamond_changed);

        return true;
    }

    /**
     * A cost equal to the balance counts as affordable.
     */
    public boolean hasEnoughGold(BigInt costGold) {
        return costGold.lessEqual(gameData.gold);
    }

    public boolean hasEnoughDiamond(int costDiamond) {
        return gameData.diamond >= costDiamond;
    }
    /**
     * Levels missing from the stage list count as normal stages.
     */
    public boolean isBossStage(int level) {
        JsonMeta.StageMeta stArr2 = configData.stageList.get(level);
        if(stArr2!=null){
            return stArr2.isBossStage == 1 ? true : false;
        }
        return false;

    }
    public void setBossBattleActive(boolean active) {
        bossBattleActive = active;
    }
    /**
     * Returns false without changes at the config's max level. Otherwise it advances, resets the
     * stage, reports stats, stamps the level-up time and saves; the return is also false, with no
     * event posted, while the guide id is in the 3000s.
     */
    public boolean levelUp() {
        if (gameData.level >= configData.stageList.maxLevel) {
            return false;
        }
        gameData.level++;
        levelChanged = true;
        monsterData.removeAllMonsters();
        // Must be read before updateMaxLevel raises maxLevel, or it would always be false.
        boolean isNewMaxLevel = gameData.level > gameData.maxLevel;
        updateMaxLevel();
        initStage();
        game.mapView.statsTracker.reportGameStatsNow();
        gameData.m_lvUpTime = timeManager.getSaveCounter();
        dirty = true;
        saveGame();
        GeometryUtils.debugLog("在引导种不弹出升级页面", stageTimer.isInEarlyGuide(), stageTimer.currentGuideId/1000);
        // Integer division groups guide ids by thousand: 3000 to 3999 all give 3.
        if (stageTimer.currentGuideId/1000 == 3) { //引导阶段关闭升级页面
            return false;
        }else {
            eventDispatcher.setSticky(EventName.player_add_level, isNewMaxLevel);
            return true;
        }
    }

    /**
     * Even when the level cannot drop, the stage is rebuilt and the event is posted with canDown
     * false, so a timed-out stage on a floor level simply restarts.
     */
    public void levelDown() {
        boolean canDown = canLevelDown();
        if (canDown) {
            gameData.level--;
        }
        levelChanged = true;
        monsterData.removeAllMonsters();
        initStage();
        eventDispatcher.setSticky(EventName.player_cut_level, canDown);
        dirty = true;
        saveIfDirty();
    }

    /**
     * Floor levels are 1, 11, 21 and so on: level 11 gives 11 % 10 == 1 and stays, level 12 may
     * drop to 11.
     */
    public boolean canLevelDown() {
        return gameData.level % 10 != 1 && gameData.level > 1;
    }

    public void initStage() {
        initStageHp();
        initLimitTime();
        killCount = 0;
    }

    private void updateMaxLevel() {
        if (gameData.level > gameData.maxLevel) {
            gameData.maxLevel = gameData.level;
            dirty = true;
        }
    }

    /**
     * Sums limitCount over stages 1..maxLevel plus rewarded extras; for example stages giving 2, 1
     * and 2 with 3 rewards total 8, which is capped to 7.
     */
    public void updateTotalLimitCount() {
        if (gameData.totalLimitCount >= this.initialLimitCount) {
            return;
        }

        int stageLimitCount = 0;
        for (int i = 1; i <= gameData.maxLevel; i++) {
            JsonMeta.StageMeta stArr2 = configData.stageList.get(i);
            if (stArr2 !=null&&  stArr2.limitCount != 0) {
                stageLimitCount += stArr2.limitCount;
            }
        }

        stageLimitCount += gameData.rewardLimitCount;
        // Stored as the capped sum, so once it reaches the cap later calls return at the top.
        gameData.totalLimitCount = stageLimitCount > this.initialLimitCount ? this.initialLimitCount : stageLimitCount;

        dirty = true;
    }

    /**
     * Increments both counters so a later recomputation, which adds rewardLimitCount, keeps the
     * bonus.
     */
    public void addRewardLimit() {
        if (gameData.totalLimitCount >= this.initialLimitCount) {
            return;
        }
        GeometryUtils.debugLog("奖励上阵数");
        gameData.rewardLimitCount++;
        gameData.totalLimitCount++;
        dirty = true;
    }

    /**
     * Same summation as updateTotalLimitCount using parkCount and rewardParkCount, capped at
     * maxParkCount, and it also posts the park-count event.
     */
    public void updateTotalParkCount() {
        if (gameData.totalParkCount >= maxParkCount) {
            return;
        }

        int stageParkCount = 0;
        for (int i = 1; i <= gameData.maxLevel; i++) {
            JsonMeta.StageMeta stArr2 = configData.stageList.get(i);
            if (stArr2!=null&&  stArr2.parkCount != 0) {
                stageParkCount += stArr2.parkCount;
            }
        }

        stageParkCount += gameData.rewardParkCount;
        gameData.totalParkCount = stageParkCount > maxParkCount ? maxParkCount : stageParkCount;

        dirty = true;

        eventDispatcher.setSticky(EventName.player_parkCount_changed);
    }

    /**
     * Like addRewardLimit, but posts no event; listeners learn of the change from a later
     * updateTotalParkCount.
     */
    public void addRewardPark() {
        if (gameData.totalParkCount >= maxParkCount) {
            return;
        }
        GeometryUtils.debugLog("奖励停机坪");
        gameData.rewardParkCount++;
        gameData.totalParkCount++;
        dirty = true;
    }

    /**
     * Returns -1 before gameData exists; otherwise it clamps a stored level above the config
     * maximum, as a side effect and without marking dirty.
     */
    public int getCurrentLevel() {
        int level = -1;
        if (gameData != null) {
            int maxLevel = configData.stageList.maxLevel;
            if (gameData.level > maxLevel) {
                gameData.level = maxLevel;
            }
            level = gameData.level;
        }
        return level;
    }

    /**
     * The guard compares against the current level, not the argument. The amounts come from
     * getDiamondReward and getLevelRewardGold, which read the current level; the argument only
     * becomes the new maxLevelReward. Each call saves.
     */
    public void claimLevelUpReward(int level) {
        if (gameData.maxLevelReward >= getCurrentLevel()) {
            return;
        }
        GeometryUtils.debugLog("获得升级奖励", level);
        addDiamond(getDiamondReward());
        addGold(getLevelRewardGold());

        gameData.maxLevelReward = level;
        dirty = true;

        saveGame();
    }

    /**
     * Marks every level up to the current one as already rewarded.
     */
    public void resetMaxLevelReward() {
        gameData.maxLevelReward = getCurrentLevel();//maxLevelReward置为当前关卡
        dirty = true;
    }

    /**
     * Gold is basic + value * ratio^(level-1) truncated to int; with basic 100, value 50, ratio 2
     * and level 3 that gives 100 + 50*4 = 300, and results beyond int range cap at
     * Integer.MAX_VALUE under Java's narrowing rules.
     */
    public BigInt getLevelRewardGold() {
        float alpha = configData.constantMeta.lvRewardBasic;
        float beta = configData.constantMeta.lvRewardValue;
        float lambda = configData.constantMeta.lvRewardRatio;
        int level =(int)( alpha + beta * Math.pow((double) lambda, getCurrentLevel() - 1));

        return new BigInt(level);
    }

    /**
     * Zero when the current level has no stage entry.
     */
    public int getDiamondReward() {
        int diamondReward = 0;
        JsonMeta.StageMeta stageMeta = configData.stageList.get(getCurrentLevel());
        if (stageMeta!=null) {
            diamondReward = stageMeta.diamondReward;
        }
        return diamondReward;
    }

    /**
     * Walks levels 2..current and claims each one above maxLevelReward; each claim raises
     * maxLevelReward to i, so a later pass skips it. It saves once more at the end, even if
     * nothing was claimed.
     */
    private void grantMissedLevelRewards() {
        // 补发已升级但未领取的等级奖励
        for (int i = 2; i < getCurrentLevel()+1; i++) {
            if (gameData.maxLevelReward < i) {
                claimLevelUpReward(i);
            }
        }
        dirty = true;
        saveGame();
    }

    /**
     * Order per frame: queued actions, ad timers, at most one second tick, then event dispatch, so
     * events posted during the tick are delivered in the same frame.
     */
    public void update(float dt) {

        this.timer.update(dt);
        this.adManager.update(dt);

        this.secondTimer += dt;
        // Only one tick per frame: a 2.5 s frame ticks once and leaves 1.5, which ticks again on
        // the next frame.
        if (this.secondTimer >= 1.0f) {
            onSecondTick();
            this.secondTimer -= 1.0f;
        }

        eventDispatcher.update(dt);
    }

    /**
     * The stage countdown runs last, so a levelDown it triggers comes after this second's saves
     * and cooldowns.
     */
    private void onSecondTick() {
        timeManager.tick();
        adManager.onSecondTick();

        tickSpeedBuff();
        tickSaveCountdown();
        tickGuideCooldowns();
        tickBuffBoxes();
        tickLimitTime();

        eventDispatcher.setSticky(EventName.player_onSecondTick);
    }

    public void onNewDay() {
        GeometryUtils.debugLog(logTag, "onNewDay");

        this.adManager.onNewDay();
    }

    /**
     * The offline reward is computed only on the first change from 0 to a nonzero time; later
     * calls just store the value.
     */
    public void setLoginTime(long loginTime) {
        long i = this.loginTime;
        this.loginTime = loginTime;

        if (i == 0 && loginTime != 0) {
            computeOfflineReward();
        }
    }

    /**
     * Needs at least minOfflineSeconds: 45 seconds yields nothing, 300 seconds yields the idle
     * reward times 300, stored until getOfflineReward takes it.
     */
    private void computeOfflineReward() {
        this.offlineTime =timeManager.getBootDelta();
        if (GeometryUtils.debugEnabled) {
            GeometryUtils.debugLog("player","login->m_offlineTime:"+offlineTime);
        }

        //是否有效离线时间
        offlineValid = this.offlineTime > 0 && this.offlineTime >= this.minOfflineSeconds;
        if (GeometryUtils.debugEnabled) {
            GeometryUtils.debugLog("player","离线时间是否有效"+offlineValid);
        }
        if (offlineValid) {
            this.offlineReward = this.calcOfflineGold();
            eventDispatcher.setSticky(EventName.offline_Reward_valid);
            GeometryUtils.debugLog("离线奖励有效", EventName.offline_Reward_valid);
        }
    }
    /**
     * Hands off to the time manager when the game goes to the background; guarded for calls before
     * construction finishes.
     */
    public void pauseTimers() {
        if (timeManager != null) {
            timeManager.release();
        }
    }
    /**
     * Resyncs server time on return to the foreground.
     */
    public void resumeTimers() {
        if (timeManager != null) {
            timeManager.resetServerTime();
        }
    }
    /**
     * Hands the offline reward out once; later calls return null until the next offline period.
     */
    public BigInt getOfflineReward() {
        BigInt reward = offlineReward;
        offlineReward = null;
        return reward;
    }

    /**
     * Zero unless the offline period was valid; the idle reward rate is multiplied by the whole
     * offline duration.
     */
    BigInt calcOfflineGold() {
        BigInt goldNum = BigInt.ZERO;

        if (this.offlineTime>0&&offlineValid) {
            GeometryUtils.debugLog("离开游戏时间", this.offlineTime);
            goldNum = levelData.getIdleReward().mul(this.offlineTime);
        }

        return goldNum;
    }

    /**
     * Because tickGuideCooldowns marks dirty every second, this effectively saves about every 10
     * ticks during play.
     */
    private void tickSaveCountdown() {
        saveCountdown--;
        if (saveCountdown <= 0) {
            saveIfDirty();
        }
    }

    private void resetSaveCountdown() {
        this.saveCountdown = 10;
    }

    /**
     * The buff's energy persists while duration counts down; on the first tick after duration
     * reaches 0, clearSpeedBuff resets energy.
     */
    private void tickSpeedBuff() {
        if (gameData.speedSystemData.duration > 0) {
            gameData.speedSystemData.duration--;
            dirty = true;

            eventDispatcher.setSticky(EventName.speedBuff_duration_update);
        } else if (gameData.speedSystemData.energy != 0) {

            clearSpeedBuff();
        }
    }

    /**
     * Base duration plus the time bonus of every video level up to the current one; base 120 with
     * level 2 bonuses of 30 and 60 gives 210.
     */
    public int getSpeedBuffDuration() {
        int duration = configData.constantMeta.speed_buff_duration;
        for (int videoLevel = 1; videoLevel <= gameData.speedSystemData.videoLevel; ++videoLevel) {
            duration += configData.speedVideoList.get(videoLevel).time;
        }
        return duration;
    }

    /**
     * Durations stack rather than reset; energy rises by one per buff up to 5, which
     * getMaxSpeedLevel turns into a speed tier.
     */
    public void addSpeedBuff() {
        gameData.speedSystemData.duration += getSpeedBuffDuration();
        if (gameData.speedSystemData.energy < 5) {
            gameData.speedSystemData.energy++;
        }
        gameData.speedSystemData.buffCount++;

        dirty = true;

        eventDispatcher.setSticky(EventName.player_speedSystem_changed);
        eventDispatcher.setSticky(EventName.player_obtain_speedBuff);
        game.screenHost.setName("speedBuff");
        GeometryUtils.debugLog(logTag, "获得速度buff奖励", gameData.speedSystemData.energy, gameData.speedSystemData.duration);
    }

    public void clearSpeedBuff() {
        gameData.speedSystemData.duration = 0;
        gameData.speedSystemData.energy = 0;
        dirty = true;

        eventDispatcher.setSticky(EventName.player_speedSystem_changed);
    }

    /**
     * Levels up when exp reaches the current level's threshold and the max level is not reached;
     * exp then restarts at 0, and surplus is dropped. At max level exp keeps growing.
     */
    public void addVideoExp() {
        gameData.speedSystemData.videoExp++;

        int videoLevel = gameData.speedSystemData.videoLevel;
        int exp = configData.speedVideoList.get(videoLevel).exp;
        if (gameData.speedSystemData.videoExp >= exp && videoLevel < configData.speedVideoList.maxVideoLevel) {
            gameData.speedSystemData.videoLevel++;
            gameData.speedSystemData.videoExp = 0;
        }

        dirty = true;

        eventDispatcher.setSticky(EventName.player_speedSystem_changed);
    }

    /**
     * Energy maps to a tier: 0 gives 1, 1 to 2 give 2, 3 to 4 give 3, 5 or more give 5.
     */
    public int getMaxSpeedLevel() {
        if (gameData.speedSystemData.energy >= 5) {
            return 5;
        } else if (gameData.speedSystemData.energy >= 3) {
            return 3;
        } else if (gameData.speedSystemData.energy >= 1) {
            return 2;
        }
        return 1;
    }

    /**
     * The screen host receives the requested id, while the stored id is clamped to
     * levelData.getBestPlaneId.
     */
    public void unlockPlane(int maxUnlockPlaneId) {
        game.screenHost.setIntValue("unlockPlane", maxUnlockPlaneId);
        gameData.maxUnlockPlaneId = maxUnlockPlaneId;
        int maxPlane = levelData.getBestPlaneId();
        if (gameData.maxUnlockPlaneId > maxPlane) {
            gameData.maxUnlockPlaneId = maxPlane;
        }
        dirty = true;
        eventDispatcher.setSticky(EventName.unlock_new_plane);
    }

    /**
     * Saves unconditionally, then drops eventDispatcher; any later call that posts an event would
     * throw NullPointerException, so this must be the last call.
     */
    public void dispose() {
        saveGame();
        adManager.save();
        timeManager.resetState();

        if (eventDispatcher != null) {
            eventDispatcher = null;
        }
    }

    /**
     * Wraps a fixed 32-byte array as an AES key spec; the constructor keeps it in secretKey.
     */
    public SecretKey createSecretKey() {
        byte[] sAesKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        return new SecretKeySpec(sAesKey, "AES");
    }
    private SecretKey secretKey;
    /**
     * Returns the input for disabled encryption, null or empty text; otherwise Base64-decodes and
     * decrypts, and on any failure prints the error and returns the input.
     */
    public String decrypt(String content) {
        if (!encryptSave) {
            return content;
        }
        if (content == null || content.isEmpty()) {
            return content;
        }

        try {
            Cipher ciper;
            ciper = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            ciper.init(2, this.secretKey);
            return new String(ciper.doFinal(Base64Coder.decode(content)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Mirror of decrypt: UTF-8 bytes are encrypted and Base64-encoded, and any failure returns the
     * plain text, which is then stored as is.
     */
    public String encrypt(String str) {
        if (!encryptSave) {
            return str;
        }
        if (str == null || str.isEmpty()) {
            return str;
        }
        try {

            Cipher ciper;

            ciper = Cipher.getInstance("AES");

            // Mode 1 is Cipher.ENCRYPT_MODE.
            ciper.init(1, this.secretKey);

            return new String(Base64Coder.encode(ciper.doFinal(str.getBytes("utf-8"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Purchases are keyed by the plane id as a string; the first purchase creates the entry with
     * count 1, and the change is saved at once.
     */
    public void buyPlane(int planeId) {
        game.screenHost.setName("buyPlane");
        String planeKey = String.valueOf(planeId);
        if (gameData.planeDataMap.containsKey(planeKey)) {
            gameData.planeDataMap.get(planeKey).buyCount++;
        } else {
            PlaneData data = new PlaneData();
            data.buyCount = 1;
            gameData.planeDataMap.put(planeKey, data);
        }
        dirty = true;
        saveIfDirty();
    }

    /**
     * Zero for planes never bought.
     */
    public int getPlaneBuyCount(int planeId) {
        String planeKey = String.valueOf(planeId);

        int buyCount = 0;

        if (gameData.planeDataMap.containsKey(planeKey)) {
            buyCount = gameData.planeDataMap.get(planeKey).buyCount;

        }
        return buyCount;

    }

    /**
     * Boxes of the same kind stack duration and keep the larger multiplier: 30 s at x2 plus 60 s
     * at x3 becomes 90 s at x3. A new entry starts at multiple 1, so it takes multi when that is
     * larger.
     */
    public void addBuffBox(BuffBox.Kind buffKind, int dur, int multi) {
        String kindName = buffKind.toString();

        BuffBoxData data;
        if (gameData.buffBoxDataMap.containsKey(kindName)) {
            data = gameData.buffBoxDataMap.get(kindName);
            data.duration += dur;
        } else {
            data = new BuffBoxData();
            data.duration = dur;
        }

        // Keeps the larger multiplier, so a weaker box never lowers an active boost.
        data.multiple = data.multiple >= multi ? data.multiple : multi;

        gameData.buffBoxDataMap.put(kindName, data);
        dirty = true;
        saveIfDirty();
        eventDispatcher.setSticky(EventName.buffBox_changed);
    }

    /**
     * Each second, every box with time left loses one second; an expired box stays in the map with
     * duration 0 and multiple 1, and its kind name is sent with the event.
     */
    private void tickBuffBoxes() {
        final Iterator<ObjectMap.Entry<String, BuffBoxData>> buffBoxIterator = gameData.buffBoxDataMap.entries();
        while (buffBoxIterator.hasNext()) {
            ObjectMap.Entry<String, BuffBoxData> data = buffBoxIterator.next();
            if (data.value.duration > 0) {
                BuffBoxData varData = gameData.buffBoxDataMap.get(data.key);
                varData.duration--;

                gameData.buffBoxDataMap.put(data.key, varData);
                dirty = true;
                if (varData.duration <= 0) {
                    varData.duration = 0;
                    varData.multiple = 1;
                    gameData.buffBoxDataMap.put(data.key, varData);
                    eventDispatcher.setSticky(EventName.buffBox_changed, data.key);
                }
            }
        }
    }

    /**
     * The free-limit cooldown ticks only once maxUnlockPlaneId reaches its configured level, and
     * the free-park cooldown only once the stage level does; the other three always tick. Each
     * posts guide_ad_cd on the tick that brings it to zero.
     */
    private void tickGuideCooldowns() {
        if (gameData.maxUnlockPlaneId >= game.valueConfig.freeLimit.getGuide_account_level()) {
            if (gameData.guideData.freeLimitCd > 0) {
                gameData.guideData.freeLimitCd--;
                if (gameData.guideData.freeLimitCd <= 0) {
                    eventDispatcher.setSticky(EventName.guide_ad_cd);
                }
            }
        }
        if (getCurrentLevel() >= game.valueConfig.freePark.getGuide_account_level()) {
            if (gameData.guideData.freeParkCd > 0) {
                gameData.guideData.freeParkCd--;
                if (gameData.guideData.freeParkCd <= 0) {
                    eventDispatcher.setSticky(EventName.guide_ad_cd);
                }
            }
        }

        if (gameData.guideData.publicCd > 0) {
            gameData.guideData.publicCd--;
            if (gameData.guideData.publicCd <= 0) {
                eventDispatcher.setSticky(EventName.guide_ad_cd);
            }
        }
        if (gameData.guideData.fightingCd > 0) {
            gameData.guideData.fightingCd--;
            if (gameData.guideData.fightingCd <= 0) {
                eventDispatcher.setSticky(EventName.guide_ad_cd);
            }
        }
        if (gameData.guideData.oneKeyBuyCd > 0) {
            gameData.guideData.oneKeyBuyCd--;
            if (gameData.guideData.oneKeyBuyCd <= 0) {
                eventDispatcher.setSticky(EventName.guide_ad_cd);
            }
        }
        // Set every second whether or not a counter moved, which keeps the autosave countdown
        // writing.
        dirty = true;
    }

    public void resetFreeLimitCd() {
        gameData.guideData.freeLimitCd = configData.constantMeta.guide_limit_cd;
        dirty = true;
    }

    public void resetFreeParkCd() {
        gameData.guideData.freeParkCd = configData.constantMeta.guide_park_cd;
        dirty = true;
    }

    public void resetPublicCd() {
        gameData.guideData.publicCd = configData.constantMeta.guide_ad_cd;
        dirty = true;
    }

    /**
     * Fighting and one-key-buy cooldowns use a fixed 30 ticks rather than a config value.
     */
    public void resetFightingCd() {
        gameData.guideData.fightingCd = 30;
        dirty = true;
    }

    public void resetOneKeyBuyCd() {
        gameData.guideData.oneKeyBuyCd = 30;
        dirty = true;
    }

    /**
     * pointIndex is a VideoPoint ordinal; an out-of-range index throws before anything happens.
     * Only SpeedBuffVideo and FreePlaneVideo grant rewards here; every finished video adds a play
     * count and posts VideoReward, while a skip posts VideoSkip.
     */
    public void onVideoReward(int pointIndex, boolean finished) {
        final AdPointHelper.VideoPoint point = AdPointHelper.VideoPoint.values()[pointIndex];
        if (finished) {
            switch (point) {
                case SpeedBuffVideo:
                    addSpeedBuff();
                    addVideoExp();
                    break;
                case FreePlaneVideo:
                    adManager.costFreePlaneTime();
                    adManager.resetAdsCd(AdPointHelper.VideoPoint.FreePlaneVideo);
                    break;
            }

            saveIfDirty();
        }

        if (finished) {
            adManager.addPlayCount(pointIndex, 1);
            eventDispatcher.setSticky(EventName.VideoReward, pointIndex);
        } else {
            eventDispatcher.setSticky(EventName.VideoSkip, pointIndex);
        }
    }

    /**
     * Persisted at once so the flag survives even if the app is closed right away.
     */
    public void setEvaluated() {
        gameData.hasEvaluated = true;
        dirty = true;
        this.saveIfDirty();
    }


    private void initLanguage() {
        // "null" is a literal string stored by default in GameData, not a null reference.
        if (gameData.languageCode.equals("null")) { //未设置过语言
            String languageCode = "en"; //默认语言
            if (game.stateMap .containsKey("language")) {
                final Object oGetter = game.stateMap.get("language");
                String systemLanguage = ((String) oGetter).toLowerCase();
                switch (systemLanguage) {
                    case "zh":
                    case "fr":
                    case "de":
                    case "es":
                    case "pt":
                    case "ja":
                    case "ko":
                    case "en":
                        languageCode = systemLanguage;
                        break;
                    default:
                        languageCode = "zh";
                        break;
                }
            }
            gameData.languageCode = languageCode;
        }

        gameData.languageCode = "zh";
        String str=(String) game.stateMap.get("language");
        str = str.toLowerCase();
        GeometryUtils.debugLog(logTag, "当前系统语言>", gameData.languageCode, str);
        game.setLanguage(gameData.languageCode);
    }


    /**
     * Milestones advance one step per reached threshold: with playTimeKey 10 and a counter of 12,
     * 10 is reported and the key moves to 30. A save already at the last key schedules nothing.
     */
    private void schedulePlayTimeKey() {
        final int[] keys = new int[]{0, 5, 10, 30, 60, 90, 120, 360, 1800, 3600};

        final int maxPlayTimeKey = keys[keys.length - 1];
        if (gameData.playTimeKey == maxPlayTimeKey) {
            return;
        }
        // Registered under the name checkPlayTimeKey so the action can remove itself by name.
        timer.add(1f, () -> {
            float time = timeManager.getSaveCounter();
            // Key 0 is reached at once and only advances to 5 without a report.
            if (time >= gameData.playTimeKey) { //已达到当前游戏时长节点
                if (gameData.playTimeKey != 0) {
                    game.mapView.statsTracker.reportDuration(gameData.playTimeKey);
                }
                if (gameData.playTimeKey == maxPlayTimeKey) { //判断时间奖励是否领取完毕
                    timer.removeNamed("checkPlayTimeKey"); //移除时间检测
                }
                // Advances only when the stored key matches a table entry, and never past the last
                // one.
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i] == gameData.playTimeKey && i + 1 < keys.length) {
                        gameData.playTimeKey = keys[i + 1];
                        dirty = true;
                        break;
                    }
                }
            }
        }, "checkPlayTimeKey", -1);
    }

    /**
     * Adds the merge level, not one per merge.
     */
    public void addMergeCount(int mergeLevel) {
        gameData.mergeCount += mergeLevel;
        dirty = true;
    }

    /**
     * Two lookups: the action name maps to a text group in tipsInfo, then commonTexts gives that
     * group's text for the current language; a miss at any step yields an empty string.
     */
    public String getTipText(PlaneActionResult action) {
        String key = action.toString();
        String language = game.getLanguage();

        if (configData.constantMeta.tipsInfo.containsKey(key)) {
            String sign = configData.constantMeta.tipsInfo.get(key); //获取key与语言分类
            if (game.commonTexts != null && sign != null) {
                ObjectMap<String, String> map = game.commonTexts.get(sign); //获取各类语言文本
                if (map != null && map.containsKey(language)) {
                    if (GeometryUtils.debugEnabled) {
                        GeometryUtils.debugLog("获取动态多语言提示>", key, language, sign, map.get(language));
                    }
                    return map.get(language);
                }
            }
        }
        return "";
    }

    /**
     * 设置语言
     *
     * @param currentLanguageCode 语言代码
     */
    public void setLanguage(String currentLanguageCode) {
        if (!gameData.languageCode.equals(currentLanguageCode)) {
            gameData.languageCode = currentLanguageCode;
            dirty = true;
            saveIfDirty();
        }
        game.setLanguage(currentLanguageCode);
    }

    /**
     * Kills count toward clearing only while stage time remains; once limitTime hits zero, the
     * stage can only be lost.
     */
    public void addKillCount(int count) {
        killCount += count;
        dirty = true;
        // 击杀数达到关卡怪物数量时结算关卡
        if (limitTime > 0 && killCount >= monsterCount) {
            checkStageClear();
        }
    }

    /**
     * No effect at the last level. A boss stage starts the boss battle once, guarded by
     * bossBattleActive, instead of leveling up; a normal stage levels up at once.
     */
    private void checkStageClear() {
        if (getCurrentLevel() >= configData.stageList.maxLevel) {
            return;
        }
        // bossBattleActive is not cleared here, so a second clear during an active battle posts
        // nothing.
        if (isBossStage(gameData.level)) {
            if (!bossBattleActive) {
                eventDispatcher.setSticky(EventName.enterBossBattle);
                setBossBattleActive(true);
            }
        } else {
            levelUp();
        }
    }

    /**
     * The countdown stops on the first session unless forceCountdown is set, while the current
     * actor has instances, while inGame, paused or fighting is set.
     */
    public void tickLimitTime() {
        if (gameData.enterGameCount == 1 && !forceCountdown) {
            return;
        }
        if (game.getCurrentActor() != null && game.getCurrentActor().hasInstances()) {
            return;
        }
        if (inGame) {
            return;
        }
        if (paused) {
            return;
        }
        if (fighting) {
            return;
        }
        // One second per tick; at zero levelDown rebuilds the stage, which reloads limitTime from
        // config.
        limitTime--;
        dirty = true;
        // 倒计时结束则降级
        if (limitTime <= 0) {
            levelDown();
        }
    }

    public void reduceStageHp(BigInt damage) {
        leftStageTotalHp = leftStageTotalHp.sub(damage);
        dirty = true;
        eventDispatcher.setSticky(EventName.player_leftStageTotalHp_changed);
    }

    /**
     * Sums the HP of monsterCount monsters, cycling through the stage's config list: 5 monsters
     * over configs A, B give A, B, A, B, A.
     */
    public void initStageHp() {
        JsonMeta.StageMeta stageMeta = configData.stageList.get(gameData.level);
        stageTotalHp = BigInt.ZERO;
        monsterCount = stageMeta.monsterCount;
        // 按配置列表循环累加每只怪物的血量
        int configIndex = 0;
        // Wrapping configIndex lets a short list describe a longer wave.
        for (int i = 0; i < stageMeta.monsterCount; i++) {
            JsonMeta.StageMonsterConfig config = stageMeta.stageMonsterConfigList.get(configIndex);
            stageTotalHp = stageTotalHp.add(monsterData.getScaledInitHp(config.monsterId));
            configIndex++;
            if (configIndex >= stageMeta.stageMonsterConfigList.size) {
                configIndex = 0;
            }
        }
        leftStageTotalHp = stageTotalHp;
        GeometryUtils.debugLog(logTag, "初始化关卡=", stageTotalHp, leftStageTotalHp, monsterCount);
    }

    /**
     * A missing stage entry keeps the previous limitTime.
     */
    public void initLimitTime() {
        JsonMeta.StageMeta stageMeta = configData.stageList.get(gameData.level);
        if (stageMeta == null) {
            return;
        }
        limitTime = stageMeta.limitTime;
        dirty = true;
    }

    /**
     * The save's root object, written and read by the libGDX Json serializer; fields absent from
     * stored JSON keep these initializer values, because the reader builds the object with its
     * no-arg constructor.
     */
    public static class GameData implements IMeta {
        public BigInt gold = new BigInt(0);
        public int diamond = 0;
        public int level = 1;
        public int maxLevel = 1;
        public int exp = 0;
        public int enterGameCount = 0;
        public int maxUnlockPlaneId = 1;
        public boolean isMusicOpen = true;
        public int totalLimitCount = 0; //当前达到的最大上阵数（每次更新），计算公式：通过每一关的上阵数累加，小于等于初始上阵数则取通过关卡累加值，大于则取初始上阵值
        public int rewardLimitCount; //奖励上阵数的累加值
        public int totalParkCount = 0;
        public int rewardParkCount;
        public String languageCode = "null";

        public GuideData guideData = new GuideData();
        public ParkingData parkingData = new ParkingData();
        public MonsterData monsterData = new MonsterData();
        public SpeedSystemData speedSystemData = new SpeedSystemData();
        public ObjectMap<String, PlaneData> planeDataMap = new ObjectMap<>();
        public ShopData shopData = new ShopData();
        public int playTimeKey = 0;
        public int m_lvUpTime = 0;
        public int mergeCount = 0;
        public boolean hasEvaluated = false;
        public OrderedMap<String, BuffBoxData> buffBoxDataMap = new OrderedMap<>();
        public int maxLevelReward; //当前领取等级奖励的最大值
        //限时专属
        public ObjectMap<String, SpecialPlaneData> specialDataMap = new ObjectMap<>();
        public boolean isHaveSpecial = false;
    }

    /**
     * The cooldowns are seconds counted down by tickGuideCooldowns; initGameData replaces the
     * first three and guideMaxPlane with config values for new saves.
     */
    public static class GuideData implements IMeta {
        public int step = -1;
        public int linkId = -1;
        public IntArray finishIds = new IntArray();
        public boolean speed = false;
        public int freeLimitCd = 180;
        public int freeParkCd = 120;
        public int publicCd = 60;
        public boolean isPlaneUnlock = false; //引导阶段结束标识
        public int fightingCd = 0;
        public int oneKeyBuyCd = 0;
        public int guideMaxPlane = 10;
        public boolean isChipEnd = false; //引导战斗合成是否完成
    }

    /**
     * duration counts down per second in tickSpeedBuff; energy (0 to 5) picks the speed tier;
     * videoLevel and videoExp track progress toward longer buffs.
     */
    public static class SpeedSystemData implements IMeta {
        public int duration;
        public int energy = 0;
        public int videoLevel = 1;
        public int videoExp = 0;
        public int buffCount = 0;
    }

    public static class PlaneData implements IMeta {
        public int buyCount;
    }

    /**
     * multiple returns to 1 when duration expires in tickBuffBoxes.
     */
    public static class BuffBoxData implements IMeta {
        public int duration = 0;
        public int multiple = 1;
    }

    public static class ShopData implements IMeta {
        public IntArray firstRush = new IntArray();
    }

    /**
     * 限时专属数据
     */
    public static class SpecialPlaneData implements IMeta {
        public int plnaeId;
        public float duration;
        public int currentCount;
        public int time = 180;
        public int maxOpenCount = 4; //最大可开启次数
        public boolean isUnlock;
        public boolean isFighting;
        public boolean isObtained;//是否被获得过

        /**
         * Resets the timer, open count and the unlock and obtained flags; plane id, duration,
         * current count and isFighting are left as they are.
         */
        public void init() {
            this.time = 180;
            this.maxOpenCount = 4;
            isObtained = false;
            isUnlock = false;
        }
    }

}
