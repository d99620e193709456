/*
 * setModel builds the node: it loads the skeleton data, makes a Skeleton and an AnimationState
 * over it, and adds one SpriteWidget child for each slot that holds a region attachment at load
 * time. Each onResize tick then advances the state, poses the skeleton, updates world transforms
 * and moves each image to its slot's bone. Images and region slots are paired by order in the draw
 * order, so the nth image follows the nth region slot met. Every method that touches state needs
 * setModel to have run first.
 */
package unnamed;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.ui.SpriteWidget;
import com.ui.UiActor;

/**
 * The "SpineNode" actor: a Spine skeleton (loaded by DefaultAssetLoader) with its AnimationState,
 * advanced every frame. Listeners get the runtime's start/complete/event callbacks. Each region
 * attachment shows as the package image its path names, centred on its bone.
 */
public class AnimationBuilder extends UiActor {
    public SkeletonData animationData;
    public Skeleton skeleton;
    public AnimationState state;
    private String current;
    private final com.badlogic.gdx.utils.Array<SpriteWidget> regions = new com.badlogic.gdx.utils.Array<>();

    public AnimationBuilder() {
    }

    public AnimationBuilder(String skeleton) {
        setModel(skeleton);
    }

    public void setModel(String name) {
        animationData = (SkeletonData) new DefaultAssetLoader().load(name);
        skeleton = new Skeleton(animationData);
        state = new AnimationState(new AnimationStateData(animationData));
        // Only slots holding a region attachment when the model loads get an image; attachments
        // that appear later get none.
        for (Slot slot : skeleton.getDrawOrder()) {
            if (slot.getAttachment() instanceof RegionAttachment) {
                SpriteWidget image = new SpriteWidget(((RegionAttachment) slot.getAttachment()).getPath());
                image.setPadding(0.5f, 0.5f);
                addChild(image);
                regions.add(image);
            }
        }
        markDirty();
    }

    public void setAnimation(String name, boolean loop) {
        current = name;
        state.setAnimation(0, name, loop);
    }

    /** Plays once, starting delay seconds in. */
    public void setAnimation(String name, float delay) {
        current = name;
        state.setAnimation(0, name, false).setTrackTime(delay);
    }

    public void play(String name) {
        setAnimation(name, true);
    }

    /** loops 0 plays once; anything else loops. */
    public void play(String name, int loops) {
        // Example: play(name, 3) and play(name, -1) both loop with no end, because the count
        // itself is not kept.
        setAnimation(name, loops != 0);
    }

    public void setListener(AnimationState.AnimationStateListener listener) {
        state.addListener(listener);
    }

    public void setTimeScale(float scale) {
        state.setTimeScale(scale);
    }

    public void setSpeed(float scale) {
        setTimeScale(scale);
    }

    public void setAnchor(float x, float y, boolean withMaxSize) {
        setPadding(x, y, withMaxSize);
    }

    /** The node removes itself after t seconds. */
    public void setDuration(float t) {
        addAction(Actions.removeAfter(t));
    }

    public float getDuration() {
        // Gives 0 when nothing has been set to play or the name is not in the skeleton data;
        // otherwise the animation's full length, not the time left.
        Animation a = current == null ? null : animationData.findAnimation(current);
        return a == null ? 0 : a.getDuration();
    }

    /** Stretches the node along its length to percent of its full size (lasers). */
    public void setProgress(float percent) {
        // Only the y scale changes and the x scale is kept; for example, percent 40 gives a y
        // scale of 0.4.
        setScale(getScaleX(), percent / 100f);
    }

    public AnimationBuilder getNode() {
        return this;
    }

    public AnimationBuilder build() {
        return this;
    }

    @Override
    public void onResize(float delta) {
        super.onResize(delta);
        // Before setModel there is no state, so the node ticks as a plain actor.
        if (state == null) return;
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        int i = 0;
        for (Slot slot : skeleton.getDrawOrder()) {
            // The index check stops at the number of images made at load, so any extra region slot
            // met now gets no image.
            if (slot.getAttachment() instanceof RegionAttachment && i < regions.size) {
                // Spine's y axis points up, the UI's down.
                regions.get(i++).setPosition(slot.getBone().getWorldX(), -slot.getBone().getWorldY());
            }
        }
    }
}
