package unnamed;

import com.ui.UiActor;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

public class SpaceScene extends UiActor {
    private final JsonMeta meta;
    private Player player;
    private boolean loaded = false;

    public SpaceScene() {
        // The inherited context must be a ViewConfig, or this cast throws ClassCastException.
        ViewConfig app = (ViewConfig) context;
        player = app.player;
        meta = (JsonMeta) app.loader;
    }
}
