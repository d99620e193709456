/*
 * Loads its layout in the constructor; initContent adds nothing.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.ui.AnimatedDialog;

/** Back on the main scene: m_okBtn quits the game, closeBtn stays. */
public class ExitDialog extends AnimatedDialog {
    public ExitDialog() {
        loadStyle("main/界面/退出界面");
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void onShowComplete() {
        // The buttons are wired each time the show animation completes. Gdx.app.exit closes the
        // whole application.
        Dialogs.click(this, "m_okBtn", () -> Gdx.app.exit());
        Dialogs.click(this, "closeBtn", this::hide);
    }
}
