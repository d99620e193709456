/*
 * Static helpers that find named actors and read shared screen state.
 */
package unnamed;

import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.ui.ButtonWidget;
import com.ui.UiActor;
import com.ui.UiScreen;
import com.ui.WrappedLabel;

/** Small lookups shared by the dialogs. */
final class Dialogs {
    private Dialogs() {
    }

    /**
     * The named actor must exist and be a ButtonWidget, or the cast or the call fails. The button
     * is returned for further setup.
     */
    static ButtonWidget click(UiActor root, String name, Runnable action) {
        ButtonWidget button = (ButtonWidget) root.findActor(name);
        button.registerClickCallback((ButtonWidget.Callback) b -> action.run());
        return button;
    }

    /**
     * String.valueOf lets numbers be passed directly; null shows as "null".
     */
    static void text(UiActor root, String name, Object value) {
        ((WrappedLabel) root.findActor(name)).setText(String.valueOf(value));
    }

    /**
     * Requires UiScreen.instance.loader to be a JsonMeta.
     */
    static JsonMeta.ConstantMeta constants() {
        return ((JsonMeta) UiScreen.instance.loader).constantMeta;
    }

    /**
     * Valid only while a MainGameScene is the context's current actor.
     */
    static MainGameScene scene(UiActor actor) {
        return (MainGameScene) actor.context.getCurrentActor();
    }
}
