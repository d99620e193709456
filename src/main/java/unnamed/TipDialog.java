/*
 * A MessageDialog whose text is the player's tip for an action result, followed by any extra text.
 */
package unnamed;

import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.ViewConfig;

/** A toast with the player's tip text for a result, plus optional extra text. */
public class TipDialog extends MessageDialog {
    public final int type;
    private String extra = "";

    public TipDialog() {
        this(0);
    }

    public TipDialog(int type) {
        this.type = type;
    }

    public void setTipType(PlaneActionResult result) {
        setMessage(((ViewConfig) context).player.getTipText(result) + extra);
    }

    public void setExtraText(String text) {
        // The extra text shows alone now and is appended by every later setTipType, so call this
        // first to get combined text.
        extra = text;
        setMessage(text);
    }
}
