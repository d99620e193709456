/*
 * The diamond price comes from the shared constants, and the shown level follows the argument
 * passed in.
 */
package unnamed;

import com.snail.merge.space.AdPointHelper;

/** Offers the plane one level above the one about to be bought, for a video or diamonds. */
public class FreeUpgradePlaneDialog extends VideoDialog {
    public int planeId;

    public FreeUpgradePlaneDialog() {
        super("main/界面/免费升级界面", AdPointHelper.VideoPoint.FreeUpgradePlaneVideo, Dialogs.constants().freeUpgradePlane_diamondPrice);
    }

    @Override
    public void setArguments(Object[] arguments) {
        // arguments[0] must exist and be an Integer. The next level is capped at the highest
        // unlocked plane: 4 with a maximum of 10 gives 5, and 10 with a maximum of 10 gives 10.
        planeId = Math.min((int) arguments[0] + 1, player.gameData.maxUnlockPlaneId);
        Dialogs.text(this, "m_planeText", planeId);
    }

    @Override
    protected void playVideo() {
        game.mapView.onFreeUpgradePlaneClick();
    }

    /** ParkLayer.buyPlane puts the plane in a free slot and opens RewardDialog("plane"). */
    @Override
    protected void grant(boolean byVideo) {
        Dialogs.scene(this).parkLayer.buyPlane(planeId);
        // The dialog closes only after the plane is bought, whichever path granted it.
        hide();
    }
}
