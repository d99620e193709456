package unnamed;

import com.badlogic.gdx.math.Vector2;

public class ColorDefaults<T> extends VerticalAlign {
    static final Vector2 scratchVector = new Vector2();

    /**
     * The tint defaults to opaque white, with every channel at 1.
     */
    public static class Tint {
        public Color2 color = new Color2(1f, 1f, 1f, 1f);
    }
}
