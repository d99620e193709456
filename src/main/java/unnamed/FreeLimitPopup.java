package unnamed;

import com.ui.AnimatedDialog;
import com.ui.ButtonWidget;
import com.ui.WrappedLabel;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;

public class FreeLimitPopup extends AnimatedDialog {
    private ViewConfig scene;
    private Player player;
    private ButtonWidget videoButton;
    private ButtonWidget diamondButton;
    private int diamondPrice;

    public FreeLimitPopup() {
        loadStyle("main/界面/免费上阵数界面");
        scene = (ViewConfig) context;
        player = scene.player;
        videoButton = (ButtonWidget) findActor("m_videoBtn");
        diamondButton = (ButtonWidget) findActor("m_diamondBtn");
        diamondPrice = player.configData.constantMeta.freeLimit_diamondPrice;
        ((WrappedLabel) diamondButton.findActor("m_priceText")).setText(String.valueOf(diamondPrice));
        ((WrappedLabel) findActor("limitCountText")).setText(
                player.levelData.countFightingPlanes() + "/" + player.gameData.totalLimitCount);
    }

    @Override
    protected void initContent() {
        player.adManager.resetLeftPopSplitTime();
        scene.mapView.statsTracker.reportFreeBattles(4);
        player.eventDispatcher.addListener(EventName.VideoReward, this, o -> {
            int eventData = (int) o[0];
            if (eventData == AdPointHelper.VideoPoint.FreeLimitVideo.ordinal()) {
                player.addRewardLimit();
                scene.getCurrentActor().getOrCreate(RewardDialog.class, "limit");
                hide();
            }
        });
        refreshDiamondButtonState();
    }

    void refreshDiamondButtonState() {
        if (diamondButton != null) {
            if (scene.valueConfig.freeLimit.getDiamond_button_display() != 1) {
                diamondButton.setVisible(false);
            }
        }
    }

    @Override
    protected void onHideComplete() {
        player.eventDispatcher.removeListener(this);
    }

    @Override
    protected void onShowComplete() {
        videoButton.setClickCallback((ButtonWidget.ClickListener) isVisible -> ((ViewConfig) context).mapView.onFreeLimitClick());
        diamondButton.setClickCallback((ButtonWidget.ClickListener) b -> {
            if (player.costDiamond(diamondPrice)) {
                player.addRewardLimit();
                scene.mapView.statsTracker.reportFreeBattles(16);
                scene.mapView.statsTracker.reportDiamondSpend("buy_freeLimit");
                scene.getCurrentActor().getOrCreate(RewardDialog.class, "limit");
                hide();
            } else {
                scene.mapView.statsTracker.reportFreeBattles(17);
                ((MainGameScene) context.getCurrentActor()).showCallbackDialog(PlaneActionResult.DiamondNotEnough);
            }
        });
        ((ButtonWidget) findActor("closeBtn")).setClickCallback((ButtonWidget.ClickListener) b -> hide());
    }
}
