/*
 * Parking-slot widget that shows a plane sprite, plays its drag, swap, merge and return
 * animations, and reports touches to a ParkLayer. onEvent must run first to find the child
 * widgets, then setup to store the listener, particle layer, slot position and metadata and to
 * build the floating movingPlane. Touches pass from onTouchDown through onEnter to onTouchUp or
 * onCancel: the listener decides whether a drag may start, movingPlane follows the pointer, and
 * the drop goes back to the listener with the slot index. Extra planes made by createPlane live on
 * the particle layer, and each call resets the shared planeScale.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.IntMap;
import com.ui.GeometryUtils;
import com.ui.SpriteWidget;
import com.ui.TouchListener;
import com.ui.TouchPointer;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.JsonMeta;

public class PlaneItemView extends UiActor implements TouchListener {
    public SpriteWidget plane;
    private WrappedLabel textIndex;
    public Vector2 homePosition;
    private SpriteWidget background1;
    private SpriteWidget background2;
    private SpriteWidget light1;
    private SpriteWidget light2;
    private SpriteWidget flag;
    /**
     * Plane metadata keyed by plane index, read from the context loader in setup.
     */
    private IntMap<JsonMeta.PlaneMeta> planeMetas;
    /**
     * Scale that animateMovingPlane restores; each createPlane call overwrites it with the
     * metadata scale of the plane it builds.
     */
    private float planeScale;
    public SpriteWidget movingPlane;
    private ParkLayer listener;
    private ParticleLayer layer;
    /**
     * Index of the plane shown in this slot, or -1 when the slot holds none.
     */
    int currentIndex = -1;
    /**
     * While not null, the plane is dimmed and returnToSource can animate back from this source.
     */
    FightingPlane dragSource;
    /**
     * Set while a picked-up plane is being held so updateScale dims the slot; drop clears it.
     */
    public boolean dropped;
    final String nodeName = "ParkItemNode";
    /**
     * Slot number given in setup and passed to the listener on drop.
     */
    int planeIndex =-1;
    /**
     * Result of canPickUp on the last touch down; it decides whether moves and touch up act as a
     * drag.
     */
    private boolean dragging;

    public PlaneItemView() {
    }

    @Override
    public void onEvent(JsonValue event) {
        // Child lookups need the loaded layout, so setup, which reads m_bg1 and uses plane, comes
        // after this.
        addTouchListener(this);
        plane = (SpriteWidget) findActor("m_plane");
        plane.setVisible(false);
        textIndex = (WrappedLabel) findActor("m_textIndex");
        textIndex.setVisible(false);
        background1 = (SpriteWidget) findActor("m_bg1");
        background2 = (SpriteWidget) findActor("m_bg2");
        light1 = (SpriteWidget) findActor("m_Light1");
        light2 = (SpriteWidget) findActor("m_Light2");
        flag = (SpriteWidget) findActor("m_flag");
        hideFlag();
    }

    public void onRecycle() {

    }

    public void hideFlag() {
        if (flag != null) {
            flag.setVisible(false);
        }
    }
    public void showFlag() {
        GeometryUtils.debugLog(nodeName, "showFlag");
        if (flag != null) {
            flag.setVisible(true);
            // Bounce of 1.2, 1.0, 1.15, then 1.0 over 0.6 seconds in total, after which the flag
            // hides itself again.
            flag.addAction(Actions.sequence(Actions.scaleTo(0.2f, 1.2f, Easing.QuadOut), Actions.scaleTo(0.1f, 1.0f, Easing.QuadIn),
                    Actions.scaleTo(0.2f, 1.15f, Easing.QuadOut), Actions.scaleTo(0.1f, 1.0f, Easing.QuadIn),Actions.callback(actor -> flag.setVisible(false))));
        }
    }

    public void showBackgrounds() {
        light1.setVisible(false);
        light2.setVisible(false);
        background1.setVisible(true);
        background2.setVisible(true);
    }

    public void showLights() {
        light1.setVisible(true);
        light2.setVisible(true);
        background1.setVisible(false);
        background2.setVisible(false);
    }

    /**
     * homePosition, planeMetas and layer must all be assigned before createPlane, because it reads
     * all three. Metadata entry 1 only supplies movingPlane's first image and scale;
     * setCurrentIndex replaces the image later.
     */
    public void setup(int index, ParkLayer listener, ParticleLayer layer) {
        this.planeIndex = index;
        this.listener = listener;
        this.layer = layer;
        homePosition = findActor("m_bg1").getOriginInParent();
        planeMetas = ((JsonMeta)context.loader).planeList;
        movingPlane = createPlane(1);
    }

    public void refreshCenter() {
        // Only recomputes once onEvent has found the plane, which means the layout is in place.
        if (plane != null) {
            homePosition = findActor("m_bg1").getOriginInParent();
        }
    }

    public void setCurrentIndex(int index) {
        // -1 only clears the index and leaves the images as they are; hidePlane or reset hides
        // them.
        if (index == -1) {
            currentIndex = index;
        } else
            if (this.currentIndex != index) {
                // The index is stored before the metadata lookup, so when no metadata exists a
                // repeated call with the same index does not try again.
                this.currentIndex = index;
                JsonMeta.PlaneMeta meta = planeMetas.get(currentIndex);
                if (meta == null) return;
                plane.setImage("common/plane/" + meta.stopImg);
                plane.setScale(meta.stopScale);
                movingPlane.setImage("common/plane/" + meta.stopImg);
                textIndex.setText(String.valueOf(currentIndex));
            }
    }

    private SpriteWidget createPlane(int planeIndex) {
        JsonMeta.PlaneMeta meta = planeMetas.get(planeIndex);
        // New sprite on the particle layer, hidden at homePosition; callers either keep it as
        // movingPlane or run a removeActor sequence on it.
        SpriteWidget plane = new SpriteWidget("common/plane/" + meta.stopImg);
        layer.layer.addChild(plane);
        plane.setVisible(false);
        plane.setScale(meta.stopScale);
        plane.setPadding(0.5f, 0.5f, true);
        plane.setPosition(homePosition);
        planeScale = meta.stopScale;
        return plane;
    }

    public void showPlane() {
        plane.setVisible(true);
        textIndex.setVisible(true);
        updateScale();
    }

    public void hidePlane() {
        plane.setVisible(false);
        textIndex.setVisible(false);
    }

    public void reset() {
        // Clears the index, hides the slot plane, snaps movingPlane home hidden, and puts the
        // background art back instead of the lights.
        setCurrentIndex(-1);
        hidePlane();
        animateMovingPlane(false);
        showBackgrounds();
    }

    public void raisePlane() {
        resetMovingPlane();
        movingPlane.addAction(Actions.jitter(0.1f, 0, -5));
        movingPlane.addAction(Actions.pulse(0.1f, 0.05f));
    }

    public void resetMovingPlane() {
        movingPlane.setPosition(homePosition);
        movingPlane.setVisible(true);
    }

    public void animateMovingPlane(boolean visible) {
        movingPlane.validateParents();
        if (!visible) {
            movingPlane.setVisible(false);
            movingPlane.setPosition(homePosition);
            movingPlane.setScale(planeScale);
        } else {
            // Scale and move back run in parallel over 0.3 seconds, and only then is the plane
            // hidden and snapped home.
            movingPlane.addAction(Actions.scaleTo(0.3f, planeScale));
            movingPlane.addAction(Actions.sequence(
                    Actions.moveTo(0.3f, homePosition.x, homePosition.y),
                    Actions.callback(actor -> {
                        movingPlane.setScale(planeScale);
                        movingPlane.setVisible(false);
                        movingPlane.setPosition(homePosition);
                    })));
        }
    }

    @Override
    public boolean onTouchDown(TouchPointer event) {
        // The touch is consumed whether or not a drag starts; touch up then either drops or asks
        // the listener to recall the plane.
        dragging = listener.canPickUp(this);
        if (!dragging) {
            return true;
        }
        raisePlane();
        // Setting dropped before updateScale is what dims the slot plane to half alpha during the
        // drag.
        dropped = true;
        updateScale();
        listener.onPlaneReleased(this);
        return true;
    }

    @Override
    public void onTouchUp(TouchPointer event) {
        if (dragging) {
            drop(event);
        } else {
            listener.recallPlane(this);
        }
    }

    @Override
    public void onCancel(TouchPointer event) {
        onTouchUp(event);
    }

    @Override
    public void onEnter(TouchPointer event) {
        if (dragging) {
            // While dragging, movingPlane follows the pointer's per-event delta instead of jumping
            // to an absolute position.
            movingPlane.translate(event.deltaX, event.deltaY);
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // only the central area of the slot reacts to touches
        Vector2 pCoord = transform.worldMatrix.inverseTransformTmp(x, y);
        x = pCoord.x;
        y = pCoord.y;
        return x >= 15 && x < 100 && y >= 15 && y <= 100;
    }

    private void drop(TouchPointer event) {
        if (dragging) {
            dropped = false;
            // movingPlane is passed along so the listener can read where the plane was released.
            listener.onPlaneDrop(planeIndex, event, movingPlane);
        }
    }

    void swapWith(PlaneItemView droppedPlane) {
        // movingPlane starts at the other slot's position and glides home over 0.2 seconds; the
        // slot plane stays half transparent until it arrives.
        movingPlane.setPosition(droppedPlane.homePosition);
        movingPlane.setVisible(true);
        showPlane();
        plane.setAlpha(0.5f);
        movingPlane.addAction(Actions.sequence(Actions.moveTo(0.2f, homePosition.x, homePosition.y, Easing.SineOut),
                Actions.callback(actor -> {
                    animateMovingPlane(false);
                    plane.setAlpha(1);
                })));
    }

    void swapWith(PlaneItemView droppedPlane, Runnable callback) {
        // This local temporary sprite hides the field; the animateMovingPlane call below acts on
        // the field and hides the real movingPlane at once.
        SpriteWidget movingPlane = createPlane(currentIndex);
        movingPlane.setPosition(droppedPlane.homePosition);
        movingPlane.setVisible(true);
        animateMovingPlane( false);
        // The temporary sprite slides home, shakes twice, runs the callback and then removes
        // itself.
        movingPlane.addAction(Actions.sequence(Actions.moveTo(0.2f, homePosition.x, homePosition.y),
                Actions.shake(0.05f, 0.1f),
                Actions.shake(0.05f, -0.1f),
                Actions.callback(actor -> {
                    plane.setAlpha(1);
                    if (callback != null) {
                        callback.run();
                    }
                }), Actions.removeActor()));
    }

    void flyToSlot(int index, Runnable callback) {
        // homePosition is converted into this widget's coordinates, because the slot plane lives
        // inside it and not on the particle layer.
        Vector2 position = parentToLocalCoordinates(homePosition.x, homePosition.y);
        SpriteWidget plane = createPlane(index);
        plane.setVisible(true);
        // The temporary sprite moves 60 to the right and back, while the slot plane moves 60 to
        // the left and back, so the two look as if they collide before the merge clip plays.
        plane.addAction(Actions.sequence(Actions.moveBy(0.2f, 60, 0),
                Actions.moveBy(0.1f, -60, 0), Actions.removeActor()));
        this.plane.validateParents();
        this.plane.setPosition(position);
        this.plane.addAction(Actions.sequence(Actions.moveBy(0.2f, -60, 0),
                Actions.moveTo(0.1f, position.x, position.y),
                Actions.callback(actor -> {
                    layer.playMovieClip(homePosition,"MovieClipMerge",1);
                    if (callback != null) {
                        callback.run();
                    }
                })));
    }

    void playStandAnimation(Vector2 targetPosition, Runnable callback) {
        plane.setAlpha(0.5f);
        JsonMeta.PlaneMeta meta = planeMetas.get(currentIndex);
        // Looping stand1 skeleton animation that travels from home to targetPosition over 0.5
        // seconds; callback::run is evaluated here, so callback must not be null.
        AnimationBuilder animation = new AnimationBuilder(meta.spineName);
        animation.setAnimation("stand1", true);
        layer.layer.addChild(animation);
        animation.setScale(meta.spineScale);
        animation.setPosition(homePosition.x, homePosition.y);

        animation.addAction(Actions.sequence(Actions.moveTo(0.5f, targetPosition.x, targetPosition.y, Easing.SineOut), Actions.run(callback::run), Actions.removeActor()));
    }

    public void returnToSource() {
        // Does nothing unless a drag source is set and the slot holds a plane.
        if (dragSource == null || currentIndex == -1) return;
        Vector2 dragSourcePlace = dragSource.getOriginInParent();
        SpriteWidget movingPlane = createPlane(currentIndex);
        movingPlane.setPosition(dragSourcePlace);
        movingPlane.setVisible(true);
        movingPlane.addAction(Actions.sequence(Actions.moveTo(0.2f, homePosition.x, homePosition.y), Actions.callback(actor -> {
            movingPlane.setVisible(false);
            dragSource = null;
            // updateScale only restores full alpha once dragSource is cleared, which happens in
            // this callback.
            updateScale();
        }), Actions.removeActor()));
    }

    public void updateScale() {
        // Only alpha changes despite the name: half alpha while a drag source exists or a plane is
        // held, full alpha otherwise.
        if (dragSource != null) {
            plane.setAlpha(0.5f);
        } else if (dropped) {
            plane.setAlpha(0.5f);
        } else {
            plane.setAlpha(1);
        }
    }

    public void animateReturn(float x, float y) {
        plane.setAlpha(0.5f);
        plane.setVisible(true);
        movingPlane.setVisible(true);

        Vector2 planePos = new Vector2(x, y);
        // The duration grows with the distance at 900 units per second: a point 450 units from
        // home gives 0.5 seconds.
        float delay = planePos.dst(homePosition)/900;
        movingPlane.addAction(Actions.sequence(Actions.moveTo(delay, x, y,
                homePosition.x, homePosition.y), Actions.callback(actor -> {
            animateMovingPlane(false);
            plane.setAlpha(1);
            textIndex.setVisible(true);
        })));
    }
}
