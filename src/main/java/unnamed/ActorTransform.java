/*
 * Holds one mutable set of transform values (position, scale, rotation and alpha) plus an optional
 * name, and implements TransformSource by returning them. The copy constructor takes a snapshot of
 * any TransformSource, and toString uses the name when one is set.
 */
package unnamed;

import com.badlogic.gdx.utils.reflect.ClassReflection;

/**
 * 变换参数：位置、缩放、旋转与透明度，可从其他 TransformSource 复制.
 */
public class ActorTransform implements TransformSource {
    private String name;
    private float x;
    private float y;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private float alpha;

    /**
     * All fields keep Java defaults, so a new instance has scale 0 and alpha 0, not 1, until the
     * setters run.
     */
    public ActorTransform() {
    }

    /**
     * Copies the six values through the TransformSource getters; the name is copied only when the
     * source is another ActorTransform and stays null otherwise. A null source throws
     * NullPointerException at the first getter.
     */
    public ActorTransform(TransformSource target) {
        if (target instanceof ActorTransform) {
            name = ((ActorTransform) target).getName();
        }
        x = target.getX();
        y = target.getY();
        scaleX = target.getScaleX();
        scaleY = target.getScaleY();
        rotation = target.getRotation();
        alpha = target.getAlpha();
    }

    @Override
    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // An unnamed instance prints its simple class name, found through libGDX reflection, so an
        // empty string set as the name prints empty.
        if (name == null) {
            return ClassReflection.getSimpleName(getClass());
        }
        return name;
    }

}
