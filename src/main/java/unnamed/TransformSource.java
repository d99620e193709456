/*
 * Read-only position, scale, rotation and alpha values for an ActorTransform to copy.
 */
package unnamed;

/**
 * Anything whose position, scale, rotation and alpha an ActorTransform can copy.
 */
public interface TransformSource {
    float getX();

    float getY();

    float getScaleX();

    float getScaleY();

    float getRotation();

    float getAlpha();
}
