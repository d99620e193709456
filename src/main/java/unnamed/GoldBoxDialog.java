package unnamed;

import com.snail.merge.space.AdPointHelper;

/** A box of diamonds (the argument) opened by a video or bought with diamonds. */
public class GoldBoxDialog extends VideoDialog {
    public int count;

    public GoldBoxDialog() {
        super("main/界面/宝箱界面", AdPointHelper.VideoPoint.BuffBoxVideo, Dialogs.constants().buffBox_diamondPrice);
    }

    @Override
    public void setArguments(Object[] arguments) {
        count = (int) arguments[0];
        Dialogs.text(this, "m_countText", count);
    }

    @Override
    protected void playVideo() {
        game.mapView.onBuffBoxClick();
    }

    @Override
    protected void grant(boolean byVideo) {
        player.addDiamond(count);
        Dialogs.scene(this).getOrCreate(RewardDialog.class, "diamond", count);
        hide();
    }
}
