/*
 * Offers the speed buff for a video or for diamonds through VideoDialog. The speed level and
 * duration it shows are read once, at construction.
 */
package unnamed;

import com.snail.merge.space.AdPointHelper;

/** The speed boost offer: shows the current speed level and time left. */
public class SpeedUpDialog extends VideoDialog {
    public SpeedUpDialog() {
        super("main/界面/加速界面", AdPointHelper.VideoPoint.SpeedBuffVideo, Dialogs.constants().speedBuff_diamondPrice);
        Dialogs.text(this, "m_speedText", "x" + player.getMaxSpeedLevel());
        Dialogs.text(this, "m_timeText", player.gameData.speedSystemData.duration + "s");
    }

    @Override
    protected void playVideo() {
        game.mapView.onSpeedBuffClick();
    }

    /** Player.onVideoReward already adds the video's buff. */
    @Override
    protected void grant(boolean byVideo) {
        // Only the diamond path adds the buff here, and both paths close the dialog.
        if (!byVideo) player.addSpeedBuff();
        hide();
    }
}
