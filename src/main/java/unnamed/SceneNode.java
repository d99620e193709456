/*
 * Holds a scene node's name, its child, listener and action arrays, touchability, visibility,
 * scale and tint. toString gives the name, or the simple class name when no name is set.
 */
package unnamed;

public class SceneNode {
  private String name;
  private final com.badlogic.gdx.utils.DelayedRemovalArray<Object> children = new com.badlogic.gdx.utils.DelayedRemovalArray<>(0);
  private final com.badlogic.gdx.utils.DelayedRemovalArray<Object> listeners = new com.badlogic.gdx.utils.DelayedRemovalArray<>(0);
  private final com.badlogic.gdx.utils.Array<Object> actions = new com.badlogic.gdx.utils.Array<>(0);
  private com.badlogic.gdx.scenes.scene2d.Touchable touchState = com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
  private boolean visible = true;
  float scaleX = 1f, scaleY = 1f;
  final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f);


  @Override
  public String toString() {
    // For example, an unnamed node of class unnamed.SceneNode prints "SceneNode"; a class name
    // with no dot is returned whole.
    String s = this.name;
    if (s == null) {
      s = getClass().getName();
      int i = s.lastIndexOf('.');
      if (i != -1) {
        s = s.substring(i + 1);
      }
    }

    return s;
  }
}
