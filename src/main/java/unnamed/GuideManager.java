/*
 * Tracks the player's tutorial progress and decides when optional hint guides may appear. loadData
 * must run before the step, finish and open-function methods, because it caches the player's guide
 * data and config on which they depend. setGuideId moves the current guide step without saving.
 * updateStep also writes the saved step, the link stage and the finished stages, then saves. The
 * can*Guide checks combine player state such as pause, slots, cooldowns and account level with the
 * public flags isBlocked, isMerging, isParkGuiding and isDragGuiding, which pause sets and reset
 * clears.
 */
package unnamed;

import com.ui.GeometryUtils;
import com.snail.merge.space.EventName;
import com.snail.merge.space.GuideTag;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

/**
 * 引导管理器 — 管理引导进度追踪、标记设置和引导条件检测
 */
public class GuideManager {

    /**
     * Supplies config, save data, level data, event dispatch and saving for every check and update
     * here.
     */
    private Player player;

    // 引导数据
    private Player.GuideData guideData;
    private Player.GameData gameData;
    /**
     * Stage config read by checkOpenFunStages and containsOpenFun; it is null until loadData runs.
     */
    private JsonMeta metaData;

    // 当前引导步骤
    public int currentGuideId;
    /**
     * Set by setGuideId and updateStep. When it is null, updateStep stores step 0 and isDragStep
     * returns false.
     */
    private JsonMeta.GuideStepMeta currentStepMeta;

    // 引导状态标记
    private boolean isGuideShowing;       // 是否正在显示教程
    /**
     * These four flags each make some can*Guide check return false while they are true; reset
     * clears them all.
     */
    public boolean isParkGuiding;
    public boolean isBlocked;
    public boolean isDragGuiding;
    public boolean isMerging;
    /**
     * Only reset clears these in this class.
     */
    public boolean guideHandShowing, plusHandShowing, mergeGuideShowing, dragGuideShowing, oneKeyGuideShowing;

    /**
     * While true, canSpeedGuide returns false.
     */
    public boolean pendingSave;
    private int savedAccountLevel;        // 保存的账号等级
    private JsonMeta.StageMeta maxStageMeta;              // 最高关卡元数据

    /**
     * loadData must follow before any method that reads guideData or metaData.
     */
    public GuideManager(Player player) {
        this.player = player;
    }

    /** Clears the soft-hint state, e.g. when a stage starts. */
    public void reset() {
        // Clearing isBlocked here is the only way in this class to undo pause.
        isBlocked = isMerging = isParkGuiding = isDragGuiding = false;
        guideHandShowing = plusHandShowing = mergeGuideShowing = dragGuideShowing = oneKeyGuideShowing = false;
    }

    public void resetStage() {
        reset();
    }

    public void pause() {
        // Blocks the park, fight, one-key-buy and merge guides until reset; canSpeedGuide does not
        // read this flag.
        isBlocked = true;
    }

    // ======================== 数据加载 ========================

    public void loadData() {
        // Caches references, so the player's config and game data must already be loaded.
        metaData = player.configData;
        guideData = player.gameData.guideData;
        gameData = player.gameData;

    }

    // ======================== 引导ID设置 ========================

    /**
     * 设置引导ID，加载对应的引导步骤
     */
    public void setGuideId(int s) {
        // The saved guide data is left unchanged; any guide marked as showing is closed with
        // guide_Show_end.
        currentGuideId = s;
        currentStepMeta = player.configData.guideStepList.get(s);

        // 如果引导正在显示，发送结束事件
        if (isGuideShowing) {
            player.eventDispatcher.dispatch(EventName.guide_Show_end);
            isGuideShowing = false;
        }

        GeometryUtils.debugLog("guideId", s);
    }

    /**
     * 更新引导步骤（存档）
     * @param s 新的步骤ID
     */
    public void updateStep(int s) {
        // Example: s=2003 differs from the saved step, so step becomes that meta's saveTag and
        // linkId becomes 2003/1000 = 2. If the saved step ends up 0, linkId is appended to
        // finishIds once. The test compares with s while saveTag is stored, so the block reruns
        // whenever the two differ.
        currentGuideId = s;
        currentStepMeta = player.configData.guideStepList.get(s);

        if (guideData.step != s) {
            // 之前的步骤
            int oldStep = guideData.step;

            // 更新存档步骤
            guideData.step = currentStepMeta != null ? currentStepMeta.saveTag : 0;

            // 更新引导联动阶段
            if (s != 0) {
                guideData.linkId = s / 1000;
            }

            // 如果步骤为0，标记当前引导阶段完成
            if (guideData.step == 0) {
                GeometryUtils.debugLog("严格等于0");
                if (!guideData.finishIds.contains(guideData.linkId)) {
                    guideData.finishIds.add(guideData.linkId);
                }
            }
        }

        // 标记需要保存
        player.dirty = true;
        // Saves on every call, even when the step was already equal to s.
        player.saveGame();
    }

    /**
     * 解锁飞机功能
     */
    public void unlockPlane() {
        // Only sets the flag, without marking dirty or saving.
        guideData.isPlaneUnlock = true;
    }

    /**
     * 添加引导完成标记
     */
    public void addFinishId(int type) {
        // Skips duplicates; not saved until a later save.
        if (!guideData.finishIds.contains(type)) {
            guideData.finishIds.add(type);
        }
    }

    /**
     * 跳过引导，直接完成所有引导
     */
    public void skipToEnd() {
        // finishIds and currentGuideId are untouched, so needsForceGuide and isInEarlyGuide can
        // still return true afterwards.
        guideData.step = 0;
        guideData.linkId = 4;
        guideData.speed = true;
        guideData.isPlaneUnlock = true;
        player.dirty = true;
        player.saveIfDirty();
    }

    // ======================== 查询方法 ========================

    /**
     * 获取当前引导步骤
     */
    public int getStep() {
        return guideData.step;
    }

    /**
     * 获取当前引导联动阶段
     */
    public int getLinkId() {
        return guideData.linkId;
    }

    /**
     * 检查指定引导阶段是否已完成
     */
    public boolean isFinished(int finishId) {
        return guideData.finishIds.contains(finishId);
    }

    /**
     * 检查当前是否为拖拽引导步骤
     */
    public boolean isDragStep() {
        if (currentStepMeta != null) {
            GuideTag tag = currentStepMeta.tag;
            return tag == GuideTag.DragPlaneFighting
                    || tag == GuideTag.DragPlane;
        }
        return false;
    }

    /**
     * 获取当前引导阶段组（步骤/1000）
     */
    public int getStepGroup() {
        // Integer division: 2050 gives 2, and any step below 1000 gives 0.
        return guideData.step / 1000;
    }

    /**
     * 是否在引导期间（前期引导）
     */
    public boolean isInEarlyGuide() {
        // 检查存档步骤
        for (int i = 1; i <= 3; i++) {
            // Both loops accept groups 1 to 3 only. For example, step 3999 gives true and 4000
            // gives false, and the current guide id is checked the same way.
            if (getStepGroup() == i) {
                return true;
            }
        }
        // 检查当前引导ID
        for (int i = 1; i <= 3; i++) {
            if (currentGuideId / 1000 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要强制引导
     */
    public boolean needsForceGuide() {
        // Stays true until the early groups are left and finishIds holds both 1 and 3.
        return isInEarlyGuide()
                || !isFinished(1)
                || !isFinished(3);
    }

    // ======================== 引导条件检测 ========================

    /**
     * 检查是否可以触发停车引导
     */
    public boolean canParkGuide() {
        // 游戏是否暂停
        if (player.paused) return false;

        // 停车位数量是否已达上限
        int parkCount = player.gameData.totalParkCount;
        // The park hint stops once 15 or more parks exist.
        if (parkCount >= 15) return false;

        // 账号等级是否满足引导条件
        if (player.getCurrentLevel() < player.game.valueConfig.freePark.getPassive_account_level()) return false;

        // Only offered when the level has no empty slot left.
        if (player.levelData.countEmptySlots() != 0) return false;

        // 账号等级是否达到停车引导要求
        if (player.getCurrentLevel() < player.game.valueConfig.freePark.getGuide_account_level()) return false;

        // 免费停车CD是否已到
        if (player.gameData.guideData.freeParkCd > 0) return false;

        // 公共CD是否完成
        if (player.gameData.guideData.publicCd > 0) return false;

        // 不在停车引导流程中
        if (isParkGuiding) return false;

        // 不是阻塞状态
        if (isBlocked) return false;

        // 不在拖拽引导中
        if (isDragGuiding) return false;

        // 不在合并中
        if (isMerging) return false;

        // Reached only when both level thresholds are met, both cooldowns are at or below zero and
        // no blocking flag is set.
        return true;
    }

    /**
     * 检查并开放功能列表（根据最高关卡）
     */
    public void checkOpenFunStages() {
        // 保存当前账号等级
        savedAccountLevel = player.getCurrentLevel();
        // The loop tests the highest stage's openfun, not each stage's own. For example, with
        // maxLevel 5, stage 2 openfun "shop" and stage 5 openfun null, it returns at i=2 with no
        // events. If stage 5 holds "speed", the two events fire once after the loop.
        int maxLevel = player.gameData.maxLevel;
        maxStageMeta = metaData.stageList.get(maxLevel);

        // 逐关检查是否有新功能开放
        boolean hasOpenedNewFun = false;
        for (int i = 1; i <= maxLevel; i++) {
            JsonMeta.StageMeta stageMeta = metaData.stageList.get(i);

            if (stageMeta != null && stageMeta.openfun != null) {
                String openfun = maxStageMeta.openfun;
                if (openfun == null) {
                    // 最高关卡没有openfun，不处理
                    return;
                }
                // 检查是否包含特定功能
                if (openfun.contains("oneKeyBtn") || openfun.contains("speed")
                        || openfun.contains("recycle") || openfun.contains("setting")
                        || openfun.contains("shop") || openfun.contains("parkingPlus")) {
                    hasOpenedNewFun = true;
                }
            }
        }

        if (hasOpenedNewFun) {
            // 有新功能开放时发送事件刷新
            player.eventDispatcher.dispatch(EventName.player_parkCount_changed);
            player.eventDispatcher.dispatch(EventName.guide_parkLayer_changed);
        }
    }

    /**
     * 检查开放关卡中是否包含指定功能
     * @param openfunName 功能名
     * @return 是否包含
     */
    public boolean containsOpenFun(String openfunName) {
        // Substring match over stages 1 to maxLevel, so a name also matches longer entries that
        // contain it. maxLevel 0 gives false.
        int maxLevel = player.gameData.maxLevel;
        boolean found = false;

        for (int i = 1; i <= maxLevel; i++) {
            JsonMeta.StageMeta stageMeta = metaData.stageList.get(i);
            if (stageMeta != null && stageMeta.openfun != null) {
                String openfun = stageMeta.openfun;
                if (openfun != null && openfun.contains(openfunName)) {
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * 检查是否可以触发上阵引导
     */
    public boolean canFightGuide() {
        // 还在引导期间
        if (isInEarlyGuide()) {
            // The forced guide groups take precedence; the fight hint also stops once the fighting
            // count equals totalLimitCount.
            GeometryUtils.debugLog("上阵引导-强制引导未结束");
            return false;
        }

        // 游戏暂停
        if (player.paused) return false;

        // 飞机被锁定
        if (isPlaneLocked()) return false;

        // 上阵数量达到上限
        if (player.levelData.countFightingPlanes() == player.gameData.totalLimitCount) return false;

        // 没有飞机
        if (player.levelData.countOccupiedSlots() <= 0) return false;

        // 不是特殊状态
        if (player.gameData.isHaveSpecial) return false;

        // 不是阻塞状态
        if (isBlocked) return false;

        // 不在合并中
        if (isMerging) return false;

        // CD是否到
        return player.gameData.guideData.fightingCd <= 0;
    }

    /**
     * 检查是否可以触发一键购买引导
     */
    public boolean canOneKeyBuyGuide() {
        // 还在引导期间
        if (isInEarlyGuide()) {
            // Besides the shared flags, this hint needs account level 2, the best plane unlocked,
            // a fighting plane and room in the park.
            GeometryUtils.debugLog("点一键购买引导-强制引导未结束");
            return false;
        }

        // 游戏暂停
        if (player.paused) return false;

        // 飞机被锁定
        if (isPlaneLocked()) return false;

        // 不是阻塞状态
        if (isBlocked) return false;

        // 不在拖拽引导中
        if (isDragGuiding) return false;

        // 不在停车引导中
        if (isParkGuiding) return false;

        // 不在合并中
        if (isMerging) return false;

        // 账号等级>=2
        if (player.getCurrentLevel() < 2) return false;

        // 功能已解锁
        if (!player.progressData.isPlaneUnlocked(player.progressData.findBestPlaneId())) return false;

        // 已有上阵飞机
        if (player.levelData.countFightingPlanes() <= 0) return false;

        // A full park blocks the one-key-buy hint.
        if (player.levelData.isParkFull()) return false;

        // CD是否到
        return player.gameData.guideData.oneKeyBuyCd <= 0;
    }

    /**
     * 检查是否可以触发合并引导
     */
    public boolean canMergeGuide() {
        // 还在引导期间
        if (isInEarlyGuide()) {
            // The final test compares occupied slots with fighting planes, e.g. 4 occupied and 3
            // fighting passes.
            GeometryUtils.debugLog("合成引导-强制引导未结束");
            return false;
        }

        // 游戏暂停
        if (player.paused) return false;

        // 飞机被锁定
        if (isPlaneLocked()) return false;

        // 不是阻塞状态
        if (isBlocked) return false;

        // 不在拖拽引导中
        if (isDragGuiding) return false;

        // 不在停车引导中
        if (isParkGuiding) return false;

        // 不在合并中
        if (isMerging) return false;

        // 飞机数量不少于上阵数量
        return player.levelData.countOccupiedSlots() >= player.levelData.countFightingPlanes();
    }

    /**
     * 最大解锁飞机是否超过引导记录的飞机
     */
    public boolean isPlaneLocked() {
        // For example, maxUnlockPlaneId 7 with guideMaxPlane 5 counts as locked, which blocks the
        // fight, one-key-buy, merge and speed guides.
        return player.gameData.maxUnlockPlaneId > player.gameData.guideData.guideMaxPlane;
    }

    /**
     * 检查是否可以触发变速引导
     */
    public boolean canSpeedGuide() {
        // 游戏暂停
        if (player.paused) return false;

        // 飞机被锁定
        if (isPlaneLocked()) return false;

        // 已使用过变速
        if (player.gameData.guideData.speed) return false;

        // 检查是否包含speed功能
        if (!containsOpenFun("speed")) {
            // Requires a reached stage whose openfun contains "speed".
            return false;
        }

        return !pendingSave;
    }
}
