/*
 * A Widget subclass with one shared static scratch Vector2 and a nested Tint whose color starts as
 * opaque white.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class ColorDefaults<T> extends com.badlogic.gdx.scenes.scene2d.ui.Widget {
    static final Vector2 scratchVector = new Vector2();

    public static class Tint {
        public com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f);
    }
}
