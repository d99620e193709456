/*
 * A video-or-diamond dialog whose grant picks one entry of the player's buff box config at random,
 * adds that buff to the player and opens a tip naming it in the game's language.
 */
package unnamed;

import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.JsonMeta;

/** The buff box, opened by a video or bought with diamonds: it grants one buff of BuffBoxMeta at random. */
public class GoldBoxDialog extends VideoDialog {
    public int count;

    public GoldBoxDialog() {
        super("main/界面/宝箱界面", AdPointHelper.VideoPoint.BuffBoxVideo, Dialogs.constants().buffBox_diamondPrice);
    }

    @Override
    public void setArguments(Object[] arguments) {
        // arguments[0] must be an Integer; a missing or differently typed value throws here.
        count = (int) arguments[0];
        Dialogs.text(this, "m_countText", count);
    }

    @Override
    protected void playVideo() {
        game.mapView.onBuffBoxClick();
    }

    @Override
    protected void grant(boolean byVideo) {
        // Every config entry has the same chance of being picked.
        JsonMeta.BuffBoxMeta box = player.configData.buffBoxMap.values().toArray().random();
        player.addBuffBox(BuffBox.Kind.valueOf(box.key), box.duration, box.mul);
        Dialogs.scene(this).getOrCreate(BuffTipDialog.class, box.icon, game.commonTexts.get(box.nameKey).get(game.getLanguage(), box.key));
        hide();
    }
}
