/*
 * Builds a debug dialog whose scrolling list holds buttons that change player state directly or
 * open other dialogs. The buttons cover currency, level, unlocked planes, reward counters, ad
 * cooldowns, buffs and stage progress. The constructor loads the layout and takes the Player from
 * the context, and onShowComplete fills the list once the show animation ends. Most callbacks
 * write to the Player, dispatch the matching event and close the dialog with hide; the level and
 * plane buttons leave it open. When hiding completes, the current actor releases SettingsScreen.
 */
package unnamed;

import com.ui.AnimatedDialog;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.GeometryUtils;
import com.ui.ScrollLayoutGroup;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;

import java.util.Iterator;

public class TestMenuScreen extends AnimatedDialog {

    private Player player;

    public TestMenuScreen() {
        loadStyle("main/界面/测试功能界面");
        // The context must be a ViewConfig, otherwise this cast throws ClassCastException; every
        // callback below reads this player.
        player = ((ViewConfig) context).player;
        // Places the dialog's x at half the context width.
        this.setX(context.getWidth() * 0.5f);
    }

    @Override
    protected void initContent() {
        ButtonWidget closeButton = (ButtonWidget) findActor("closeBtn");
        closeButton.setCallback(b -> hide());
    }

    @Override
    protected void onShowComplete() {
        // Sets the same hide action on the close button that initContent sets, this time after the
        // show animation has finished.
        ButtonWidget closeButton = (ButtonWidget) findActor("closeBtn");
        closeButton.setCallback(b -> hide());
        // Every button built below is appended to this list in the order it is created.
        ScrollLayoutGroup buttonList = (ScrollLayoutGroup) findActor("m_testLIst");
        // One BigInt is built once and shared by the button label and every press of the button.
        BigInt goldVal = new BigInt("999z");
        ButtonWidget b1 = createButton("Gold +" + goldVal.toUnit());
        buttonList.addItem(b1);
        b1.setCallback(b -> {
            player.addGold(goldVal);
            player.eventDispatcher.dispatch(EventName.player_gold_changed);
            hide();
        });
        ButtonWidget b7 = createButton("clear Gold");
        buttonList.addItem(b7);
        b7.setCallback(b -> {
            // These fields are written directly instead of through the Player add methods, so this
            // code sets the dirty flag itself before the event fires.
            player.gameData.gold = new BigInt(0);
            player.dirty = true;
            player.eventDispatcher.dispatch(EventName.player_gold_changed);
            hide();
        });
        ButtonWidget b2 = createButton("Diamond +1000");
        buttonList.addItem(b2);
        b2.setCallback(b -> {
            player.addDiamond(1000);
            player.eventDispatcher.dispatch(EventName.player_diamond_changed);
            hide();
        });
        ButtonWidget b7_2 = createButton("clear Diamond");
        buttonList.addItem(b7_2);
        b7_2.setCallback(b -> {
            player.gameData.diamond = 0;
            player.dirty = true;
            player.eventDispatcher.dispatch(EventName.player_diamond_changed);
            hide();
        });

        // The level and plane buttons below never call hide, so they can be pressed again and
        // again while the dialog stays open.
        ButtonWidget buttonUp = createButton("Level +1");
        buttonList.addItem(buttonUp);
        buttonUp.setCallback(b -> {
            player.levelUp();
        });
        ButtonWidget buttonDown = createButton("Level -1");
        buttonList.addItem(buttonDown);
        buttonDown.setCallback(b -> {
            // The level is lowered by two and then levelUp runs, so the net change depends on how
            // much levelUp adds; at level 1 or below the button does nothing.
            if (player.getCurrentLevel() > 1) {
                player.gameData.level -= 2;
                player.levelUp();
            }
        });

        ButtonWidget b10 = createButton("MaxPlane +1");
        buttonList.addItem(b10);
        b10.setCallback(b -> {
            // unlockPlane is given a new maximum id, not a delta; with 7 unlocked, this button
            // passes 8 and the +10 button passes 17.
            int nowMax = player.gameData.maxUnlockPlaneId;
            player.unlockPlane(nowMax + 1);
        });
        ButtonWidget b10_2 = createButton("MaxPlane +10");
        buttonList.addItem(b10_2);
        b10_2.setCallback(b -> {
            int nowMax = player.gameData.maxUnlockPlaneId;
            player.unlockPlane(nowMax + 10);
        });
        ButtonWidget b11 = createButton("MaxPlane -1");
        buttonList.addItem(b11);
        b11.setCallback(b -> {
            int nowMax = player.gameData.maxUnlockPlaneId;
            // Keeps the passed id at 1 or above; at nowMax 1 the press is ignored.
            if (nowMax > 1) {
                player.unlockPlane(nowMax - 1);
            }
        });
        ButtonWidget b11_2 = createButton("MaxPlane -4");
        buttonList.addItem(b11_2);
        b11_2.setCallback(b -> {
            int nowMax = player.gameData.maxUnlockPlaneId;
            // Runs only when more than 4 are unlocked, so nowMax 5 gives newMax 1 and nothing
            // below 1 is ever passed.
            if (nowMax > 4) {
                int newMax = nowMax - 4;
                GeometryUtils.debugLog("最大飞机解锁减少四个", newMax);
                player.unlockPlane(newMax);
            }
        });

        ButtonWidget b12 = createButton("unlockPlane");
        buttonList.addItem(b12);
        b12.setCallback(b -> {
            // Opens the dialog through the current actor's getOrCreate, then closes this menu; the
            // next buttons follow the same pattern, and some pass an extra argument.
            context.getCurrentActor().getOrCreate(PlaneUnlockDialog.class);
            hide();
        });
        ButtonWidget b13 = createButton("freeGold");
        buttonList.addItem(b13);
        b13.setCallback(b -> {
            context.getCurrentActor().getOrCreate(FreeGoldDialog.class);
            hide();
        });
        ButtonWidget b14 = createButton("freePark");
        buttonList.addItem(b14);
        b14.setCallback(b -> {
            context.getCurrentActor().getOrCreate(FreeParkDialog.class);
            hide();
        });
        ButtonWidget b15 = createButton("freeBattle");
        buttonList.addItem(b15);
        b15.setCallback(b -> {
            context.getCurrentActor().getOrCreate(FreeLimitPopup.class);
            hide();
        });
        ButtonWidget b16 = createButton("freeUpgradePlane");
        buttonList.addItem(b16);
        b16.setCallback(b -> {
            context.getCurrentActor().getOrCreate(FreeUpgradePlaneDialog.class, 5);
            hide();
        });
        ButtonWidget evaluatePopup = createButton("evaluate");
        buttonList.addItem(evaluatePopup);
        evaluatePopup.setCallback(b -> {
            context.getCurrentActor().getOrCreate(EvaluatePopup.class);
            hide();
        });

        ButtonWidget evaluatePopup5 = createButton("evaluate+5");
        buttonList.addItem(evaluatePopup5);
        evaluatePopup5.setCallback(b -> {
            context.getCurrentActor().getOrCreate(EvaluatePopup.class, "test");
            hide();
        });

        ButtonWidget clearFreeBattleButton = createButton("clear battle place");
        buttonList.addItem(clearFreeBattleButton);
        clearFreeBattleButton.setCallback(b -> {
            // The total is reduced by the reward count before that count is zeroed; with the steps
            // swapped, the subtraction would remove zero and the total would keep the reward part.
            player.gameData.totalLimitCount -= player.gameData.rewardLimitCount;
            player.gameData.rewardLimitCount = 0;
            player.updateTotalLimitCount();
            hide();
        });
        ButtonWidget clearFreeParkButton = createButton("clear park");
        buttonList.addItem(clearFreeParkButton);
        clearFreeParkButton.setCallback(b -> {
            // The park counters use the same order: subtract the reward from the total, zero the
            // reward, then call updateTotalParkCount.
            player.gameData.totalParkCount -= player.gameData.rewardParkCount;
            player.gameData.rewardParkCount = 0;
            player.updateTotalParkCount();
            hide();
        });

        ButtonWidget resetButton = createButton("resetFreePlaneTime");
        buttonList.addItem(resetButton);
        resetButton.setCallback(b -> {
            player.adManager.resetFreePlaneTime();
            hide();
        });

        ButtonWidget resetButton2 = createButton("resetLackGoldTime");
        buttonList.addItem(resetButton2);
        resetButton2.setCallback(b -> {
            player.adManager.resetFreeGoldTime();
            hide();
        });

        ButtonWidget resetButton3 = createButton("clearAdsCD");
        buttonList.addItem(resetButton3);
        resetButton3.setCallback(b -> {
            // Resets every ad cooldown through the ad manager and sets the player's dirty flag,
            // because the cooldowns are changed outside the player's own methods.
            player.adManager.resetAllCd_Test();

            player.dirty = true;
            hide();
        });

        ButtonWidget resetButton5 = createButton("createBox");
        buttonList.addItem(resetButton5);
        resetButton5.setCallback(b -> {
            // The current actor must be a MainGameScene; any other scene makes this cast throw
            // ClassCastException, and the Boss button below has the same requirement.
            MainGameScene mainGameScene = ((MainGameScene)context.getCurrentActor());
            mainGameScene.guideHelper.createBox();
            hide();
        });

        ButtonWidget resetButton6 = createButton("Boss");
        buttonList.addItem(resetButton6);
        resetButton6.setCallback(b -> {
            MainGameScene mainGameScene = ((MainGameScene)context.getCurrentActor());
            mainGameScene.fightingLayer.startBossIntro();
            hide();
        });

        //(test) 清理所有buff
        ButtonWidget resetButton7 = createButton("clearBuff");
        buttonList.addItem(resetButton7);
        resetButton7.setCallback(b -> {
            // Each entry gets a fresh BuffBoxData stored under its key, with one
            // buffBox_changed event per key.
            Iterator iterator = player.gameData.buffBoxDataMap.entries();
            while (iterator.hasNext()) {
                    com.badlogic.gdx.utils.ObjectMap.Entry i = (com.badlogic.gdx.utils.ObjectMap.Entry) iterator.next();
                    Player.BuffBoxData val = new Player.BuffBoxData();
                    ((com.badlogic.gdx.utils.OrderedMap) player.gameData.buffBoxDataMap).put(i.key, val);
                    player.eventDispatcher.dispatch(EventName.buffBox_changed, i.key);
                }
            // The speed buff is cleared through its own Player call after the per-key loop.
            player.clearSpeedBuff();
            hide();
        });
        //(test) 跳关
        ButtonWidget resetButton8 = createButton("jump Guide");
        buttonList.addItem(resetButton8);
        resetButton8.setCallback(b -> {
            player.stageTimer.skipToEnd();
            hide();
        });

        ButtonWidget clearSpecialButton = createButton("clearSpecial");
        buttonList.addItem(clearSpecialButton);
        clearSpecialButton.setCallback(b -> {
            player.shopData.clearSpecialItems();
            hide();
        });

        ButtonWidget levelUp10Button = createButton("addLevel +10");
        buttonList.addItem(levelUp10Button);
        levelUp10Button.setCallback(b -> {
            // Adds nine and then runs levelUp, so level 3 becomes 12 before levelUp; as with Level
            // -1, the final value depends on what levelUp adds.
            player.gameData.level += 9;
            player.levelUp();
        });
    }

    /**
     * Builds a list button from the shared button style, with a fixed 240 by 60 size and a title
     * font scale of 18; appending an empty string turns a null label into the text "null".
     */
    ButtonWidget createButton(String label) {
        ButtonWidget buttonWidget = new ButtonWidget();
        buttonWidget.loadStyle("main/通用组件/btn");
        buttonWidget.onLoadText(label + "");
        buttonWidget.setSize(4 * 60, 60);
        buttonWidget.titleLabel.setFontScale(18);
        return buttonWidget;
    }

    @Override
    protected void onHideComplete() {
        super.onHideComplete();
        // Once the hide animation has finished, SettingsScreen is released from the current actor.
        context.getCurrentActor().release(SettingsScreen.class);
    }
}
