/*
 * A scene2d widget that holds a StringBuilder label, which toString appends after the superclass
 * text, plus one Color and one GlyphLayout shared statically by all instances.
 */
package unnamed;

public class StateHolder extends com.badlogic.gdx.scenes.scene2d.ui.Widget {
    private static final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color();
    private static final com.badlogic.gdx.graphics.g2d.GlyphLayout sharedGraphics = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

    public StateHolder(){
    }

    @Override
    public String toString() {
        return super.toString() + ": " + label;
    }

    public static class Marker {
    }

    private com.badlogic.gdx.utils.StringBuilder label;

}
