/*
 * Loading screen that shows the game scene only after two things finish: the progress bar
 * animation and the load of the GameScene group. Each one calls tryEnterGame, which counts
 * remainingSteps down from 2.
 */
package com.snail.merge.space;

import com.ui.ProgressBar;
import com.ui.ViewManager;

import unnamed.Actions;
import unnamed.Easing;

public class LoadingScene extends ViewManager {
    private ViewConfig context2;
    private int remainingSteps = 2;

    @Override
    protected void onPrepare(com.badlogic.gdx.utils.JsonValue params) {
        context2 = (ViewConfig) this.context;

        this.findActor("m_bg").setSize(this.context.getWidth(), this.context.getHeight());

        ProgressBar bar = (ProgressBar) this.findActor("m_bar");
        bar.setProgress(0.0f);
        bar.addAction(Actions.sequence(Actions.progressTo(3.0f, 1.0f, Easing.QuadOut), Actions.run(action -> {
            tryEnterGame();
        })));

        // The load starts after a 0.5-second delay. A failed load never calls tryEnterGame, so the
        // game scene is then not shown.
        this.addAction(Actions.delay(0.5f, () -> {
            this.context.loadGroup("GameScene", (progress, success) -> {
                if (success)
                    tryEnterGame();
            });
        }));
    }

    void tryEnterGame() {
        --remainingSteps;
        // Whichever of the two steps finishes second shows main/GameScene after 0.2 seconds.
        if (remainingSteps == 0)
            context2.showActorDelayed("main/GameScene", 0.2f, null);
    }
}
