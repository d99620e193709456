package unnamed;

/**
 * Keyframe lists for one target. Each list stays null until it is assigned.
 */
public class AnimationTracks {
    public SceneNode target;
    public com.badlogic.gdx.utils.fwsXZ2<Keyframe<com.badlogic.gdx.math.e4LQzk>> positionKeys = null;
    public com.badlogic.gdx.utils.fwsXZ2<Keyframe<com.badlogic.gdx.math.i742Er>> colorKeys = null;
    public com.badlogic.gdx.utils.fwsXZ2<Keyframe<com.badlogic.gdx.math.e4LQzk>> rotationKeys = null;
}
