/*
 * Plays visual effects over the game scene: particle systems, one-shot frame animations and small
 * icons that fly from one point to another. Delayed work goes into an ActionQueue that moves
 * forward only when onResize is called with a time step. Icon flights are tracked in Effects, so
 * clear can cancel queued work and remove the icons in flight in one call. The constructor reads
 * the player, scene and asset meta from the shared context, and the child container layer exists
 * only after onAdded.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.ActionQueue;
import com.ui.FrameAnimation;
import com.ui.ParticleActor;
import com.ui.SpriteWidget;
import com.ui.UiActor;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;

public class ParticleLayer extends UiActor {
    private ActionQueue scheduler = new ActionQueue();
    private ViewConfig scene;
    private Player player;
    private JsonMeta meta;

    public UiActor layer;
    /** The running effects: pending icon flights and the flying coins and icons. */
    public final Effects effects = new Effects();

    public class Effects {
        /** The coins and icons in flight; each leaves this list when it is disposed on landing. */
        private final Array<UiActor> flights = new Array<>();

        public void add(UiActor flight) {
            flights.add(flight);
            // The loop in clear ends only because each dispose fires this listener and shrinks the
            // list.
            flight.addDisposeListener(actor -> flights.removeValue(actor, true));
        }

        /**
         * Cancels the pending icon flights and removes the coins and icons in flight. The rest of
         * layer (the park slots' sprites and a deploy's stand animation) stays and goes on.
         */
        public void clear() {
            // A fresh queue drops every queued action unrun, since onResize updates only the
            // current queue.
            scheduler = new ActionQueue();
            while (flights.size > 0) flights.peek().dispose();
        }
    }

    public ParticleLayer() {
        // The context must be a ViewConfig and its loader a JsonMeta, or these casts throw.
        ViewConfig app = (ViewConfig) context;
        player = app.player;
        scene = app;
        meta = (JsonMeta) scene.loader;

        markDirty();
    }

    public void playParticle(Vector2 pos, String name) {
        ParticleActor particle = new ParticleActor("res/particles/" + name + ".plist");
        particle.setPosition(pos);
        addChild(particle);
    }

    public void playMovieClip(Vector2 pos, String name, float scale) {
        // The clip is made not to loop and to notify when it ends.
        FrameAnimation effect = (FrameAnimation) context.resources.createObject("effect/movieClip/" + name);
        effect.setPosition(pos);
        effect.setLooping(false);
        effect.setEndNotify(true);
        effect.setScale(scale);
        effect.setPadding(0.5f, 0.5f, true);
        addChild(effect);
    }

    public void showStateIcon(String value, Vector2 vector, float firstDelay) {
        MainGameScene curScene = (MainGameScene) scene.getCurrentActor();
        // Values other than "park" and "limit" queue nothing.
        switch (value) {
            case "park": {
                // The park count is read when the action runs, not when it is queued. With three
                // parks the icon flies to slot index 2.
                scheduler.add(firstDelay + .5f, () -> {
                    int level = player.levelData.getParkCount();
                    // slots are indexed from zero, levels from one
                    Vector2 pos = curScene.parkLayer.getSlot(level - 1).plane.homePosition;
                    curScene.topLayer.playIconAnimation("main/img/通用icon/icon_park", vector, pos, .3f, null);
                    // The park layer is refreshed only once no further expansion is possible.
                    if (!player.levelData.canExpandPark()) {
                        curScene.parkLayer.refreshAfterUnlock();
                    }
                });
                break;
            }
            case "limit": {
                scheduler.add(firstDelay, () -> {
                    // The target is copied so that the animation cannot change the counter text's
                    // origin.
                    Vector2 vector2 = new Vector2(curScene.countText.getOriginInParent());
                    curScene.topLayer.playIconAnimation("main/img/通用icon/icon_limit", vector, vector2, .3f, () -> {
                        curScene.updateLimitStars();
                    });
                });
                break;
            }
        }
    }

    /** The point (fx, fy) of the actor, as fractions of its size, in this layer's coordinates. */
    public Vector2 convertPosition(UiActor actor, float fx, float fy) {
        return actorToLocalCoordinates(actor, fx, fy);
    }

    public void playIconAnimation(String iconPath, Vector2 start, Vector2 end, float scale, Runnable runnable) {
        SpriteWidget small = new SpriteWidget(iconPath);
        small.setPadding(0.5f, 0.5f, true);
        addChild(small);
        // Tracking the icon lets Effects.clear remove it in mid-flight.
        effects.add(small);
        small.setScale(scale);
        small.setPosition(start.x, start.y);
        // The icon scales and eases toward end at the same time, then runs the callback, then
        // removes itself, so the callback runs while the icon is still attached.
        small.addAction(Actions.sequence(new Action[]{Actions.parallel(new Action[]{Actions.scaleTo(1, scale),
                Actions.moveTo(1, end.x, end.y, Easing.SineOut)}), Actions.run(() -> {
            if (runnable != null) runnable.run();
        }), Actions.removeActor()}));
    }

    @Override
    protected void onAdded() {
        super.onAdded();
        // layer stays null until the actor has been added.
        layer = new UiActor();
        addChild(layer);
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
    }

    @Override
    public void onResize(float dt) {
        super.onResize(dt);
        // Queued delays count down by the dt passed here, so they stall whenever onResize is not
        // called.
        scheduler.update(dt);
    }

    @Override
    public void onEvent(JsonValue event) {
        super.onEvent(event);
    }

    @Override
    protected void onPrepare(JsonValue event) {
        super.onPrepare(event);
    }
}
