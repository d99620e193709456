/*
 * A static, shared map from dialog name to that dialog's content actor.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.UiActor;

/** Open dialogs' content, by dialog name. */
final class UiRegistry {
    static final ObjectMap<String, UiActor> uiCache = new ObjectMap<>();
}
