/*
 * Dialog that grants gold when the player is short, either after a rewarded video or for a
 * configured diamond price. The constructor loads the layout, looks up its widgets, and fills in
 * the price, the remaining daily uses and the reward. initContent registers a VideoReward listener
 * keyed on this dialog, and onHideComplete removes it. onShowComplete wires the video, diamond and
 * close buttons.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.AnimatedDialog;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.GeometryUtils;
import com.ui.ParticleActor;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;

public class FreeGoldDialog extends AnimatedDialog {

  private ViewConfig gameScene;
  private Player player;

  private UiActor flashWidget;
  private ButtonWidget videoButton;
  private ButtonWidget diamondButton;
  private WrappedLabel timeLimitText;
  private WrappedLabel goldText;


  private int diamondPrice;
  private BigInt goldReward;

  private String dialogName = "FreeGoldDialog";

  public FreeGoldDialog() {

    loadStyle("main/界面/金币不足界面");

    // The cast requires the current context to be a ViewConfig; any other context fails here with
    // a ClassCastException.
    gameScene = (ViewConfig) context;
    player = gameScene.player;

    flashWidget = findActor("m_flash");

    videoButton = (ButtonWidget) findActor("m_videoBtn");
    diamondButton = (ButtonWidget) findActor("m_diamondBtn");


    timeLimitText = (WrappedLabel) findActor("m_timeLimitText");
    goldText = (WrappedLabel) findActor("m_goldText");
    diamondPrice = player.configData.constantMeta.freeGold_diamondPrice;
    ((WrappedLabel) diamondButton.findActor("m_priceText"))
      .setText(String.valueOf(diamondPrice));
    // Shows the remaining free-gold uses over the configured daily total, for example "2/5".
    timeLimitText.setText(player.adManager.getLeftFreeGoldTime() + "/" + player.configData.constantMeta.freeGoldDailyTime);
    goldReward = calcGoldReward();
    goldText.setText("+" + goldReward.toUnit());
  }

  private void playFlashEffect() {
    if (GeometryUtils.debugEnabled) {
      GeometryUtils.debugLog(dialogName, "m_flash", flashWidget);
    }

    if (flashWidget != null) {
      Vector2 anchor = new Vector2(flashWidget.getWidth() * 0.5f, flashWidget.getHeight() * 0.5f);
      ParticleActor particle = new ParticleActor("res/particles/flash.plist");
      particle.setPosition(anchor);
      flashWidget.addChild(particle);
    }
  }

  // Reward is 360 times the current income, at least 1000.
  private BigInt calcGoldReward() {
    BigInt ret = player.levelData.getIdleReward().mul(360);
    // For example, an idle reward of 2 gives 720, which is raised to 1000, while 5 gives 1800,
    // which is kept.
    if (ret.lessThan(1000)) {
      ret = new BigInt(1000);
    }
    return ret;
  }

  @Override
  protected void initContent() {
    player.adManager.resetLeftPopSplitTime();

    gameScene.mapView.statsTracker.reportGoldLack(4);

    player.eventDispatcher.addListener(EventName.VideoReward, this, args -> {
      int rewardEnum = ((Integer) args[0]);
      // The event fires for any rewarded video. Only the FreeGoldVideo ordinal opens the reward
      // dialog, with the goldReward fixed at construction, and hides this dialog.
      if (rewardEnum == AdPointHelper.VideoPoint.FreeGoldVideo.ordinal()) {
        gameScene.getCurrentActor().getOrCreate(RewardDialog.class, "gold", goldReward);
        hide();
      }
    });

    playFlashEffect();

    refreshDiamondButton();
  }

  void refreshDiamondButton() {
    if (diamondButton != null && gameScene.valueConfig.freeGold.getDiamond_button_display() != 1) {
      diamondButton.setVisible(false);
    }
  }

  @Override
  protected void onHideComplete() {
    player.eventDispatcher.removeListener(this);
  }

  @Override
  protected void onShowComplete() {

    // The video button only consumes a free-gold use and asks mapView to start the video. The gold
    // itself arrives later through the VideoReward listener registered in initContent.
    videoButton.registerClickCallback((ButtonWidget.Listener) z -> {
        player.adManager.costFreeGoldTime();
        ((ViewConfig) context).mapView.onFreeGoldClick();

    });

    diamondButton.registerClickCallback((ButtonWidget.Listener) z -> {
        // The result of costDiamond picks the branch. On success, the dialog consumes a use,
        // reports the spend, opens the reward dialog and hides. On failure, it reports the
        // shortage, shows the not-enough-diamonds prompt and stays open.
        if (player.costDiamond(diamondPrice)) {
          player.adManager.costFreeGoldTime();
          gameScene.mapView.statsTracker.reportGoldLack(16);
          gameScene.mapView.statsTracker.reportDiamondSpend("buy_freeGold");
          gameScene.getCurrentActor().getOrCreate(RewardDialog.class, "gold", goldReward);
          hide();
        } else {
          gameScene.mapView.statsTracker.reportGoldLack(17);
          ((MainGameScene) context.getCurrentActor()).showCallbackDialog(PlaneActionResult.DiamondNotEnough);
        }
      }
    );

    ButtonWidget closeBtn = (ButtonWidget) findActor("closeBtn");

    closeBtn.registerClickCallback((ButtonWidget.Listener) z -> hide());
  }


}
