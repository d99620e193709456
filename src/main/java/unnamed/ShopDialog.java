package unnamed;

import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.Player;
import com.snail.merge.space.ViewConfig;
import com.ui.AnimatedDialog;

/**
 * The plane shop: m_goldBtn buys the best affordable plane (as the one-key button does),
 * m_videoBtn plays the free-plane video, after which VideoReward_Plane hands that plane to
 * ParkLayer. The "gem" tab (m_gemNode) is the diamond-pack store, which is billing: it sells
 * nothing here.
 */
public class ShopDialog extends AnimatedDialog {
    protected final ViewConfig game = (ViewConfig) context;
    protected final Player player = game.player;

    public ShopDialog() {
        loadStyle("main/界面/商店界面");
    }

    @Override
    public void setArguments(Object[] arguments) {
        findActor("m_gemNode").setVisible(arguments.length > 0 && "gem".equals(arguments[0]));
        Dialogs.text(this, "m_priceText", player.progressData.getGoldPrice(player.progressData.findBestPlaneId()).toUnit());
    }

    @Override
    protected void initContent() {
        player.eventDispatcher.addListener(EventName.VideoReward, this, args -> {
            if ((int) args[0] == AdPointHelper.VideoPoint.FreePlaneVideo.ordinal()) {
                player.eventDispatcher.dispatch(EventName.VideoReward_Plane, player.progressData.findBestPlaneId());
                hide();
            }
        });
    }

    @Override
    protected void onShowComplete() {
        Dialogs.click(this, "m_goldBtn", () -> Dialogs.scene(this).parkLayer.onOneKeyBuy());
        Dialogs.click(this, "m_videoBtn", () -> game.mapView.onFreePlaneClick());
        Dialogs.click(this, "closeBtn", this::hide);
    }

    @Override
    protected void onHideComplete() {
        player.eventDispatcher.removeListener(this);
    }
}
