package unnamed;

import com.ui.UiActor;
import com.snail.merge.space.GameApp;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

public class SpaceScene extends UiActor {
    private final JsonMeta meta;
    private Player player;
    private boolean loaded = false;

    public SpaceScene() {
        // The inherited context must be a GameApp, or this cast throws ClassCastException.
        GameApp app = (GameApp) context;
        player = app.player;
        meta = (JsonMeta) app.meta;
    }
}
