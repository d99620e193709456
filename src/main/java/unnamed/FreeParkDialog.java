/*
 * Both paths, the video and the diamonds, grant the same reward.
 */
package unnamed;

import com.snail.merge.space.AdPointHelper;

/**
 * One more parking slot, offered from the plus button (1) or when no slot is free (2). It stays
 * open under the "park" RewardDialog, which releases it.
 */
public class FreeParkDialog extends VideoDialog {
    public int reason = 1;

    public FreeParkDialog() {
        super("main/界面/免费停机位界面", AdPointHelper.VideoPoint.FreeParkVideo, Dialogs.constants().freePark_diamondPrice);
    }

    @Override
    public void setArguments(Object[] arguments) {
        // reason comes from the first argument, which must be an Integer. With no arguments it
        // stays 1.
        if (arguments.length > 0) reason = (int) arguments[0];
    }

    @Override
    protected void playVideo() {
        game.mapView.onFreeParkClick();
    }

    @Override
    protected void grant(boolean byVideo) {
        // byVideo makes no difference. The slot is added first, then the park RewardDialog is
        // fetched or created on the current scene.
        player.addRewardPark();
        Dialogs.scene(this).getOrCreate(RewardDialog.class, "park");
    }
}
