package unnamed;

import com.ui.AnimatedDialog;
import com.ui.ButtonWidget;
import com.ui.WrappedLabel;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.GameApp;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;

public class FreeLimitPopup extends AnimatedDialog {
    private GameApp scene;
    private Player player;
    private ButtonWidget videoButton;
    private ButtonWidget diamondButton;
    private int diamondPrice;

    public FreeLimitPopup() {
        loadLayout("main/界面/免费上阵数界面");
        scene = (GameApp) context;
        player = scene.player;
        videoButton = (ButtonWidget) findActor("m_videoBtn");
        diamondButton = (ButtonWidget) findActor("m_diamondBtn");
        diamondPrice = player.configData.limitConfig.freeLimit_diamondPrice;
        ((WrappedLabel) diamondButton.findActor("m_priceText")).setText(String.valueOf(diamondPrice));
        ((WrappedLabel) findActor("limitCountText")).setText(
                player.levelData.getCurrentLevel() + "/" + player.gameData.totalLimitCount);
    }

    @Override
    protected void initContent() {
        player.adManager.resetLeftPopSplitTime();
        scene.mapView.statsTracker.reportPoint(4);
        player.eventDispatcher.addListener(EventName.VideoReward, this, o -> {
            int eventData = (int) o[0];
            if (eventData == AdPointHelper.VideoPoint.FreeLimitVideo.ordinal()) {
                player.addRewardLimit();
                scene.getViewManager().getOrCreate(RewardDialog.class, "limit");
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
        videoButton.setClickCallback((ButtonWidget.ClickListener) isVisible -> ((GameApp) context).mapView.onFreeLimitClick());
        diamondButton.setClickCallback((ButtonWidget.ClickListener) b -> {
            if (player.costDiamond(diamondPrice)) {
                player.addRewardLimit();
                scene.mapView.statsTracker.reportPoint(16);
                scene.mapView.statsTracker.reportEvent("buy_freeLimit");
                scene.getViewManager().getOrCreate(RewardDialog.class, "limit");
                hide();
            } else {
                scene.mapView.statsTracker.reportPoint(17);
                ((MainGameScene) context.getViewManager()).showCallbackDialog(PlaneActionResult.DiamondNotEnough);
            }
        });
        ((ButtonWidget) findActor("closeBtn")).setClickCallback((ButtonWidget.ClickListener) b -> hide());
    }
}
