/*
 * Shows a BigInt amount of gold passed in setArguments and adds it to the player when the collect
 * button is tapped.
 */
package unnamed;

import com.snail.merge.space.ViewConfig;
import com.ui.AnimatedDialog;
import com.ui.BigInt;

/** Gold gained: m_collectBtn credits it. */
public class GoldGainDialog extends AnimatedDialog {
    private BigInt gold;

    public GoldGainDialog() {
        loadStyle("main/界面/获得金币界面");
    }

    @Override
    public void setArguments(Object[] arguments) {
        gold = (BigInt) arguments[0];
        Dialogs.text(this, "m_goldText", gold.toUnit());
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void onShowComplete() {
        // Bound only after the show animation; setArguments must have run first so that gold is
        // set.
        Dialogs.click(this, "m_collectBtn", () -> {
            ((ViewConfig) context).player.addGold(gold);
            hide();
        });
    }
}
