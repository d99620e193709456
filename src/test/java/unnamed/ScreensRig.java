/*
 * Helpers for screen tests that share one static GameLauncher. start makes a new game through
 * GameRig, makes the display report 540 x 960, builds the launcher on a DesktopHost and steps
 * frames until the main scene appears. scene, game, run, drag and click all go through
 * launcher.gameScreen, so start must run first. drag and click feed touch events and button
 * callbacks into that same screen between frames.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import com.snail.merge.space.DesktopHost;
import com.snail.merge.space.GameLauncher;
import com.snail.merge.space.GameRig;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.ViewConfig;
import com.ui.ButtonWidget;
import com.ui.TouchPointer;
import com.ui.UiActor;

import java.lang.reflect.Proxy;

/** Starts the game as the desktop start does (headless, empty saves) and drives it in 1/60 s frames. */
final class ScreensRig {
    /**
     * Set only by start; it is null before start runs, and every other helper dereferences it.
     */
    static GameLauncher launcher;

    static MainGameScene start() {
        GameRig.newGame();
        // The headless backend reports a 0 x 0 screen; the game is laid out for 540 x 960.
        Graphics real = Gdx.graphics;
        // The proxy answers getWidth and getBackBufferWidth with 540 and the two height methods
        // with 960. Every other call is forwarded to the headless graphics saved in real.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class}, (p, m, a) ->
                m.getName().matches("get(BackBuffer)?Width") ? 540 : m.getName().matches("get(BackBuffer)?Height") ? 960 : m.invoke(real, a));
        com.ui.GeometryUtils.rightToLeft = false;
        launcher = new GameLauncher(new DesktopHost());
        launcher.create();
        // Steps up to 600 frames, which is 10 s of game time at 1/60 s, until the current actor is
        // a MainGameScene. If none appears, start returns null.
        for (int i = 0; i < 600 && scene() == null; i++) run(1 / 60f);
        return scene();
    }

    static MainGameScene scene() {
        Object actor = launcher.gameScreen.getCurrentActor();
        return actor instanceof MainGameScene ? (MainGameScene) actor : null;
    }

    static ViewConfig game() {
        return launcher.gameScreen;
    }

    static void run(float seconds) {
        // Steps whole 1/60 s frames while t is below seconds, so run(1/60f) steps exactly one
        // frame, any positive value steps at least one, and 0 steps none.
        for (float t = 0; t < seconds; t += 1 / 60f) launcher.gameScreen.onResize(1 / 60f);
    }

    /** A finger pressed at one screen point, moved to another in ten steps and lifted. */
    static void drag(com.badlogic.gdx.math.Vector2 from, com.badlogic.gdx.math.Vector2 to) {
        launcher.gameScreen.updateDrawState(); // world positions, as a drawn frame leaves them
        launcher.gameScreen.touchDown((int) from.x, (int) from.y, 0, 0);
        for (int i = 1; i <= 10; i++) {
            // Move i puts the finger i/10 of the way from the start point to the end point, so the
            // tenth move lands on the end point; one frame runs after each move.
            launcher.gameScreen.touchDragged((int) (from.x + (to.x - from.x) * i / 10), (int) (from.y + (to.y - from.y) * i / 10), 0);
            run(1 / 60f);
        }
        launcher.gameScreen.touchUp((int) to.x, (int) to.y, 0, 0);
        run(1 / 60f);
    }

    /** A tap on the named button: its click callbacks run. */
    static void click(UiActor root, String name) {
        ((ButtonWidget) root.findActor(name)).onTouchUp(new TouchPointer());
    }
}
