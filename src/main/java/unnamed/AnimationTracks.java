/*
 * Plain data holder linking one SceneNode target with three keyframe arrays, two of Vector3 and
 * one of Quaternion, each null until assigned.
 */
package unnamed;

public class AnimationTracks {
    public SceneNode target;
    public com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g3d.model.NodeKeyframe<com.badlogic.gdx.math.Vector3>> positionKeys = null;
    public com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g3d.model.NodeKeyframe<com.badlogic.gdx.math.Quaternion>> colorKeys = null;
    public com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g3d.model.NodeKeyframe<com.badlogic.gdx.math.Vector3>> rotationKeys = null;
}
