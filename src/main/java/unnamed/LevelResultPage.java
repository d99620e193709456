/*
 * Shows the player's current level plus one, read once when the dialog is built, and closes when
 * closeBtn is tapped.
 */
package unnamed;

import com.snail.merge.space.ViewConfig;
import com.ui.AnimatedDialog;

/** The stage result: the level reached; closeBtn closes it. */
public class LevelResultPage extends AnimatedDialog {
    public LevelResultPage() {
        loadStyle("main/界面/关卡结算界面");
        // The text shows getCurrentLevel() + 1, so a level value of 0 shows as 1.
        Dialogs.text(this, "m_levelText", ((ViewConfig) context).player.getCurrentLevel() + 1);
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void onShowComplete() {
        Dialogs.click(this, "closeBtn", this::hide);
    }
}
