/*
 * A dialog that grants one reward, paid for either by a rewarded video or by diamonds. From
 * initContent until hide completes, it listens for VideoReward events and grants only when the
 * event's first argument is its own video point. The diamond button charges the player first and
 * opens the not-enough callback dialog if that fails. Subclasses start the video and apply the
 * grant.
 */
package unnamed;

import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;
import com.snail.merge.space.ViewConfig;
import com.ui.AnimatedDialog;

/**
 * An offer paid by a rewarded video (m_videoBtn) or by diamonds (m_diamondBtn{m_priceText});
 * closeBtn closes it. grant() gives the reward.
 */
abstract class VideoDialog extends AnimatedDialog {
    /**
     * The context comes from the AnimatedDialog base; this cast requires the dialog to be created
     * under a ViewConfig.
     */
    protected final ViewConfig game = (ViewConfig) context;
    protected final Player player = game.player;
    private final AdPointHelper.VideoPoint point;
    private final int diamondPrice;

    VideoDialog(String item, AdPointHelper.VideoPoint point, int diamondPrice) {
        loadStyle(item);
        this.point = point;
        this.diamondPrice = diamondPrice;
        // Runs after loadStyle because findActor needs the loaded layout; the price text is set
        // once and never refreshed.
        Dialogs.text(findActor("m_diamondBtn"), "m_priceText", diamondPrice);
    }

    protected abstract void playVideo();

    protected abstract void grant(boolean byVideo);

    @Override
    protected void initContent() {
        player.eventDispatcher.addListener(EventName.VideoReward, this, args -> {
            // Rewards for other video points are ignored, so another offer's finished video does
            // not pay this dialog.
            if ((int) args[0] == point.ordinal()) grant(true);
        });
    }

    @Override
    protected void onShowComplete() {
        // The buttons are wired only after the show animation ends, so taps during the animation
        // do nothing.
        Dialogs.click(this, "m_videoBtn", this::playVideo);
        Dialogs.click(this, "m_diamondBtn", () -> {
            if (player.costDiamond(diamondPrice)) {
                grant(false);
            } else {
                Dialogs.scene(this).showCallbackDialog(PlaneActionResult.DiamondNotEnough);
            }
        });
        Dialogs.click(this, "closeBtn", this::hide);
    }

    @Override
    protected void onHideComplete() {
        // Drops the listener keyed by this dialog, so a hidden dialog no longer grants on later
        // VideoReward events.
        player.eventDispatcher.removeListener(this);
    }
}
