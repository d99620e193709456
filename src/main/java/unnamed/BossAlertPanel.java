/*
 * The panel is placed at 30% of the context height. The 1.5 s delay, the dialog open and the
 * removal run as one action sequence, so the panel stays until the dialog has been requested.
 */
package unnamed;

import com.ui.UiActor;

/**
 * The level-up banner: it shows for 1.5 s, then opens LevelUpRewardDialog (which sends
 * close_levelUp_dialog when it closes) and removes itself.
 */
public class BossAlertPanel extends UiActor {
    public BossAlertPanel() {
        loadStyle("main/界面/升级横幅");
        setPosition(0, context.getHeight() * 0.3f);
        addAction(Actions.sequence(Actions.delay(1.5f, () -> Dialogs.scene(this).getOrCreate(LevelUpRewardDialog.class)), Actions.removeActor()));
    }
}
